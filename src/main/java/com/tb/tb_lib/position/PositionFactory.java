/*
 * Builds per-network ad loaders and keeps the local rules that gate ad requests. createPosition
 * maps a platform and an ad type to an AdLoader. Before that it lazily creates the shared
 * TbManager thread pool and main-thread handler and, when dynamic config is enabled,
 * re-initialises that network's SDK from stored config. checkTimeLimit and buildSaveLimit apply
 * the same count-per-window limit, stored in preferences as an underscore-joined string;
 * checkTimeLimit writes the new state at once, while buildSaveLimit stages it in the json map for
 * saveTimeLimit to persist later. loadBackflowAd, reInitNetwork and isHitRate gate other work by a
 * counter, stored codes and chance, and destroyNativeAll releases the native ads held in the
 * shared nativeViews list.
 */
package com.tb.tb_lib.position;

import static com.tb.tb_lib.type.AdPlatform.TYPE_BD;
import static com.tb.tb_lib.type.AdPlatform.TYPE_CJS;
import static com.tb.tb_lib.type.AdPlatform.TYPE_GDT;
import static com.tb.tb_lib.type.AdPlatform.TYPE_GDT2;
import static com.tb.tb_lib.type.AdPlatform.TYPE_KS;
import static com.tb.tb_lib.type.AdPlatform.TYPE_KS2;
import static com.tb.tb_lib.type.AdPlatform.TYPE_Mintegral;
import static com.tb.tb_lib.type.AdPlatform.TYPE_SigMob;
import static com.tb.tb_lib.type.AdPlatform.TYPE_YmNovel;
import static com.tb.tb_lib.type.AdType.TYPE_Feed;
import static com.tb.tb_lib.type.AdType.TYPE_banner;
import static com.tb.tb_lib.type.AdType.TYPE_drawFeed;
import static com.tb.tb_lib.type.AdType.TYPE_interaction;
import static com.tb.tb_lib.type.AdType.TYPE_native;
import static com.tb.tb_lib.type.AdType.TYPE_newInteraction;
import static com.tb.tb_lib.type.AdType.TYPE_rewardVideo;
import static com.tb.tb_lib.type.AdType.TYPE_splash;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tb.mob.TbAudioManager;
import com.tb.mob.TbManager;
import com.tb.mob.bean.NativeView;
import com.tb.mob.bean.RewardPosition;
import com.tb.mob.bean.TbTag;
import com.tb.mob.utils.ValueUtils;
import com.tb.tb_lib.AdSdkInit;
import com.tb.tb_lib.bean.PositionConfig;
import com.tb.tb_lib.bean.SdkConfig;
import com.tb.tb_lib.type.AdPlatform;
import com.tb.tb_lib.type.AdType;
import com.tb.tb_lib.bd.BdInteractionPosition;
import com.tb.tb_lib.bd.BdRewardVideoPosition;
import com.tb.tb_lib.bd.BdSplashPosition;
import com.tb.tb_lib.cjs.CjsBannerPosition;
import com.tb.tb_lib.cjs.CjsDrawFeedPosition;
import com.tb.tb_lib.cjs.CjsFeedPosition;
import com.tb.tb_lib.cjs.CjsInteractionPosition;
import com.tb.tb_lib.cjs.CjsRewardVideoPosition;
import com.tb.tb_lib.cjs.CjsSplashPosition;
import com.tb.tb_lib.gdt.GdtBannerPosition;
import com.tb.tb_lib.gdt.GdtDrawFeedPosition;
import com.tb.tb_lib.gdt.GdtFeedPosition;
import com.tb.tb_lib.gdt.GdtInteractionPosition;
import com.tb.tb_lib.gdt.GdtNativePosition;
import com.tb.tb_lib.nativead2.GdtNewInteractionPosition;
import com.tb.tb_lib.gdt.GdtRewardVideoPosition;
import com.tb.tb_lib.gdt.GdtSplashPosition;
import com.tb.tb_lib.mintegral.MintegralBannerPosition;
import com.tb.tb_lib.mintegral.MintegralInteractionPosition;
import com.tb.tb_lib.mintegral.MintegralRewardVideoPosition;
import com.tb.tb_lib.mintegral.MintegralSplashPosition;
import com.tb.tb_lib.sigmob.SigMobInteractionPosition;
import com.tb.tb_lib.sigmob.SigMobRewardVideoPosition;
import com.tb.tb_lib.sigmob.SigMobSplashPosition;
import com.tb.tb_lib.ymnovel.YmNovelRewardVideoPosition;
import com.tb.tb_lib.utils.AdUtils;
import com.tb.tb_lib.utils.PrefUtils;
import com.tb.tb_lib.nativead.KsDrawFeedPosition;
import com.tb.tb_lib.nativead.KsFeedPosition;
import com.tb.tb_lib.nativead.KsInteractionPosition;
import com.tb.tb_lib.nativead.KsRewardVideoPosition;
import com.tb.tb_lib.nativead.KsSplashPosition;
import com.tb.tb_lib.nativead.NativeAdLoader;
import com.xlx.speech.voicereadsdk.bean.AdReward;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * 广告工厂
 */
