/*
 * Stand-in for the KS (Kuaishou) ad SDK's native ad (an ad service, not rebuilt here; no registry
 * serves it). A caller builds one with its material type and fills the fields it needs; the rest
 * answer null. It renders nothing of its own: the video view is a blank view.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KsNativeAd {
    /** 1 video, 2 single image, 3 image group */
    public final int materialType;
    /** 1 app download */
    public int interactionType;
    public String appName;
    public String productName;
    public String adDescription;
    public String actionDescription;
    public String appIconUrl;
    public String adSource;
    public final List<KsImage> imageList = new ArrayList<>();

    public KsNativeAd(int materialType) {
        this.materialType = materialType;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getAppName() {
        return appName;
    }

    public String getProductName() {
        return productName;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdSourceLogoUrl(int style) {
        return null;
    }

    public List<KsImage> getImageList() {
        return imageList;
    }

    public String getAppPackageName() {
        return null;
    }

    public String getAppVersion() {
        return null;
    }

    public String getCorporationName() {
        return null;
    }

    public long getAppPackageSize() {
        return 0;
    }

    public String getAppPrivacyUrl() {
        return null;
    }

    public String getPermissionInfo() {
        return null;
    }

    public String getPermissionInfoUrl() {
        return null;
    }

    public float getAppScore() {
        return 0;
    }

    public String getAppDownloadCountDes() {
        return null;
    }

    /**
     * The stub returns a blank view, unlike the KS SDK, whose video view plays the ad's video.
     */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return new View(context);
    }

    /**
     * The body here is empty. The KS SDK registers the click views and reports the ad's show and
     * clicks through the listener, but this stub calls no listener method.
     */
    public void registerViewForInteraction(Activity activity, ViewGroup rootView, Map<View, Integer> clickViews,
                                           AdInteractionListener listener) {
    }

    public void setDownloadListener(KsAppDownloadListener listener) {
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayComplete();
    }
}
