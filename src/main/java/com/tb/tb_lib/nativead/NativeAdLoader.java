/*
 * Loads one native ad for a configured position through the KsAdSDK load manager, renders it into
 * the caller's container and reports each outcome. load first checks for a missing position ID and
 * for request and display limits from PositionFactory. It then requests a one-ad scene and handles
 * the result in onNativeAdLoad or onError. The ad's material type picks a view builder, and each
 * builder inflates a layout, wraps it in a holder and calls bindAdViews to register clicks and
 * fill the shared texts, icon and source logo. Outcome codes build up in adKeys and adKeyLog
 * through recordAdKey and go out through EventReporter, while callbackSent and failFlags stop a
 * failure from being delivered twice.
 */
package com.tb.tb_lib.nativead;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.tb.mob.R;
import com.tb.mob.bean.TbTag;
import com.tb.mob.utils.ValueUtils;
import com.tb.tb_lib.AdSdkInit;
import com.tb.tb_lib.bean.AdCallback;
import com.tb.tb_lib.bean.PositionConfig;
import com.tb.tb_lib.bean.SdkConfig;
import com.tb.tb_lib.position.AdLoader;
import com.tb.tb_lib.position.PositionFactory;
import com.tb.tb_lib.report.EventReporter;
import com.tb.tb_lib.utils.PrefUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader implements AdLoader {
    /**
     * Comma-separated outcome codes appended by recordAdKey and passed as the key argument of each
     * report.
     */
    String adKeys;
    /**
     * Runs parallel to adKeys: each entry is the code, an underscore and the milliseconds since
     * load started, e.g. "1_120".
     */
    String adKeyLog;
    /**
     * Index 0 marks that a failure has already been sent to the load callback on the no-listener
     * path, so onError and an empty result cannot both call onFail.
     */
    boolean[] failFlags = new boolean[]{false, false, false};
    /**
     * Makes listener.onFail fire at most once per request; load resets it just before asking the
     * SDK.
     */
    boolean callbackSent = false;
    /**
     * A fresh map is created on every load and handed to PositionFactory.buildSaveLimit.
     */
    private Map<String, Object> extras = null;

    /**
     * Fallback for unknown material types: it shows a fixed no-ad text with no ad binding or click
     * registration, yet onNativeAdLoad still adds it and counts an exposure.
     */
    private View createEmptyView(final Activity activity, ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.native_item_normal, container, false);
        TextHolder holder = new TextHolder(view);
        holder.textView.setText("没有广告");
        return view;
    }

    /**
     * Binds the shared fields first, then fills images by list position. With [valid, null, valid,
     * valid], only the left and right slots get pictures and the fourth entry is ignored.
     */
    private View createGroupImageView(final Activity activity, ViewGroup container, final KsNativeAd ad) {
        View view = LayoutInflater.from(activity).inflate(R.layout.native_item_group_image, container, false);
        ThreeImageHolder holder = new ThreeImageHolder(view);
        bindAdViews(activity, (ViewGroup) view, holder, ad);
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            for (int i = 0; i < ad.getImageList().size(); i++) {
                KsImage image = ad.getImageList().get(i);
                if (image == null || !image.isValid()) {
                    continue;
                }
                if (i == 0) {
                    Glide.with(activity).load(image.getImageUrl()).into(holder.leftImage);
                } else if (i == 1) {
                    Glide.with(activity).load(image.getImageUrl()).into(holder.midImage);
                } else if (i == 2) {
                    Glide.with(activity).load(image.getImageUrl()).into(holder.rightImage);
                }
            }
        }
        return view;
    }

    /**
     * Registers rootView with the SDK, using a map from clickable views to an int value, then
     * fills the description, icon, button, title and source logo. Every item layout must contain
     * all the ItemHolder ids, because texts are set below without null checks.
     */
    private void bindAdViews(final Activity activity, ViewGroup rootView, ItemHolder itemHolder, KsNativeAd ad) {
        Map<View, Integer> clickViews = new HashMap<>();
        clickViews.put(itemHolder.container, 1);
        clickViews.put(itemHolder.downloadBtn, 1);
        clickViews.put(itemHolder.iconView, 2);
        clickViews.put(itemHolder.titleText, 2);
        clickViews.put(itemHolder.descText, 2);
        clickViews.put(itemHolder.appDescText, 2);

        // Only the single-image layout adds its picture as a click target; group images and video
        // views are not in the map.
        if (itemHolder instanceof SingleImageHolder) {
            clickViews.put(((SingleImageHolder) itemHolder).imageView, 1);
        }
        ad.registerViewForInteraction(activity, rootView, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {

            }

            @Override
            public void onAdShow(KsNativeAd ad) {

            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                // 不处理配置弹框，将配置直接交给SDK处理
                // 返回true表示拦截SDK的弹框，返回false表示SDK自己弹出
                return false;
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }
        });

        // Logs the app metadata the SDK exposes under the "AppInfo" tag; nothing here reads these
        // values back.
        Log.d("AppInfo", "应用名字 = " + ad.getAppName());
        Log.d("AppInfo", "应用包名 = " + ad.getAppPackageName());
        Log.d("AppInfo", "应用版本 = " + ad.getAppVersion());
        Log.d("AppInfo", "开发者 = " + ad.getCorporationName());
        Log.d("AppInfo", "包大小 = " + ad.getAppPackageSize());
        Log.d("AppInfo", "隐私条款链接 = " + ad.getAppPrivacyUrl());
        Log.d("AppInfo", "权限信息 = " + ad.getPermissionInfo());
        Log.d("AppInfo", "权限信息链接 = " + ad.getPermissionInfoUrl());
        Log.d("AppInfo", "应用评分 = " + ad.getAppScore());
        Log.d("AppInfo", "app下载次数文案 = " + ad.getAppDownloadCountDes());


        // descText and appDescText both receive the ad description.
        itemHolder.descText.setText(ad.getAdDescription());

        String iconUrl = ad.getAppIconUrl();
        // The icon is hidden when there is no URL, so the layout shows no empty slot.
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(activity).load(iconUrl).into(itemHolder.iconView);
            itemHolder.iconView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.iconView.setVisibility(View.GONE);
        }

        // This is the initial label; for download ads, bindDownloadListener later replaces it as
        // the download state changes.
        itemHolder.downloadBtn.setText(ad.getActionDescription());

        // interaction type 1: app download
        if (ad.getInteractionType() == 1) {
            itemHolder.titleText.setText(ad.getAppName());
            bindDownloadListener(itemHolder, ad);
        } else {
            itemHolder.titleText.setText(ad.getProductName());
        }

        itemHolder.appDescText.setText(ad.getAdDescription());

        itemHolder.dislikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        String adSource = ad.getAdSource();
        // With no source name, the text and logo are both hidden. Otherwise the logo is loaded and
        // the name is shown in opaque gray (ARGB 0xFF9C9C9C).
        if (TextUtils.isEmpty(adSource)) {
            itemHolder.logoText.setVisibility(View.GONE);
            itemHolder.logoText.setText("");
            itemHolder.logoIcon.setVisibility(View.GONE);
        } else {
            Glide.with(activity).load(ad.getAdSourceLogoUrl(1)).into(itemHolder.logoIcon);
            itemHolder.logoText.setTextColor(0xFF9C9C9C);
            itemHolder.logoText.setText(adSource);
        }
    }

    /**
     * Thin pass-through whose arguments keep EventReporter.report's order: adKeys is the code list
     * and msg is the human-readable reason.
     */
    private void reportEvent(final Activity activity, final String adTag, final int adType, final String adKeys, final String msg, final String serialNo, String adKeyLog, String adSlot, String adId) {
        EventReporter.report(activity, adTag, adType, adKeys, msg, serialNo, adKeyLog, adSlot, adId);
    }

    /**
     * Keeps the button text in step with download state: idle and failed go back to the SDK's
     * action text, and the other states show fixed labels.
     */
    private void bindDownloadListener(final ItemHolder holder, final KsNativeAd ad) {
        ad.setDownloadListener(new KsAppDownloadListener() {
            @Override
            public void onIdle() {
                holder.downloadBtn.setText(ad.getActionDescription());
            }

            @Override
            public void onDownloadStarted() {
                holder.downloadBtn.setText("开始下载");
            }

            @Override
            public void onProgressUpdate(int progress) {
                // Progress is shown out of 100, e.g. 42 becomes "42/100".
                holder.downloadBtn.setText(String.format("%s/100", progress));
            }

            @Override
            public void onDownloadFinished() {
                holder.downloadBtn.setText("立即安装");
            }

            @Override
            public void onDownloadFailed() {
                holder.downloadBtn.setText(ad.getActionDescription());
            }

            @Override
            public void onInstalled() {
                holder.downloadBtn.setText("立即打开");
            }
        });
    }

    /**
     * Appends a code once per load. Starting empty, "1" at 120 ms gives adKeys "1" and adKeyLog
     * "1_120", then "3" at 450 ms gives "1,3" and "1_120,3_450". The skip uses a substring test,
     * so "7" is not added once "1,7" is present.
     */
    private void recordAdKey(String adKey, Date date) {
        if (!TextUtils.isEmpty(adKeys) && adKeys.contains(adKey)) {
            return;
        }
        Date now = new Date();
        // Elapsed time since load began, taken from the Date captured before the request.
        long val = now.getTime() - date.getTime();
        adKeys = TextUtils.isEmpty(adKeys) ? adKey : adKeys + "," + adKey;

        adKeyLog = TextUtils.isEmpty(adKeyLog) ? adKey + "_" + val : adKeyLog + "," + adKey + "_" + val;
    }

    /**
     * Only the first image is shown; if it is null or invalid, the image view stays empty.
     */
    private View createSingleImageView(final Activity activity, ViewGroup container, KsNativeAd ad) {
        View view = LayoutInflater.from(activity).inflate(R.layout.native_item_single_image, container, false);
        SingleImageHolder holder = new SingleImageHolder(view);
        bindAdViews(activity, (ViewGroup) view, holder, ad);
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            KsImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(activity).load(image.getImageUrl()).into(holder.imageView);
            }
        }
        return view;
    }

    /**
     * The SDK video view goes into the caller's container, not the inflated item, and that
     * container is cleared first. onNativeAdLoad then adds the returned item view after it.
     */
    private View createVideoView(final Activity activity, ViewGroup container, KsNativeAd ad) {
        View view = LayoutInflater.from(activity).inflate(R.layout.native_item_video, container, false);
        VideoHolder holder = new VideoHolder(view);
        bindAdViews(activity, (ViewGroup) view, holder, ad);
        ad.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
            }

            @Override
            public void onVideoPlayComplete() {
            }
        });
        // Sound is enabled for the video.
        KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder().videoSoundEnable(true).build();
        View videoView = ad.getVideoView(activity, videoPlayConfig);
        // getVideoView may give null. The parent check avoids adding a view that is already
        // attached, which Android rejects with an exception.
        if (videoView != null && videoView.getParent() == null) {
            container.removeAllViews();
            container.addView(videoView);
        }
        return view;
    }

    /**
     * Every exit path adds one entry to loads, whether it fails early or completes in a callback.
     * Failures go to listener when one is given and to adCallback's load callback otherwise; the
     * load and exposure callbacks use adCallback in both cases.
     */
    @Override
    public void load(final String id, final String serialNo, final String adTag, final Activity activity, final PositionConfig item, final AdCallback adCallback, final AdSdkInit.AdLoadListener listener, final List<Integer> loads) {
        final String className = NativeAdLoader.class.getSimpleName();
        // When a listener is present, it alone hears of this failure because of the early return.
        // This case sends no report.
        if (item.getPosId().isEmpty()) {
            Log.d(TbTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___loadNewInteraction_" + className + "_该类型代码位ID没有申请，请联系管理员");
            loads.add(1);
            if (listener != null) {
                listener.onFail();
                return;
            }
            adCallback.getLoadCallback().onFail("该类型代码位ID没有申请，请联系管理员");
            return;
        }

        final Date now = new Date();
        // A result of -1 lets the load go on; any other value aborts and is inserted into the
        // retry message as seconds.
        int limitVal = PositionFactory.checkTimeLimit(activity, item, now);
        if (-1 != limitVal) {
            Log.d(TbTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___loadNewInteraction_" + className + "_超过请求次数，请" + limitVal + "秒后再试");
            loads.add(1);
            if (listener != null) {
                listener.onFail();
            } else {
                adCallback.getLoadCallback().onFail("超过请求次数，请" + limitVal + "秒后再试");
            }
            // Limit failures report the fixed code "7" with an empty timing log.
            reportEvent(activity, adTag, item.getAdType(), "7", "超过请求次数，请" + limitVal + "秒后再试", serialNo, "", adCallback.getAdSlot(), item.getPosId());
            return;
        }

        extras = new HashMap<>();
        // The same -1 rule applies to the display limit, computed with the same timestamp.
        limitVal = PositionFactory.buildSaveLimit(activity, item, now, extras);
        if (-1 != limitVal) {
            Log.d(TbTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___loadNewInteraction_" + className + "_超过展现次数，请" + limitVal + "秒后再试");
            loads.add(1);
            if (listener != null) {
                listener.onFail();
            } else {
                adCallback.getLoadCallback().onFail("超过展现次数，请" + limitVal + "秒后再试");
            }
            reportEvent(activity, adTag, item.getAdType(), "7", "超过展现次数，请" + limitVal + "秒后再试", serialNo, "", adCallback.getAdSlot(), item.getPosId());
            return;
        }

        // Reset here, before the async request, so a new load can deliver its own failure.
        callbackSent = false;
        KsScene scene = new KsScene.Builder(ValueUtils.getLong(item.getPosId()))
                .adNum(1) // 请求广告的数量
                .build();
        scene.setAdNum(1);
        KsLoadManager manager = KsAdSDK.getLoadManager();
        // Without a load manager, the SDK is reinitialised with stored device info and this
        // attempt ends. Only the listener, if any, is told; adCallback receives no failure here.
        if (manager == null) {
            SdkConfig tagConfig = new SdkConfig();
            tagConfig.setDeviceInfo(PrefUtils.getDeviceInfo(activity.getApplicationContext()));
            AdSdkInit.reInit(activity.getApplicationContext(), tagConfig, item.getAdType());
            if (listener != null) {
                listener.onFail();
            }
            loads.add(1);
            return;
        }
        // Both callbacks arrive later and use the captured now, item and callbacks.
        manager.loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                Log.d(TbTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___loadNewInteraction_" + className + "_onError=" + errCode + ":" + errMsg);
                loads.add(1);
                if (listener != null) {
                    if (!callbackSent) {
                        callbackSent = true;
                        listener.onFail();
                    }
                } else {
                    // The no-listener path sends onFail once and records "1,7", e.g. adKeys
                    // becomes "1,7" on a first error.
                    if (!failFlags[0]) {
                        failFlags[0] = true;
                        adCallback.getLoadCallback().onFail(errCode + ":" + errMsg);
                        recordAdKey("1,7", now);
                    }
                }
                // The flag is still false only on the listener path, which records just "7". The
                // no-listener path already recorded "1,7".
                if (!failFlags[0]) {
                    recordAdKey("7", now);
                }
                reportEvent(activity, adTag, item.getAdType(), adKeys, errCode + ":" + errMsg, serialNo, adKeyLog, adCallback.getAdSlot(), item.getPosId());
                // Hands the error code to PositionFactory, which decides whether network setup
                // should be redone.
                PositionFactory.reInitNetwork(activity, errCode);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> adList) {
                Log.d(TbTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___loadNewInteraction_" + className + "_onNativeAdLoad");
                loads.add(1);
                // "1" is recorded and onLoad is called before the list is checked, so an empty
                // list still reports onLoad before it takes the failure branch.
                recordAdKey("1", now);
                adCallback.getLoadCallback().onLoad();
                if (adList != null && !adList.isEmpty()) {
                    // Only the first ad is used, matching the one-ad scene.
                    KsNativeAd nativeAd = adList.get(0);
                    View view;
                    // material type: 1 video, 2 single image, 3 image group
                    switch (nativeAd.getMaterialType()) {
                        case 1:
                            view = createVideoView(activity, adCallback.getContainer(), nativeAd);
                            break;
                        case 2:
                            view = createSingleImageView(activity, adCallback.getContainer(), nativeAd);
                            break;
                        case 3:
                            view = createGroupImageView(activity, adCallback.getContainer(), nativeAd);
                            break;
                        default:
                            view = createEmptyView(activity, adCallback.getContainer());
                            break;
                    }
                    if (view != null) {
                        // Inflated views are not attached, so this holds for every builder. On
                        // success the key list grows from "1" to "1,3" before the exposure report.
                        if (view.getParent() == null) {
                            adCallback.getContainer().addView(view);
                            recordAdKey("3", now);
                            adCallback.getLoadCallback().onExposure();
                            reportEvent(activity, adTag, item.getAdType(), adKeys, "", serialNo, adKeyLog, adCallback.getAdSlot(), item.getPosId());
                        }
                    }
                } else {
                    // Empty result: the same once-only failure routing as onError, then "7" is
                    // recorded, giving adKeys "1,7".
                    if (listener != null) {
                        if (!callbackSent) {
                            callbackSent = true;
                            listener.onFail();
                        }
                    } else {
                        if (!failFlags[0]) {
                            failFlags[0] = true;
                            adCallback.getLoadCallback().onFail("加载失败:告数据为空");
                        }
                    }
                    recordAdKey("7", now);
                    reportEvent(activity, adTag, item.getAdType(), adKeys, "加载失败:告数据为空", serialNo, adKeyLog, adCallback.getAdSlot(), item.getPosId());
                }
            }
        });
    }

    /**
     * Looks up the views shared by all three ad layouts. findViewById yields null for any id a
     * layout lacks, and bindAdViews assumes every field is present.
     */
    private static class ItemHolder {
        TextView descText;
        ImageView iconView;
        TextView titleText;
        TextView appDescText;
        TextView downloadBtn;
        ImageView dislikeBtn;

        ImageView logoIcon;
        TextView logoText;
        /**
         * The root click area, registered with the SDK as a click target.
         */
        ViewGroup container;

        ItemHolder(View root) {
            descText = root.findViewById(R.id.ad_desc);
            iconView = root.findViewById(R.id.app_icon);
            titleText = root.findViewById(R.id.app_title);
            appDescText = root.findViewById(R.id.app_desc);
            downloadBtn = root.findViewById(R.id.app_download_btn);
            dislikeBtn = root.findViewById(R.id.ad_dislike);
            logoIcon = root.findViewById(R.id.ksad_logo_icon);
            logoText = root.findViewById(R.id.ksad_logo_text);

            container = root.findViewById(R.id.ad_container);
        }
    }

    /**
     * Adds the single picture, which bindAdViews also registers as clickable.
     */
    private static class SingleImageHolder extends ItemHolder {
        ImageView imageView;

        SingleImageHolder(View root) {
            super(root);
            imageView = root.findViewById(R.id.ad_image);
        }
    }

    /**
     * Holds the three slots that createGroupImageView fills by image index 0, 1 and 2.
     */
    private static class ThreeImageHolder extends ItemHolder {
        ImageView leftImage;
        ImageView midImage;
        ImageView rightImage;

        ThreeImageHolder(View root) {
            super(root);
            leftImage = root.findViewById(R.id.ad_image_left);
            midImage = root.findViewById(R.id.ad_image_mid);
            rightImage = root.findViewById(R.id.ad_image_right);
        }
    }

    private static class VideoHolder extends ItemHolder {

        VideoHolder(View root) {
            super(root);
            FrameLayout videoContainer = root.findViewById(R.id.video_container);
        }
    }

    /**
     * Separate from ItemHolder because the empty layout has only one text view, with the id tv.
     */
    private static class TextHolder {
        TextView textView;

        TextHolder(View root) {
            textView = root.findViewById(R.id.tv);
        }
    }
}
