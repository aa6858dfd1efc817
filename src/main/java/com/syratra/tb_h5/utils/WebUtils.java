/*
 * Runs JavaScript in a WebView from any thread by posting it to the main looper. callBack2H5
 * builds a call to a page function with a JSON argument and passes it to callJs.
 */
package com.syratra.tb_h5.utils;

import android.os.Handler;
import android.os.Looper;

import com.tencent.smtt.sdk.WebView;

public class WebUtils {

    private static final String PREFIX = "javascript:";
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 在主线程执行 js，带不带 "javascript:" 前缀都可以
     */
    public static void callJs(final WebView webView, String js) {
        // evaluateJavascript takes plain script, so the URL-style prefix is stripped:
        // "javascript:f(1)" becomes "f(1)".
        final String script = js.startsWith(PREFIX) ? js.substring(PREFIX.length()) : js;
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * 以 json 为参数调用页面的 callBack 方法
     */
    public static void callBack2H5(WebView webView, String callBack, String json) {
        // For example, "onSplash" with {"code":1} runs onSplash({"code":1}). The JSON is inserted
        // as a literal argument.
        callJs(webView, callBack + "(" + json + ")");
    }
}
