/*
 * Stand-in for the GDT ad SDK's native ad load listener (an ad service, not rebuilt here; no
 * registry serves it).
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
