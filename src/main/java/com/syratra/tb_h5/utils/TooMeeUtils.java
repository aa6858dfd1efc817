/*
 * Holds one application-wide Context for helpers that have no Activity at hand.
 */
package com.syratra.tb_h5.utils;

import android.content.Context;

/**
 * 保存应用 Context，供 ToastUtils 等工具使用
 */
public class TooMeeUtils {

    private static Context context;

    public static void init(Context context) {
        // Keeps only the application context, so no Activity passed in is retained beyond its
        // life. getContext returns null until init has run.
        TooMeeUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
