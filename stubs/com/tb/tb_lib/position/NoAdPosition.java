/*
 * Stand-in for the ad positions of networks and ad types with no SDK here (CSJ, Baidu, SigMob,
 * Mintegral, YmNovel, and the KS/GDT types other than the new interstitial): every load answers
 * "no ad", through the listener when there is one, else through the callback.
 */
package com.tb.tb_lib.position;

import android.app.Activity;

import com.tb.tb_lib.AdSdkInit;
import com.tb.tb_lib.bean.AdCallback;
import com.tb.tb_lib.bean.PositionConfig;

import java.util.List;

public class NoAdPosition implements AdLoader {

    @Override
    public void load(String id, String serialNo, String adTag, Activity activity, PositionConfig positionConfig,
                     AdCallback adCallback, AdSdkInit.AdLoadListener adLoadListener, List<Integer> loads) {
        loads.add(1);
        if (adLoadListener != null) {
            adLoadListener.onFail();
        } else {
            adCallback.getLoadCallback().onFail("暂无广告");
        }
    }
}
