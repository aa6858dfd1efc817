/*
 * Implements TestPlayStarJsInterationImpl as a JavaScript bridge whose TM-prefixed methods let a
 * page check for an installed package and hand a package name to AppUtils.navigateToThridApp. A
 * third method downloads a URL and pushes progress back through the page's TMloading function. The
 * install check answers synchronously, while download progress arrives later through
 * DownLoadManager listener callbacks on the held WebView.
 */
package com.syratra.tb_h5.webInteration;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.syratra.tb_h5.MainActivity;
import com.syratra.tb_h5.utils.AppUtils;
import com.syratra.tb_h5.utils.DownLoadManager;
import com.syratra.tb_h5.utils.WebUtils;
import com.syratra.tb_h5.webInteration.platfrom.TestPlayStarJsInterationImpl;
import com.tencent.smtt.sdk.WebView;

public class TestPlayStarInteration implements TestPlayStarJsInterationImpl {


    public Activity activity;
    public WebView webView;

    private ViewGroup aContainer;
    private String oaid;
    /**
     * Static, so every instance posts to the same main-looper handler.
     */
    public static Handler handlerMain = new Handler(Looper.getMainLooper());


    public TestPlayStarInteration(MainActivity activity, WebView webView, ViewGroup aContainer, String oaid) {
        this.activity = activity;
        this.webView = webView;
        this.aContainer = aContainer;
        this.oaid = oaid;
    }

    @JavascriptInterface
    public int TMisInstallApp(String pkg) {
        Log.i("test", "收到事件TMisInstallApp " + pkg);
        // The page URL is read on the main thread and only logged; the answer below does not wait
        // for this Runnable.
        handlerMain.post(new Runnable() {
            @Override
            public void run() {
                Log.e("Test ", webView.getUrl());

            }
        });
        // Answers 1 when AppUtils finds the package, otherwise 0.
        return AppUtils.checkAppInstalled(activity, pkg) ? 1 : 0;
    }


    @JavascriptInterface
    public void TMwakeApp(String packageName) {
        Log.i("test", "收到事件TMwakeApp " + packageName);

        AppUtils.navigateToThridApp(activity, packageName);
    }

    @JavascriptInterface
    public void TMdownload(String url) {
        Log.i("test", "收到事件TMdownload " + url);
        // Each event calls TMloading(url, type, progress): 75% done gives TMloading('<url>',1,75),
        // success always sends 100, and failure always sends 0.
        DownLoadManager.get().download(activity, url, "", new DownLoadManager.OnDownLoadProgressListener() {
            @Override
            public void onProgress(String url, int progress) {
                // TMloading(url, type, progress)：type 1 下载中、2 下载完成、3 下载失败
                WebUtils.callJs(webView, String.format("TMloading('%s',%d,%d)", url, 1, progress));
            }

            // Byte counts are not forwarded; the page sees only the percentage.
            @Override
            public void onProgressWithColumn(String url, int progress, int currentLength, int totalLength) {

            }

            @Override
            public void onDownLoadSuccess(String url) {
                WebUtils.callJs(webView, String.format("TMloading('%s',%d,%d)", url, 2, 100));
            }

            @Override
            public void onDownLoadFail(String url) {
                WebUtils.callJs(webView, String.format("TMloading('%s',%d,%d)", url, 3, 0));
            }
        });
    }


}
