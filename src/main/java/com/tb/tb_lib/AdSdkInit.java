/*
 * Starts the ad networks from configurations saved in preferences and routes ad-load requests to a
 * network-specific loader. initSdk passes every AdPlatform code to reInit. reInit reads that
 * network's saved JSON into one shared SdkConfig and, if it found one, calls the matching init
 * method straight away. Loading parses a position JSON into a PositionConfig and picks a loader by
 * network code and ad type. A missing loader becomes the caller's fail callback with a fixed no-ad
 * message.
 */
package com.tb.tb_lib;

import android.app.Activity;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tb.mob.TbManager;
import com.tb.mob.bean.TbTag;
import com.tb.tb_lib.bean.AdCallback;
import com.tb.tb_lib.bean.PositionConfig;
import com.tb.tb_lib.bean.SdkConfig;
import com.tb.tb_lib.position.AdLoader;
import com.tb.tb_lib.position.PositionFactory;
import com.tb.tb_lib.type.AdPlatform;
import com.tb.tb_lib.type.AdType;
import com.tb.tb_lib.utils.AdUtils;
import com.tb.tb_lib.utils.PrefUtils;

import java.util.ArrayList;

/**
 * 网盟初始化与广告加载入口
 */
public class AdSdkInit {

    /**
     * Message that every load failure here passes to the caller's listener.
     */
    private static final String NO_AD = "暂无广告";

    /**
     * One-method failure hook, used for "no network started" in initSdk and for "no loader" in
     * load.
     */
    public interface AdLoadListener {
        void onFail();
    }

    public static void initGdt(Context context, SdkConfig config) {
        GDTAdSdk.init(context, config.getAppId());
    }

    /**
     * 优量汇第二个账号
     */
    public static void initGdt2(Context context, SdkConfig config) {
        GDTAdSdk.init(context, config.getAppId());
    }

    /**
     * code is only logged; TYPE_KS and TYPE_KS2 reach the SDK with the same appId and appName.
     */
    public static void initKs(Context context, SdkConfig config, int code) {
        log("initKs_code=" + code);
        KsAdSDK.init(context, new com.kwad.sdk.api.SdkConfig.Builder()
                .appId(config.getAppId())
                .appName(config.getAppName())
                .build());
    }

    // 百度、Sigmob、Mintegral 没有接入 SDK，它们的广告位都返回无广告，这里只记日志
    public static void initBd(Context context, SdkConfig config) {
        log("initBd_appId=" + config.getAppId());
    }

    public static void initSigMob(Context context, SdkConfig config) {
        log("initSigMob_appId=" + config.getAppId());
    }

    public static void initMintegral(Context context, SdkConfig config) {
        log("initMintegral_appId=" + config.getAppId());
    }

    /**
     * 用保存的配置初始化全部网盟。config 带设备信息，为空时取保存的；
     * ttConfig 是穿山甲的配置，穿山甲没有接入 SDK；一个网盟都没有初始化时通知 listener
     */
    public static void initSdk(Context context, SdkConfig config, SdkConfig ttConfig, AdLoadListener listener) {
        if (config == null) {
            config = new SdkConfig();
            config.setDeviceInfo(PrefUtils.getDeviceInfo(context));
        }
        boolean inited = false;
        // |= always evaluates reInit, so every network is tried even after one has started; ||
        // would stop at the first success.
        for (AdPlatform platform : AdPlatform.values()) {
            inited |= reInit(context, config, platform.getCode());
        }
        // Reached when no network has a saved configuration; a null listener is allowed.
        if (!inited && listener != null) {
            listener.onFail();
        }
    }

