/*
 * Provides a JavaScript bridge that lets a web page ask whether a package is installed, download a
 * URL, and pass a package name to AppUtils.navigateToThridApp. Install checks and app launching go
 * through AppUtils with the held activity. Downloads go through the shared DownLoadManager, and
 * each progress event is pushed back into the page through WebUtils.callJs on the held WebView.
 */
package com.syratra.tb_h5.webInteration;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.syratra.tb_h5.MainActivity;
import com.syratra.tb_h5.utils.AppUtils;
import com.syratra.tb_h5.utils.DownLoadManager;
import com.syratra.tb_h5.utils.LogUtils;
import com.syratra.tb_h5.utils.WebUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * 多量
 */
public class DuoliangJsInteration {


    public Activity activity;
    public WebView webView;

    private ViewGroup aContainer;
    private String oaid;

    public DuoliangJsInteration(MainActivity activity, WebView webView, ViewGroup aContainer, String oaid) {
        this.activity = activity;
        this.webView = webView;
        this.aContainer = aContainer;
        this.oaid = oaid;
    }


    /**
     * Overload for calls without a package name; it only logs and answers 0, the value the other
     * overloads use for not installed.
     */
    @JavascriptInterface
    public int checkAppInstalled() {
        LogUtils.i("checkAppInstalled-------------");
        return 0;
    }

    /**
     * Answers as a string, "1" when AppUtils reports the package installed and "0" otherwise,
     * unlike the int-returning overloads.
     */
    @JavascriptInterface
    public String checkAppInstalled(String pkgName) {
        LogUtils.i("checkAppInstalled-------------" + pkgName);
        return AppUtils.checkAppInstalled(activity, pkgName) ? "1" : "0";
    }

    /**
     * Same check as the string overload, keyed on pkgName, but answers the int 1 or 0.
     */
    @JavascriptInterface
    public int checkAppInstalled(String pkgName, String packageNameTwo) {
        LogUtils.i("checkAppInstalled-------------" + pkgName);
        return AppUtils.checkAppInstalled(activity, pkgName) ? 1 : 0;
    }


    @JavascriptInterface
    public void downloadAndInstall(String url, String fileName) {
        LogUtils.i("downloadAndInstall-------------" + url);
        LogUtils.i("downloadAndInstall-------------" + fileName);
        // Every download event reaches the page as onProgress(url, state, percent): state 1 while
        // downloading, 2 on success with percent fixed at 100, and 3 on failure with 0. For
        // example, 40% done gives javascript:onProgress('<url>',1,40).
        DownLoadManager.get().download(activity, url, "", new DownLoadManager.OnDownLoadProgressListener() {
            @Override
            public void onProgress(String url, int progress) {
                WebUtils.callJs(webView, String.format("javascript:onProgress('%s',%d,%d)", url, 1, progress));
            }

            // Byte counts are not forwarded, so the page sees only the percentage.
            @Override
            public void onProgressWithColumn(String url, int progress, int currentLength, int totalLength) {

            }

            @Override
            public void onDownLoadSuccess(String url) {
                WebUtils.callJs(webView, String.format("javascript:onProgress('%s',%d,%d)", url, 2, 100));
            }

            @Override
            public void onDownLoadFail(String url) {
                WebUtils.callJs(webView, String.format("javascript:onProgress('%s',%d,%d)", url, 3, 0));
            }
        });
    }


    /**
     * Nothing is reported back to the page after the hand-off.
     */
    @JavascriptInterface
    public void startApp(String pkgName) {
        LogUtils.i("startApp-------------" + pkgName);
        AppUtils.navigateToThridApp(activity, pkgName);
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        LogUtils.i("openBrowser-------------" + url);
    }
}
