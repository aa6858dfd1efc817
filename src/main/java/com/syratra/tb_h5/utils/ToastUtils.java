/*
 * Shows short toasts using the application context held by TooMeeUtils.
 */
package com.syratra.tb_h5.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 任意线程都可调用，在主线程弹出
     */
    public static void showShort(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The context comes from TooMeeUtils, so TooMeeUtils.init must have run before
                // this posted task executes.
                Toast.makeText(TooMeeUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