public class PositionFactory {

    public static void prepare() {

    }

    /**
     * Shared static list; within this class only destroyNativeAll removes entries, destroying
     * those that hold NativeUnifiedADData and then emptying it.
     */
    public static final List<NativeView> nativeViews = new ArrayList<>();


    /**
     * 重新初始化网盟
     */
    public static void reInitNetwork(Context context,int code){
        // Re-runs AdSdkInit.initSdk with the application context only when code appears in the
        // comma-separated list saved by PrefUtils.getReInitCodes; a null or empty stored list ends
        // the call at once.
        Log.d(TbTag.QbManagerHolder_p, "___"+ Process.myPid() +"___PositionFactory_reNetworkInit_code="+code);
        String reInitCodes = PrefUtils.getReInitCodes(context.getApplicationContext());
        if (TextUtils.isEmpty(reInitCodes)){
            return;
        }
        // Example: a stored "3,17" with code 17 matches the second entry, so the SDK is
        // initialised once; a code not in the list does nothing.
        String[] codes = reInitCodes.split(",");
        for (String c:codes){
            int i = ValueUtils.getInt(c);
            if (code==i){
                Log.d(TbTag.QbManagerHolder_p, "___"+ Process.myPid() +"___PositionFactory_reNetworkInit_重新初始化");
                AdSdkInit.initSdk(context.getApplicationContext(),null, TbManager.ttConfig,null);

                // Returning right after the first match means a code listed twice still triggers
                // only one initialisation.
                return;
            }
        }
    }

