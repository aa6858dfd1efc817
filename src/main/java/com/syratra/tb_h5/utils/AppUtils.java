/*
 * Static helpers that the page bridges call to check whether a package is installed, start it
 * through its launch intent, open a URL in an external viewer and read ANDROID_ID. The installed
 * check uses a package lookup, while opening goes through the launch intent. A package can
 * therefore count as installed yet have nothing to open.
 */
package com.syratra.tb_h5.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

public class AppUtils {

    /**
     * 判断应用是否已安装
     */
    public static boolean checkAppInstalled(Context context, String packageName) {
        // An unknown package makes the lookup throw NameNotFoundException, and that exception is
        // the "not installed" answer.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开已安装的应用，未安装时提示
     */
    public static void openApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // The launch intent is null when the package is absent or has no launcher activity; the
        // user then gets a toast instead of a crash.
        if (intent == null) {
            ToastUtils.showShort("应用未安装");
            return;
        }
        activity.startActivity(intent);
    }

    public static void navigateToThridApp(Activity activity, String packageName) {
        openApp(activity, packageName);
    }

    /**
     * 用系统浏览器打开链接
     */
    public static void openUrlWithBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static String getDeviceID(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
