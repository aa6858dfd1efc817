/*
 * Loads one native unified ad through the ad SDK's NativeUnifiedAD and draws it into the caller's
 * container. load first turns away an empty code ID and any request or display limit that
 * PositionFactory reports. Failures go to loadListener when there is one, or else to the
 * callback's load callback. It then starts a one-ad request; its listener inflates the ad view,
 * fires exposure, reports events and clears the loading flag in PrefUtils. recordStep builds the
 * comma-joined stepCodes and stepTimings strings that the reports carry, while the static
 * callbackSent and errorReported flags, shared by all instances, hold back repeated failure
 * callbacks.
 */
package com.tb.tb_lib.nativead2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.tb.mob.R;
import com.tb.mob.bean.TbTag;
import com.tb.tb_lib.AdSdkInit;
import com.tb.tb_lib.bean.AdCallback;
import com.tb.tb_lib.bean.PositionConfig;
import com.tb.tb_lib.position.AdLoader;
import com.tb.tb_lib.position.PositionFactory;
import com.tb.tb_lib.report.EventReporter;
import com.tb.tb_lib.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GdtNewInteractionPosition implements AdLoader {
    /**
     * Static, so it is shared by every instance. It is reset at the start of each load, so
     * loadListener.onFail fires at most once per load, even when onADLoaded and onNoAD both
     * report failure.
     */
    private static boolean callbackSent = false;
    /**
     * Only index 0 is read or written here. Once it is set, it blocks further onFail calls to the
     * load callback for every instance, and nothing in this class clears it.
     */
    public static boolean[] errorReported = {false, false, false};

    /**
     * Comma-joined step codes in the order they were first recorded, e.g. "1,3". It is null until
     * recordStep first runs and is never cleared, so codes from an earlier load on the same
     * instance stay and are not added again.
     */
    String stepCodes;
    int platformCode;
    /**
     * Runs parallel to stepCodes: each entry is code_elapsedMillis, e.g. "1_420,3_435".
     */
    String stepTimings;

    /**
     * Filled by PositionFactory.buildSaveLimit. A fresh map is made on each load that passes the
     * request-limit check.
     */
    private Map<String, Object> extras = null;

    /**
     * platformCode is used only as the ad type of the report sent from onNoAD.
     */
    public GdtNewInteractionPosition(int platformCode) {
        this.platformCode = platformCode;
    }

    /**
     * Each early rejection adds one entry (value 1) to loads. Once the request has started,
     * onADLoaded or onNoAD adds it instead, so callers can count finished attempts.
     */
    @Override
    public void load(String id, String serialNo, String adTag, final Activity activity, PositionConfig positionInfo, final AdCallback callback, final
    AdSdkInit.AdLoadListener loadListener, final List<Integer> loads) {
        final String className = GdtNewInteractionPosition.class.getSimpleName();
        // An empty code ID fails through loadListener, or the callback listener when there is
        // none. Unlike the limit checks below, no event is reported.
        if (positionInfo.getPosId().isEmpty()) {// 没有对此代码位申请
            Log.d(TbTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___NewInteraction_"
                    + className + "_该类型代码位ID没有申请，请联系管理员");
            loads.add(1);
            if (loadListener != null) {
                loadListener.onFail();
            } else {
                callback.getLoadCallback().onFail("该类型代码位ID没有申请，请联系管理员");
            }
            return;
        }
        // startTime is the base for every elapsed time recorded by recordStep, and it is also
        // passed to both limit checks.
        final Date startTime = new Date();
        // 超过请求次数不再加载
        int waitSeconds = PositionFactory.checkTimeLimit(activity, positionInfo, startTime);
        // checkTimeLimit returns -1 when a request is allowed. Any other value is the number of
        // seconds to wait, which goes into the message and is reported with code "7".
        if (-1 != waitSeconds) {
            Log.d(TbTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___NewInteraction_"
                    + className + "_超过请求次数，请" + waitSeconds + "秒后再试");
            loads.add(1);
            if (loadListener != null) {
                loadListener.onFail();
            } else {
                callback.getLoadCallback().onFail("超过请求次数，请" + waitSeconds + "秒后再试");
            }
            reportEvent(activity, adTag, positionInfo.getAdType(), "7", "超过请求次数，请" + waitSeconds + "秒后再试", serialNo, "", callback.getAdSlot(),
                    positionInfo.getPosId());
            return;
        }
        // The new extras map is stored in the field within the same expression, so the field is
        // replaced even when this check then fails.
        int saveWaitSeconds = PositionFactory.buildSaveLimit(activity, positionInfo, startTime, this.extras = new HashMap<String, Object>());
        if (-1 != saveWaitSeconds) {
            Log.d(TbTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___NewInteraction_"
                    + className + "_超过展现次数，请" + saveWaitSeconds + "秒后再试");
            loads.add(1);
            if (loadListener != null) {
                loadListener.onFail();
            } else {
                callback.getLoadCallback().onFail("超过展现次数，请" + saveWaitSeconds + "秒后再试");
            }
            reportEvent(activity, adTag, positionInfo.getAdType(), "7", "超过展现次数，请" + saveWaitSeconds + "秒后再试", serialNo, "", callback.getAdSlot(),
                    positionInfo.getPosId());
            return;
        }
        // This must run before the request starts. Otherwise a failure flag left over from an
        // earlier load would suppress this load's onFail.
        callbackSent = false;
        String posId = positionInfo.getPosId();

        NativeADUnifiedListener adListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> data) {
                Log.d(TbTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___NewInteraction_"
                        + className + "_onADLoaded");
                loads.add(1);
                // Step "1" and onLoad come before the data is checked, so an empty result still
                // reaches onLoad before any onFail.
                recordStep("1", startTime);
                callback.getLoadCallback().onLoad();
                // Null or empty data counts as a failure. With a loadListener, the static
                // callbackSent keeps it to one onFail per load. Without one, errorReported[0]
                // keeps it to one across all loads.
                if (null == data || data.isEmpty()) {
                    if (loadListener != null) {
                        if (!callbackSent) {
                            callbackSent = true;
                            loadListener.onFail();
                        }
                    } else {
                        if (!errorReported[0]) {
                            errorReported[0] = true;
                            callback.getLoadCallback().onFail("加载失败:告数据为空");
                        }
                    }
                    recordStep("7", startTime);
                    // On a fresh instance the codes here are "1,7", with matching timings.
                    reportEvent(activity, adTag, positionInfo.getAdType(), stepCodes, "加载失败:告数据为空", serialNo, stepTimings, callback.getAdSlot(), positionInfo
                            .getPosId());
                    PrefUtils.setLoading(activity, false);
                } else {
                    // Only the first ad is used, which matches the single ad asked for by
                    // loadData(1).
                    NativeUnifiedADData adInfo = data.get(0);
                    View adRoot = inflateNativeView(callback.getContainer(), activity, adInfo);
                    // The view is inflated with attachToRoot false, so a freshly inflated view has
                    // no parent and is added. Exposure is fired and reported only on this path.
                    if (adRoot != null && adRoot.getParent() == null) {
                        callback.getContainer().addView(adRoot);

                        recordStep("3", startTime);
                        callback.getLoadCallback().onExposure();

                        // Sent with an empty message; on a fresh instance the codes are "1,3".
                        reportEvent(activity, adTag, positionInfo.getAdType(), stepCodes, "", serialNo, stepTimings, callback.getAdSlot(), positionInfo.getPosId());
                    }
                    // The loading flag is cleared on both branches, and onNoAD clears it as well.
                    PrefUtils.setLoading(activity, false);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.d(TbTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___NewInteraction_"
                        + className + "_onNoAD=" + adError.getErrorCode() + ":" + adError.getErrorMsg());
                loads.add(1);
                if (loadListener != null) {
                    if (!callbackSent) {
                        callbackSent = true;
                        loadListener.onFail();
                    }
                } else {
                    // With no loadListener and errorReported[0] still false, the SDK's
                    // code:message pair goes to onFail with a fixed substring removed. Steps are
                    // then recorded as the single code "1,7".
                    String msg = adError.getErrorCode() + ":" + adError.getErrorMsg();
                    if (!errorReported[0]) {
                        errorReported[0] = true;
                        callback.getLoadCallback().onFail(msg.replace("优量汇", ""));
                        recordStep("1,7", startTime);
                    }
                }

                // This runs after the branch above, so step "7" is recorded only when a
                // loadListener handled the failure and no earlier load has set errorReported[0].
                if (!errorReported[0]) {
                    recordStep("7", startTime);
                }

                // This report uses the platformCode field and an empty ad slot, unlike the
                // other reports, which use positionInfo.getAdType() and
                // callback.getAdSlot().
                reportEvent(activity, adTag, platformCode, stepCodes, adError.getErrorCode() + ":" + adError
                        .getErrorMsg(), serialNo, stepTimings, "", positionInfo.getPosId());
                PrefUtils.setLoading(activity, false);
                // The SDK error code is passed on to PositionFactory.reInitNetwork after reporting
                // and after the loading flag is cleared.
                PositionFactory.reInitNetwork(activity, adError.getErrorCode());
            }
        };

        // The listener is attached when the object is built. loadData(1) asks for a single ad, and
        // the result comes back in onADLoaded or onNoAD.
        NativeUnifiedAD mAdManager = new NativeUnifiedAD(activity, posId, adListener);
        mAdManager.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        mAdManager.loadData(1);
    }

    /**
     * Inflates the shared layout and binds the ad to its NativeAdContainer. It then makes visible
     * and fills only the sub-layout that matches the ad's pattern type. For any other pattern type
     * the view is returned without showing a sub-layout.
     */
    private View inflateNativeView(ViewGroup parentView, Activity activity, NativeUnifiedADData data) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View adView = inflater.inflate(R.layout.gdt_native, parentView, false);
        View ly_fore_NATIVE_2IMAGE_2TEXT = adView.findViewById(R.id.container_NATIVE_2IMAGE_2TEXT);
        View ly_fore_NATIVE_3IMAGE = adView.findViewById(R.id.container_NATIVE_3IMAGE);
        View ly_fore_NATIVE_1IMAGE_2TEXT = adView.findViewById(R.id.container_NATIVE_1IMAGE_2TEXT);
        View ly_fore_NATIVE_VIDEO = adView.findViewById(R.id.container_NATIVE_VIDEO);

        NativeAdContainer container = adView.findViewById(R.id.container);
        View clickableView = adView.findViewById(R.id.container_layout);

        String title = data.getTitle();
        String desc = data.getDesc();

        // Every callback here is empty, so the SDK's exposure, click, error and status events are
        // not passed on. load's own onExposure call is the only exposure signal.
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADError(AdError adError) {
            }

            @Override
            public void onADStatusChanged() {
            }
        });

        // container_layout is the only click view. Binding happens before the pattern-specific
        // text and images are filled in.
        List<View> clickViews = new ArrayList<View>();
        clickViews.add(clickableView);
        // 绑定广告容器与可点击视图
        data.bindAdToView(activity, container, null, clickViews);

        int type = data.getAdPatternType();
        if (type == AdPatternType.NATIVE_2IMAGE_2TEXT) {
            ly_fore_NATIVE_2IMAGE_2TEXT.setVisibility(View.VISIBLE);
            TextView textView = adView.findViewById(R.id.container_NATIVE_2IMAGE_2TEXT_title);
            TextView descView = adView.findViewById(R.id.container_NATIVE_2IMAGE_2TEXT_desc);
            textView.setText(title);
            descView.setText(desc);
            ImageView iconView = adView.findViewById(R.id.container_NATIVE_2IMAGE_2TEXT_iconUrl);
            ImageView imageView = adView.findViewById(R.id.container_NATIVE_2IMAGE_2TEXT_imgUrl);
            String iconUrl = data.getIconUrl();
            String imgUrl = data.getImgUrl();
            Glide.with(activity).load(iconUrl).into(iconView);
            Glide.with(activity).load(imgUrl).into(imageView);
        } else if (type == AdPatternType.NATIVE_3IMAGE) {
            ly_fore_NATIVE_3IMAGE.setVisibility(View.VISIBLE);
            TextView textView = adView.findViewById(R.id.container_NATIVE_3IMAGE_title);
            TextView descView = adView.findViewById(R.id.container_NATIVE_3IMAGE_desc);
            textView.setText(title);
            descView.setText(desc);
            ImageView firstImage = adView.findViewById(R.id.container_NATIVE_3IMAGE_imgList1);
            ImageView secondImage = adView.findViewById(R.id.container_NATIVE_3IMAGE_imgList2);
            ImageView thirdImage = adView.findViewById(R.id.container_NATIVE_3IMAGE_imgList3);
            List<String> imgList = data.getImgList();
            // At most three images are loaded. Extra URLs are ignored, and a shorter list leaves
            // later slots empty; e.g. a two-item list fills only the first two.
            for (int i = 0; i < imgList.size(); i++) {
                if (i == 0) {
                    Glide.with(activity).load(imgList.get(0)).into(firstImage);
                }
                if (i == 1) {
                    Glide.with(activity).load(imgList.get(1)).into(secondImage);
                }
                if (i == 2) {
                    Glide.with(activity).load(imgList.get(2)).into(thirdImage);
                }
            }
        } else if (type == AdPatternType.NATIVE_1IMAGE_2TEXT) {
            ly_fore_NATIVE_1IMAGE_2TEXT.setVisibility(View.VISIBLE);
            TextView textView = adView.findViewById(R.id.container_NATIVE_1IMAGE_2TEXT_title);
            TextView descView = adView.findViewById(R.id.container_NATIVE_1IMAGE_2TEXT_desc);
            textView.setText(title);
            descView.setText(desc);
            ImageView imageView = adView.findViewById(R.id.container_NATIVE_1IMAGE_2TEXT_imgUrl);
            String imgUrl = data.getImgUrl();
            Glide.with(activity).load(imgUrl).into(imageView);
        } else if (type == AdPatternType.NATIVE_VIDEO) {
            ly_fore_NATIVE_VIDEO.setVisibility(View.VISIBLE);
            TextView textView = adView.findViewById(R.id.container_NATIVE_VIDEO_title);
            TextView descView = adView.findViewById(R.id.container_NATIVE_VIDEO_desc);
            textView.setText(title);
            descView.setText(desc);

            MediaView mediaView = adView.findViewById(R.id.container_NATIVE_VIDEO_MediaView);

            // Auto-play muting is turned off, so the video plays with sound. All of the media
            // listener callbacks below are empty.
            VideoOption option = new VideoOption.Builder().setAutoPlayMuted(false).build();

            data.bindMediaView(mediaView, option, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoLoaded(int videoDuration) {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {

                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoError(AdError adError) {

                }

                @Override
                public void onVideoClicked() {

                }
            });
        }
        return adView;
    }

    /**
     * Passes its arguments straight to EventReporter.report in the same order.
     */
    private void reportEvent(Activity activity, String adTag, int adType, String codes, String msg, String serialNo, String timings,
                             String adSlot, String adId) {
        EventReporter.report(activity, adTag, adType, codes, msg, serialNo, timings, adSlot, adId);
    }

    // 记录步骤码及其距加载开始的耗时，同一步骤只记一次
    private void recordStep(String code, Date adLoadTime) {
        // The duplicate check is a substring test on the joined string. For example, with
        // stepCodes "1,7", a later call for "1" or "7" returns early.
        if (!TextUtils.isEmpty(stepCodes)) {
            if (stepCodes.contains(code)) return;
        }

        Date adPrepareTime = new Date();
        long timeSpend = adPrepareTime.getTime() - adLoadTime.getTime();
        // For example, a first call with "1" at 420 ms gives stepCodes "1" and stepTimings
        // "1_420". A later "3" at 435 ms gives "1,3" and "1_420,3_435".
        stepCodes = TextUtils.isEmpty(stepCodes) ? code : stepCodes + "," + code;
        stepTimings = (TextUtils.isEmpty(stepTimings) ? "" : stepTimings + ",") + code + "_" + timeSpend;
    }


}
