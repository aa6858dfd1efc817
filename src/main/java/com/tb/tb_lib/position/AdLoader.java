package com.tb.tb_lib.position;

import android.app.Activity;

import com.tb.tb_lib.AdSdkInit;
import com.tb.tb_lib.bean.AdCallback;
import com.tb.tb_lib.bean.PositionConfig;

import java.util.List;

/**
 * 广告位
 */
public interface AdLoader {
    /**
     * 加载广告
     */
    void load(final String id, final String serialNo, final String adTag,
              Activity activity, PositionConfig positionConfig,
              AdCallback adCallback, AdSdkInit.AdLoadListener adLoadListener,
              List<Integer> loads);
}
