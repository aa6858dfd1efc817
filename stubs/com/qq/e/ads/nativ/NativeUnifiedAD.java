/*
 * Stand-in for the GDT ad SDK's native ad request: loadData answers with the next ad list a caller
 * queued in queuedAds, else with a no-fill error (an ad service, not rebuilt here; no registry
 * serves it).
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

import java.util.LinkedList;
import java.util.List;

public class NativeUnifiedAD {

    public static final int ERROR_NO_AD = 5004;
    public static final LinkedList<List<NativeUnifiedADData>> queuedAds = new LinkedList<>();

    private final String posId;
    private final NativeADUnifiedListener listener;
    private DownAPPConfirmPolicy policy;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
        this.policy = policy;
    }

    public void loadData(int count) {
        List<NativeUnifiedADData> ads = queuedAds.poll();
        if (ads == null) {
            listener.onNoAD(new AdError(ERROR_NO_AD, "no ad"));
            return;
        }
        listener.onADLoaded(ads);
    }
}
