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
    public int CheckInstall(String PackageName) {
        return AppUtils.checkAppInstalled(activity, PackageName) ? 1 : 0;
    }

    @JavascriptInterface
    public void InstallAPP(String Url) {
        if (TextUtils.isEmpty(Url)) {
            ToastUtils.showShort("下载地址为空");
            return;
        }
        DownLoadManager.get().download(activity, Url, "", new DownLoadManager.OnDownLoadProgressListener() {
            @Override
            public void onProgress(String url_, int progress) {
                String javaScriptString = String.format("javascript:onProgress('%s',%d,%d)", url_, 1, progress);
                Log.i("json", "javaScriptString = " + javaScriptString);
                webView.loadUrl(javaScriptString);
            }

            @Override
            public void onProgressWithColumn(String url_, int progress, int total_length, int current_length) {
            }

            @Override
            public void onDownLoadSuccess(String url_) {
                WebUtils.callJs(webView, String.format("javascript:onProgress('%s',%d,%d)", url_, 2, 100));
            }

            @Override
            public void onDownLoadFail(String url_) {
                WebUtils.callJs(webView, String.format("javascript:onProgress('%s',%d,%d)", url_, 3, 0));
            }

        });
    }

    @JavascriptInterface
    public void Browser(String Url) {
        AppUtils.openUrlWithBrowser(activity, Url);
    }

    @JavascriptInterface
    public void OpenAPP(String PackageName) {
        AppUtils.openApp(activity, PackageName);
    }
}
