/*
 * Sends info-level log lines under the single tag "tb_h5".
 */
package com.syratra.tb_h5.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "tb_h5";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
