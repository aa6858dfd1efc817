/*
 * Immutable holder that AdSdkInit.load passes to a loader. It bundles the new-interaction
 * listener, the view group that receives the ad and the slot id of the showing activity.
 */
package com.tb.tb_lib.bean;

import android.view.ViewGroup;

import com.tb.mob.TbManager;

/**
 * 一次加载的回调、展示容器和广告展示位
 */
public class AdCallback {
    /**
     * Null for reward-video and interaction loads; only loadNewInteraction supplies one.
     */
    private final TbManager.INewInteractionLoadListener loadCallback;
    private final ViewGroup container;
    /**
     * Fully qualified class name of the activity, from AdUtils.getSlotId.
     */
    private final String adSlot;

    public AdCallback(TbManager.INewInteractionLoadListener loadCallback, ViewGroup container, String adSlot) {
        this.loadCallback = loadCallback;
        this.container = container;
        this.adSlot = adSlot;
    }

    public TbManager.INewInteractionLoadListener getLoadCallback() {
        return loadCallback;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public String getAdSlot() {
        return adSlot;
    }
}
