/*
 * Provides a JavaScript bridge with capitalized method names that a page uses to check for an
 * installed package and to open a URL or app through AppUtils. It also downloads a URL and reports
 * progress to the page's onProgress function. Download events reach the WebView either through
 * webView.loadUrl or through WebUtils.callJs, both fed the javascript:onProgress(url, state,
 * percent) format.
 */
package com.syratra.tb_h5.webInteration;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.syratra.tb_h5.MainActivity;
import com.syratra.tb_h5.utils.AppUtils;
import com.syratra.tb_h5.utils.DownLoadManager;
import com.syratra.tb_h5.utils.ToastUtils;
import com.syratra.tb_h5.utils.WebUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * 闲玩
 */
public class XianwanJsInteration {

    public Activity activity;
    public WebView webView;

    private ViewGroup aContainer;
    private String oaid;

    public XianwanJsInteration(MainActivity activity, WebView webView, ViewGroup aContainer, String oaid) {
        this.activity = activity;
        this.webView = webView;
        this.aContainer = aContainer;
        this.oaid = oaid;
    }

    @JavascriptInterface
    public int CheckInstall(String packageName) {
        // Answers 1 when the package is installed, 0 otherwise.
        return AppUtils.checkAppInstalled(activity, packageName) ? 1 : 0;
    }

    @JavascriptInterface
    public void InstallAPP(String url) {
        // A null or empty URL shows a toast and returns before any download starts, so the page
        // gets no onProgress call.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort("下载地址为空");
            return;
        }
        DownLoadManager.get().download(activity, url, "", new DownLoadManager.OnDownLoadProgressListener() {
            @Override
            public void onProgress(String url, int progress) {
                // State 1 carries the current percent, so 30% done gives
                // javascript:onProgress('<url>',1,30); only this path is logged and loaded
                // directly on the WebView.
                String javaScriptString = String.format("javascript:onProgress('%s',%d,%d)", url, 1, progress);
                Log.i("json", "javaScriptString = " + javaScriptString);
                webView.loadUrl(javaScriptString);
            }

            @Override
            public void onProgressWithColumn(String url, int progress, int currentLength, int totalLength) {
            }

            @Override
            public void onDownLoadSuccess(String url) {
                // Success always reports state 2 at 100, and failure state 3 at 0.
                WebUtils.callJs(webView, String.format("javascript:onProgress('%s',%d,%d)", url, 2, 100));
            }

            @Override
            public void onDownLoadFail(String url) {
                WebUtils.callJs(webView, String.format("javascript:onProgress('%s',%d,%d)", url, 3, 0));
            }

        });
    }

    @JavascriptInterface
    public void Browser(String url) {
        // Passes the URL unchanged to AppUtils.openUrlWithBrowser with the held activity.
        AppUtils.openUrlWithBrowser(activity, url);
    }

    @JavascriptInterface
    public void OpenAPP(String packageName) {
        AppUtils.openApp(activity, packageName);
    }
}