    /**
     * 按回流间隔加载回流广告
     */
    public static void loadBackflowAd(Map<String, Object> json, final Activity activity) {
        // A null or empty map means there is no backflow ad, so neither the counter nor any loader
        // is touched.
        if (json == null){
            return;
        }
        if (json.isEmpty()){
            return;
        }

        String id = ValueUtils.getString(json.get("id"));
        // The stored interval is incremented so that it counts the call that shows the ad. An
        // interval of 2 gives 3, so calls 1 and 2 only advance the counter and call 3 loads. An
        // interval of 0, the default when the value is missing, gives 1 and loads on every call.
        int backflowInterval = ValueUtils.getInt(json.get("backflowInterval"),0)+1;
        // The counter is kept per id in preferences and is saved on both branches, so it keeps
        // growing across calls rather than resetting after a shown ad; divisibility by
        // backflowInterval picks every Nth call.
        int count = PrefUtils.getBackflowCount(activity.getApplicationContext(),id)+1;
        if (count % backflowInterval != 0){
            PrefUtils.setBackflowCount(activity.getApplicationContext(),count,id);
            return;
        }else{
            PrefUtils.setBackflowCount(activity.getApplicationContext(),count,id);
        }

        int type = ValueUtils.getInt(json.get("type"));
        String jsonString = JSON.toJSONString(json);
        // The whole map is passed on as a JSON string, together with a fresh 32-character hex
        // serial number made from a random UUID with its dashes removed.
        String serialNo = UUID.randomUUID().toString().replace("-", "");

        // Only types 6, 3, 10 and 13 start a load; for any other type, advancing the counter is
        // the only effect. Most listeners here are empty, so failures and results of these loads
        // are ignored.
        switch (type){
            case 6:
                //激励
                AdSdkInit.loadRewardVideo(jsonString, serialNo, true, id,
                        AdUtils.getSlotId(activity),"", TbManager.Orientation.VIDEO_VERTICAL,activity,new TbManager.RewardVideoLoadListener() {
                            @Override
                            public void onFail(String error) {

                            }

                            @Override
                            public void onRewardVideoCached(RewardPosition rewardPosition) {

                            }

                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onRewardVerify() {

                            }
                        });

                break;
            case 3:
                //插屏
                AdSdkInit.loadInteraction(jsonString, serialNo, id,450, activity, new TbManager.InteractionLoadListener() {
                    @Override
                    public void onFail(String error) {

                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onVideoReady() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }
                });
                break;

            case 10:
                //语音
                final String slotId = AdUtils.getSlotId(activity);
                // Type 10 does not use serialNo and goes through TbAudioManager instead of
                // AdSdkInit.
                TbAudioManager.pri_loadVoiceAd(jsonString, activity, id, slotId, new TbAudioManager.VoiceAdLoadListener() {
                    @Override
                    public void onAdLoadSuccess(float rewardTotal, int time, int ad_progress) {
                        // Showing happens inside onAdLoadSuccess, so a load error leaves nothing
                        // on screen; the slot id is read from the activity again rather than
                        // reusing slotId.
                        TbAudioManager.showVoiceAd(activity, AdUtils.getSlotId(activity),new TbAudioManager.VoiceAdListener(){
                            @Override
                            public void onAdError(int errorCode) {

                            }

                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onAdClose() {

                            }

                            @Override
                            public void onRewardVerify(String adId, float rewardTotal, int ad_progress) {

                            }

                            @Override
                            public AdReward getRewardInfo(float rewardTotal, AdReward currentReward, int ad_progress) {
                                // Hands back the reward the SDK offered, without adjusting it.
                                return currentReward;
                            }
                        });
                    }

                    @Override
                    public void onAdLoadError(int code, String msg) {

                    }
                });
                break;
            case 13:
                //新插屏
                AdSdkInit.loadNewInteraction(jsonString, serialNo, id,  activity, new TbManager.INewInteractionLoadListener() {
                    @Override
                    public void onFail(String error) {

                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onLoad() {

                    }

                    @Override
                    public void onExposure() {

                    }
                });
                break;
        }


    }

    /**
     * 检查保存频次，更新后的频次信息放入json的saveLimit
     */
    public static int buildSaveLimit(Activity activity, PositionConfig adLoadBean, Date date, Map<String, Object> json) {
        // Returns -1 when the call is allowed or unlimited (a count of -1 or an interval of 0 or
        // less), 0 when saveLimitCount is 0, and otherwise the whole seconds left in the window
        // once its uses are spent. When allowed, the new state is only staged in json; nothing is
        // persisted until saveTimeLimit runs.
        int saveLimitCount = adLoadBean.getSaveLimitCount();
        int saveLimitInterval = adLoadBean.getSaveLimitInterval();

        if (saveLimitCount == -1){
            return -1;
        }else if (saveLimitCount == 0){
            return 0;
        }

        if (saveLimitInterval<=0){
            return -1;
        }
        String stored = PrefUtils.getSaveLimit(activity.getApplicationContext(), adLoadBean.getPositionKey());
        // The stored value has the form count_intervalMs_startTime_remaining, matching the string
        // built below. Only the start time and the remaining count are read back; the window
        // length and reset count always come from the current config.
        String[] split = stored.split("_");
        long intervalMs = saveLimitInterval*1000L;//间隔，毫秒

        // A start time of 0, for example when nothing was stored yet, opens a new window at the
        // current time.
        long startTime = ValueUtils.getLong(split[2],0L);//开始时间
        if (startTime==0){
            startTime = date.getTime();// 初始时间
        }
        //剩余次数
        int remaining = ValueUtils.getInt(split[3],-1);
        // -1 means no remaining count was stored, so the window starts with the full
        // saveLimitCount.
        if (remaining==-1){
            remaining = saveLimitCount;
        }

        //计算是否还在时限内
        long endTime = intervalMs + startTime;//间隔 + 开始 = 结束
        long timeLeft = endTime - date.getTime();//结束 - 当前 = 剩余时间
        // Example: an interval of 60 s, a stored start of 1,000,000 ms and now at 1,030,000 ms
        // give endTime 1,060,000 and timeLeft 30,000; with remaining 0 the method returns 30. At
        // 1,070,000, timeLeft is -10,000, so a new window starts now with the full count, even if
        // uses were left. A wait under one second returns 0, the same value as a zero count.
        if (timeLeft<=0){
            //已经超出时限范围了,从新设置开始时间
            startTime = date.getTime();
            //重置可使用次数
            remaining = saveLimitCount;
        }else{
            //没有超出时限范围
            //检查是否还在次数范围内
            if (remaining<=0){
                //这个剩余时间也要给上游透传出去
                return (int) (timeLeft/1000);

            }
            //不需要处理startTime、remaining
        }

        //在使用次数范围内
        StringBuilder sb = new StringBuilder();
        // The staged string stores remaining minus one, so each allowed call uses up one. With
        // count 3, the fresh window above is written as 3_60000_1070000_2; after three allowed
        // calls remaining reaches 0, and later calls are refused until the window ends.
        sb.append(saveLimitCount).append("_");
        sb.append(intervalMs).append("_");
        sb.append(startTime).append("_");
        sb.append(remaining - 1);//使用次数，扣除一次

        // The caller must pass this same map to saveTimeLimit for the decrement to be stored;
        // refused and unlimited calls leave json untouched.
        json.put("saveLimit",sb.toString());
        return -1;
    }

    /**
     * 保存json中的saveLimit
     */
    public static void saveTimeLimit(Map<String, Object> json, Activity activity, PositionConfig adLoadBean){
        // Persists the string staged by buildSaveLimit under the position key. A null or empty
        // map, or one without a saveLimit entry (as after a refused or unlimited check), leaves
        // the stored state unchanged.
        if (json == null){
            return;
        }
        if (json.isEmpty()){
            return;
        }
        String saveLimit = ValueUtils.getString(json.get("saveLimit"));
        if (TextUtils.isEmpty(saveLimit)){
            return;
        }
        PrefUtils.setSaveLimit(activity.getApplicationContext(),adLoadBean.getPositionKey(), saveLimit);
    }

    /**
     * 按百分比概率判断是否命中，100为必中
     */
    public static boolean isHitRate(int rate){
        // A rate of 100 short-cuts to a hit without drawing a random number.
        if (rate == 100){
            return true;
        }
        // Math.random() lies in [0,1), so the draw runs from 1 to 100 inclusive. A rate of 30 hits
        // on draws 1 to 30, about 30% of the time; a rate of 0 or below never hits, and any rate
        // above 100 always hits.
        return rate >= (int) (Math.random() * 100.0) + 1;
    }

    /**
     * 检查并更新使用时限
     */
    public static int checkTimeLimit(Activity activity,PositionConfig adLoadBean, Date date) {
        // Uses the same windowed count check and return values as buildSaveLimit, but with the
        // limitCount and limitInterval settings and its own stored entry. It writes the
        // decremented state straight to preferences, so each allowed call uses up one at once.
        int limitCount = adLoadBean.getLimitCount();
        int limitInterval = adLoadBean.getLimitInterval();

        if (limitCount == -1){
            return -1;
        }else if (limitCount == 0){
            return 0;
        }

        if (limitInterval<=0){
            return -1;
        }
        String stored = PrefUtils.getTimeLimit(activity.getApplicationContext(), adLoadBean.getPositionKey());
        String[] split = stored.split("_");
        long intervalMs = limitInterval*1000L;//间隔，毫秒
        long startTime = ValueUtils.getLong(split[2],0L);//开始时间
        if (startTime==0){
            startTime = date.getTime();// 初始时间
        }
        //剩余可使用次数
        int remaining = ValueUtils.getInt(split[3],-1);
        if (remaining == -1){
            remaining = limitCount;
        }

        //计算是否还在时限内
        long endTime = intervalMs + startTime;
        long timeLeft = endTime - date.getTime();
        // Once the window has ended the count resets to limitCount, so unused uses never carry
        // over into the next window.
        if (timeLeft<=0){
            //已经超出时限范围了
            //重置可使用次数
            startTime = date.getTime();

            remaining = limitCount;
        }else{
            //没有超出时限范围
            //检查是否还在次数范围内
            if (remaining<=0){
                //这个剩余时间也要给上游透传出去
                return (int) (timeLeft/1000);

            }
            //不需要处理startTime、remaining
        }

        //在使用次数范围内
        StringBuilder sb = new StringBuilder();
        sb.append(limitCount).append("_");
        sb.append(intervalMs).append("_");
        sb.append(startTime).append("_");
        sb.append(remaining - 1);//使用次数，扣除一次

        // Written only on the allowed path; a refused call returns before this and neither extends
        // nor resets the window.
        PrefUtils.setTimeLimit(activity.getApplicationContext(),adLoadBean.getPositionKey(), sb.toString());

        return -1;
    }

    public static AdLoader createPosition(Activity app, AdPlatform platform, AdType type){
        Log.d(TbTag.QbManagerHolder_p, "___"+ Process.myPid() +"___PositionFactory_generate");
        // The shared scheduled pool (18 core threads) and the main-looper handler are created on
        // first use if nothing has set them yet, so both exist before any loader is returned.
        if (TbManager.threadPool == null){
            TbManager.threadPool = Executors.newScheduledThreadPool(18);
        }
        if (TbManager.handlerMain == null){
            TbManager.handlerMain = new Handler(Looper.getMainLooper());
        }

        // Platforms and types are compared by identity. Each block returns as soon as a type
        // matches; a platform without a matching type falls through the later blocks to the final
        // null. Unlike most blocks, TYPE_CJS has no dynamic-init step.
        if (TYPE_CJS == platform){


            //穿山甲
            if (TYPE_splash==type){
                //开屏
                return new CjsSplashPosition();
            }else if (TYPE_interaction == type){
                //插屏
                return new CjsInteractionPosition();
            }else if (TYPE_banner == type){
                //banner
                return new CjsBannerPosition();
            }else if (TYPE_Feed == type){
                //Feed
                return new CjsFeedPosition();
            }else if (TYPE_rewardVideo == type){
                //激励
                return new CjsRewardVideoPosition();
            }else if (TYPE_drawFeed == type){
                //drawFeed
                return new CjsDrawFeedPosition();
            }
        }
        // GDT is marked enabled in preferences first, even when the type then matches none of the
        // classes below.
        if (TYPE_GDT == platform){
            //优量汇
            PrefUtils.setGdtEnabled(app,true);

            //动态初始化模式
            if (PrefUtils.isConfigEnabled(app.getApplicationContext())){
                // With dynamic config on, the stored config is parsed and the SDK initialised on
                // every createPosition call for this platform, before the loader is built; an
                // empty stored config skips initialisation.
                String gdtConfig = PrefUtils.getGdtConfig(app.getApplicationContext());
                if (!TextUtils.isEmpty(gdtConfig)){
                    SdkConfig config = new SdkConfig();
                    config.parse(gdtConfig);
                    AdSdkInit.initGdt(app.getApplicationContext(),config);
                }
            }

            // The platform code (2) marks the first GDT channel; the GDT2 branch builds the same
            // classes with its code, 6.
            if (TYPE_splash==type){
                //开屏
                return new GdtSplashPosition(platform.getCode());
            }else if (TYPE_interaction == type){
                //插屏
                return new GdtInteractionPosition(platform.getCode());
            }else if (TYPE_banner == type){
                //banner
                return new GdtBannerPosition(platform.getCode());
            }else if (TYPE_Feed == type){
                //Feed
                return new GdtFeedPosition(platform.getCode());
            }else if (TYPE_rewardVideo == type){
                //激励
                return new GdtRewardVideoPosition(platform.getCode());
            }else if (TYPE_drawFeed == type){
                //drawFeed
                return new GdtDrawFeedPosition(platform.getCode());
            }else if (TYPE_native == type){
                //native
                return new GdtNativePosition(platform.getCode());
            }else if (TYPE_newInteraction == type){
                //新插屏
                return new GdtNewInteractionPosition(platform.getCode());
            }
        }
        // TYPE_KS and TYPE_KS2 share this block and the same loader classes; only initKs receives
        // the platform code. TYPE_newInteraction yields NativeAdLoader, and banner and native
        // types get no loader here.
        if (TYPE_KS == platform || TYPE_KS2 == platform){

            //快手
            if (PrefUtils.isConfigEnabled(app.getApplicationContext())){
                String ksConfig = PrefUtils.getKsConfig(app.getApplicationContext());
                if (!TextUtils.isEmpty(ksConfig)){
                    SdkConfig config = new SdkConfig();
                    config.parse(ksConfig);
                    AdSdkInit.initKs(app.getApplicationContext(),config,platform.getCode());
                }
            }
            if (TYPE_splash==type){
                //开屏
                return new KsSplashPosition();
            }else if (TYPE_interaction == type){
                //插屏
                return new KsInteractionPosition();
            }else if (TYPE_Feed == type){
                //Feed
                return new KsFeedPosition();
            }else if (TYPE_rewardVideo == type){
                //激励
                return new KsRewardVideoPosition();
            }else if (TYPE_drawFeed == type){
                //drawFeed
                return new KsDrawFeedPosition();
            }else if (TYPE_newInteraction == type){
                //新插屏
                return new NativeAdLoader();
            }

        }
        // Mirrors the GDT block, but reads the separate GDT2 config and calls initGdt2; the
        // loaders receive this platform's code.
        if (TYPE_GDT2 == platform){
            //优量汇
            PrefUtils.setGdtEnabled(app,true);

            //动态初始化模式
            if (PrefUtils.isConfigEnabled(app.getApplicationContext())){
                String gdtConfig = PrefUtils.getGdt2Config(app.getApplicationContext());
                if (!TextUtils.isEmpty(gdtConfig)){
                    SdkConfig config = new SdkConfig();
                    config.parse(gdtConfig);
                    AdSdkInit.initGdt2(app.getApplicationContext(),config);
                }
            }

            if (TYPE_splash==type){
                //开屏
                return new GdtSplashPosition(platform.getCode());
            }else if (TYPE_interaction == type){
                //插屏
                return new GdtInteractionPosition(platform.getCode());
            }else if (TYPE_banner == type){
                //banner
                return new GdtBannerPosition(platform.getCode());
            }else if (TYPE_Feed == type){
                //Feed
                return new GdtFeedPosition(platform.getCode());
            }else if (TYPE_rewardVideo == type){
                //激励
                return new GdtRewardVideoPosition(platform.getCode());
            }else if (TYPE_drawFeed == type){
                //drawFeed
                return new GdtDrawFeedPosition(platform.getCode());
            }else if (TYPE_native == type){
                //native
                return new GdtNativePosition(platform.getCode());
            }else if (TYPE_newInteraction == type){
                //新插屏
                return new GdtNewInteractionPosition(platform.getCode());
            }
        }
        // This block, and the TYPE_SigMob and TYPE_Mintegral blocks after it, follow the same
        // pattern: optional init from stored config, then a loader for a smaller set of types.
        if (TYPE_BD == platform){
            //百度
            if (PrefUtils.isConfigEnabled(app.getApplicationContext())){
                String bdConfig = PrefUtils.getBdConfig(app.getApplicationContext());
                if (!TextUtils.isEmpty(bdConfig)){
                    SdkConfig config = new SdkConfig();
                    config.parse(bdConfig);
                    AdSdkInit.initBd(app.getApplicationContext(),config);
                }
            }
            if (TYPE_splash==type){
                //开屏
                return new BdSplashPosition();
            }else if (TYPE_rewardVideo == type){
                //激励
                return new BdRewardVideoPosition();
            }else if (TYPE_interaction == type){
                //插屏
                return new BdInteractionPosition();
            }
        }
        if (TYPE_SigMob == platform){
            //Sigmob
            if (PrefUtils.isConfigEnabled(app.getApplicationContext())){
                String sigMobConfig = PrefUtils.getSigMobConfig(app.getApplicationContext());
                if (!TextUtils.isEmpty(sigMobConfig)){
                    SdkConfig config = new SdkConfig();
                    config.parse(sigMobConfig);
                    AdSdkInit.initSigMob(app.getApplicationContext(),config);
                }
            }
            if (TYPE_splash==type){
                //开屏
                return new SigMobSplashPosition();
            }else if (TYPE_rewardVideo == type){
                //激励
                return new SigMobRewardVideoPosition();
            }else if (TYPE_interaction == type){
                //插屏
                return new SigMobInteractionPosition();
            }
        }
        if (TYPE_Mintegral == platform){
            //Mintegral
            if (PrefUtils.isConfigEnabled(app.getApplicationContext())){
                String mintegralConfig = PrefUtils.getMintegralConfig(app.getApplicationContext());
                if (!TextUtils.isEmpty(mintegralConfig)){
                    SdkConfig config = new SdkConfig();
                    config.parse(mintegralConfig);
                    AdSdkInit.initMintegral(app.getApplicationContext(),config);
                }
            }
            if (TYPE_splash==type){
                //开屏
                return new MintegralSplashPosition();
            }else if (TYPE_interaction == type){
                //插屏
                return new MintegralInteractionPosition();
            }else if (TYPE_rewardVideo == type){
                //激励
                return new MintegralRewardVideoPosition();
            }else if (TYPE_banner == type){
                //banner
                return new MintegralBannerPosition();
            }
        }

        // TYPE_YmNovel supports reward video only and does no SDK initialisation here.
        if (TYPE_YmNovel == platform){
            if (TYPE_rewardVideo == type){
                //激励
                return new YmNovelRewardVideoPosition();
            }
        }

        // Null means no loader exists for this platform and type pair; a caller that uses the
        // result unchecked would get a NullPointerException.
        return null;
    }

    public static void onResume() {
    }

    public static void release() {

    }


    public static void clearCache() {

    }

    public static void destroyNativeAll() {
        if (nativeViews.size() == 0){
            return;
        }
        // Each destroy is wrapped on its own, so an exception from one ad is logged and the
        // remaining ads are still destroyed; entries whose data is not NativeUnifiedADData are
        // only dropped from the list.
        for (NativeView n:nativeViews){
            try {
                if (n.data instanceof NativeUnifiedADData) {
                    ((NativeUnifiedADData) n.data).destroy();
                }
            } catch (Exception e) {
                Log.d(TbTag.QbManagerHolder_p, "___"+ Process.myPid() +"___PositionFactory_destroyNativeAll_Native_Exception=" + e.getMessage());
                e.printStackTrace();
            }

        }
        // Emptying the list after the loop keeps a later call from destroying the same ads again.
        nativeViews.clear();
    }
}
