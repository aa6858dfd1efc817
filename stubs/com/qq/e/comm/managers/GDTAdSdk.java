/*
 * Stand-in for the GDT ad SDK's entry point (an ad service, not rebuilt here; no registry serves
 * it).
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static String appId;

    /**
     * Only stores the id here, unlike the GDT SDK, which initializes itself.
     */
    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }
}
