/*
 * Stand-in for the GDT ad SDK's native ad. A caller builds one with its pattern type
 * (AdPatternType) and fills the fields it needs; it renders nothing of its own (an ad service, not
 * rebuilt here; no registry serves it).
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedADData {
    public final int adPatternType;
    public String title;
    public String desc;
    public String iconUrl;
    public String imgUrl;
    public final List<String> imgList = new ArrayList<>();

    public NativeUnifiedADData(int adPatternType) {
        this.adPatternType = adPatternType;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
    }

    /**
     * Does nothing here; the GDT SDK binds the ad to the container and tracks clicks.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews) {
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
    }

    public void destroy() {
    }
}
