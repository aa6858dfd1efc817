/*
 * Stand-in for the KS (Kuaishou) ad SDK's entry point: no load manager until init (an ad service,
 * not rebuilt here; no registry serves it).
 */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {

    /** Null until init. */
    public static KsLoadManager loadManager;

    public static void init(Context context, SdkConfig config) {
        loadManager = new KsLoadManager();
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
