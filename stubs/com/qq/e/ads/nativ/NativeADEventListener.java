/*
 * Stand-in for the GDT ad SDK's native ad event listener (an ad service, not rebuilt here; no
 * registry serves it).
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