    /**
     * 用保存的配置重新初始化 code 对应的网盟，没有保存配置时返回 false
     */
    public static boolean reInit(Context context, SdkConfig config, int code) {
        // An unknown code gives null, which matches no branch, so the method returns false.
        AdPlatform platform = platformOf(code);
        // Each branch parses and then initialises immediately, because the next network's parse
        // overwrites the shared config. TYPE_CJS and TYPE_YmNovel have no branch and always return
        // false.
        if (platform == AdPlatform.TYPE_GDT && parsed(config, PrefUtils.getGdtConfig(context))) {
            initGdt(context, config);
        } else if (platform == AdPlatform.TYPE_GDT2 && parsed(config, PrefUtils.getGdt2Config(context))) {
            initGdt2(context, config);
        } else if ((platform == AdPlatform.TYPE_KS || platform == AdPlatform.TYPE_KS2)
                && parsed(config, PrefUtils.getKsConfig(context))) {
            initKs(context, config, code);
        } else if (platform == AdPlatform.TYPE_BD && parsed(config, PrefUtils.getBdConfig(context))) {
            initBd(context, config);
        } else if (platform == AdPlatform.TYPE_SigMob && parsed(config, PrefUtils.getSigMobConfig(context))) {
            initSigMob(context, config);
        } else if (platform == AdPlatform.TYPE_Mintegral && parsed(config, PrefUtils.getMintegralConfig(context))) {
            initMintegral(context, config);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 保存的配置不为空时读入 config
     */
    private static boolean parsed(SdkConfig config, String stored) {
        // An empty or missing preference means the network is not configured; config is left
        // untouched.
        if (TextUtils.isEmpty(stored)) {
            return false;
        }
        // Overwrites appId and appName with this network's values before the caller's init runs.
        config.parse(stored);
        return true;
    }

    /**
     * 激励视频
     */
    public static void loadRewardVideo(String json, String serialNo, boolean playNow, String adTag, String userId,
                                       String callExtraData, TbManager.Orientation orientation, Activity activity,
                                       final TbManager.RewardVideoLoadListener listener) {
        // Passes no INewInteractionLoadListener, so the AdCallback for this load carries null.
        load(json, serialNo, adTag, activity, AdType.TYPE_rewardVideo, null, new AdLoadListener() {
            @Override
            public void onFail() {
                listener.onFail(NO_AD);
            }
        });
    }

    /**
     * 插屏
     */
    public static void loadInteraction(String json, String serialNo, String adTag, int viewWidth, Activity activity,
                                       final TbManager.InteractionLoadListener listener) {
        load(json, serialNo, adTag, activity, AdType.TYPE_interaction, null, new AdLoadListener() {
            @Override
            public void onFail() {
                listener.onFail(NO_AD);
            }
        });
    }

    /**
     * 新插屏，广告展示在页面的内容区
     */
    public static void loadNewInteraction(String json, String serialNo, String adTag, Activity activity,
                                          final TbManager.INewInteractionLoadListener listener) {
        // Only this path also hands its listener into AdCallback.
        load(json, serialNo, adTag, activity, AdType.TYPE_newInteraction, listener, new AdLoadListener() {
            @Override
            public void onFail() {
                listener.onFail(NO_AD);
            }
        });
    }

    /**
     * 从位置 json 取网盟和代码位，交给对应网盟的广告位加载
     */
    private static void load(String json, String serialNo, String adTag, Activity activity, AdType type,
                             TbManager.INewInteractionLoadListener loadCallback, AdLoadListener listener) {
        // adType in the JSON is an AdPlatform code. For example, {"posId":"p1","adType":2} selects
        // TYPE_GDT.
        PositionConfig position = JSON.parseObject(json, PositionConfig.class);
        // The loader is chosen by the pair of network and ad type. An adType outside 1 to 9 is
        // passed on as a null platform.
        AdLoader loader = PositionFactory.createPosition(activity, platformOf(position.getAdType()), type);
        if (loader == null) {
            log("load_no_position_" + position.getAdType() + "_" + type);
            listener.onFail();
            return;
        }
        // Ads are placed in the activity's root content view.
        ViewGroup container = activity.findViewById(android.R.id.content);
        // The slot id is the activity's class name from AdUtils. Each load gets a new empty list.
        loader.load(adTag, serialNo, adTag, activity, position,
                new AdCallback(loadCallback, container, AdUtils.getSlotId(activity)), listener, new ArrayList<Integer>());
    }

    /**
     * Matches by code rather than by ordinal, and returns null when no value has that code.
     */
    private static AdPlatform platformOf(int code) {
        for (AdPlatform platform : AdPlatform.values()) {
            if (platform.getCode() == code) {
                return platform;
            }
        }
        return null;
    }

    private static void log(String msg) {
        // The process id separates logs from multiple processes, as in
        // "___1234___AdSdkInit_initKs_code=4".
        Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___AdSdkInit_" + msg);
    }
}
