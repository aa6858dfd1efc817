/*
 * Mirrors the WebView's page-load progress onto the activity's progressBar. The bar stays visible
 * while progress is below 100 and is hidden once progress reaches 100.
 */
package com.syratra.tb_h5;

import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 页面加载进度显示在 progressBar 上，加载完成后隐藏
 */
public class MyWebChromeClient extends WebChromeClient {

    private final MainActivity activity;

    public MyWebChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // Only exactly 100 hides the bar; a report of 40 leaves it visible and showing 40.
        activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
