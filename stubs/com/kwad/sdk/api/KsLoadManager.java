/*
 * Stand-in for the KS (Kuaishou) ad SDK's load manager: a request answers with the next ad list a
 * caller queued in queuedAds, else with a no-fill error (an ad service, not rebuilt here; no
 * registry serves it).
 */
package com.kwad.sdk.api;

import java.util.LinkedList;
import java.util.List;

public class KsLoadManager {

    public static final int ERROR_NO_AD = 40003;
    public static final LinkedList<List<KsNativeAd>> queuedAds = new LinkedList<>();

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        List<KsNativeAd> ads = queuedAds.poll();
        if (ads == null) {
            listener.onError(ERROR_NO_AD, "no ad");
            return;
        }
        listener.onNativeAdLoad(ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> adList);
    }
}
