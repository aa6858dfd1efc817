/*
 * Loads every link the page follows back into the same WebView, so navigation never leaves the
 * app.
 */
package com.syratra.tb_h5;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 页面内的链接继续在 WebView 中打开
 */
public class MyWebViewClient extends WebViewClient {

    public MyWebViewClient(MainActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView the URL was handled here, so it does not load it a
        // second time.
        return true;
    }
}
