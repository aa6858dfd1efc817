/*
 * Bridges a web page to an ad SDK: page script requests splash, interaction, rewarded video,
 * activity-hosted video or voice ads by code id. All but the video call also name a page callback
 * that later receives JSON. Each listener builds a map with a numeric code and message, serializes
 * it with fastjson and passes it with the callback name to WebUtils.callBack2H5. Code 0 always
 * means failure. Code 1 means an ad was shown, except in the voice flow where it means the reward
 * was granted, and 2 means a rewarded-video reward. View and activity work is posted to a static
 * main-thread handler, and getInstance keeps one cached instance per activity.
 */
package com.syratra.tb_h5.webInteration;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tb.mob.TbAudioManager;
import com.tb.mob.TbManager;
import com.tb.mob.bean.RewardPosition;
import com.tb.mob.config.TbInteractionConfig;
import com.tb.mob.config.TbRewardVideoConfig;
import com.tb.mob.config.TbSplashConfig;
import com.tb.mob.saas.VideoFragmentActivity;
import com.syratra.tb_h5.MainActivity;
import com.syratra.tb_h5.utils.WebUtils;
import com.tencent.smtt.sdk.WebView;
import com.xlx.speech.voicereadsdk.bean.AdReward;

import java.util.HashMap;
import java.util.Map;

public class JsInteration {


    public Activity activity;
    public WebView webView;

    private ViewGroup aContainer;
    private String oaid;
    /**
     * Cached by getInstance and replaced whenever a call arrives with a different activity.
     */
    private static JsInteration instance;
    /**
     * Shared by every instance; a Runnable posted here runs on the main thread, where Android
     * requires view and activity work.
     */
    public static Handler handlerMain = new Handler(Looper.getMainLooper());

    public static JsInteration getInstance(MainActivity activity, WebView webView, ViewGroup aContainer, String oaid) {
        // Only the activity is compared, so a later call with the same activity but another
        // WebView, container or id still returns the first instance with its first arguments.
        if (instance == null || instance.activity != activity) {
            instance = new JsInteration(activity, webView, aContainer, oaid);
        }
        return instance;
    }

    public JsInteration(MainActivity activity, WebView webView, ViewGroup aContainer, String oaid) {
        this.activity = activity;
        this.webView = webView;
        this.aContainer = aContainer;
        this.oaid = oaid;
    }

    @JavascriptInterface
    public void loadSplash(String codeId, String callBack) {
        handlerMain.post(new Runnable() {
            @Override
            public void run() {
                // Shown before the load starts; onFail and onDismiss both clear it and set it GONE
                // again, so the area is hidden whenever no splash is up.
                aContainer.setVisibility(View.VISIBLE);
                TbManager.loadSplash(new TbSplashConfig.Builder()
                        .codeId(codeId)
                        .container(aContainer)
                        .build(), activity, new TbManager.SplashLoadListener() {
                    @Override
                    public void onFail(String msg) {
                        //加载失败
                        aContainer.removeAllViews();
                        aContainer.setVisibility(View.GONE);
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", 0);
                        // The SDK's failure text is appended after the fixed prefix and "=", so
                        // the page can show the reason.
                        map.put("msg", "加载失败，请稍后再试=" + msg);
                        String json = JSON.toJSONString(map);
                        WebUtils.callBack2H5(webView, callBack, json);
                    }

                    @Override
                    public void onExposure() {
                        // Success is reported on exposure, not on load, so a splash that never
                        // appears sends only a failure or nothing.
                        super.onExposure();
                        //广告曝光回调
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", 1);
                        map.put("msg", "加载成功并展现");
                        String json = JSON.toJSONString(map);
                        WebUtils.callBack2H5(webView, callBack, json);
                    }

                    @Override
                    public void onClicked() {
                        super.onClicked();
                        //广告点击回调
                    }

                    @Override
                    public void onDismiss() {
                        // Dismissal clears the container but sends no result to the page.
                        aContainer.removeAllViews();
                        aContainer.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void loadInteraction(String codeId, String callBack) {
        // Unlike loadSplash, this call runs on whichever thread invoked the bridge method rather
        // than being posted to handlerMain.
        TbManager.loadInteraction(new TbInteractionConfig.Builder()
                .codeId(codeId)
                .viewWidth(600)
                .build(), activity, new TbManager.InteractionLoadListener() {

            @Override
            public void onFail(String msg) {
                //加载失败
                Map<String, Object> map = new HashMap<>();
                map.put("code", 0);
                map.put("msg", "加载失败，请稍后再试=" + msg);
                String json = JSON.toJSONString(map);
                WebUtils.callBack2H5(webView, callBack, json);
            }

            @Override
            public void onExposure() {
                // Sends the same code 1 JSON as the splash; clicks, video events and dismissal
                // report nothing.
                super.onExposure();
                //广告曝光回调
                Map<String, Object> map = new HashMap<>();
                map.put("code", 1);
                map.put("msg", "加载成功并展现");
                String json = JSON.toJSONString(map);
                WebUtils.callBack2H5(webView, callBack, json);
            }

            @Override
            public void onClicked() {
                super.onClicked();
                //广告点击回调
            }

            @Override
            public void onVideoReady() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onDismiss() {
            }
        });
    }

    @JavascriptInterface
    public void loadPlayRewardVideo(String codeId, String userId, String reward, String callBack) {
        // One page callback can receive several results in turn: code 1 on exposure and later code
        // 2 when the reward is verified, or code 0 on failure.
        TbManager.loadRewardVideo(new TbRewardVideoConfig.Builder()
                .playNow(true)
                .codeId(codeId)
                .userId(userId)        //后台激励回调的userid
                .callExtraData(reward)  //后台激励回调的额外奖励信息
                .orientation(TbManager.Orientation.VIDEO_VERTICAL)
                .build(), activity, new TbManager.RewardVideoLoadListener() {
            @Override
            public void onRewardVideoCached(RewardPosition rewardAd) {
            }

            @Override
            public void onFail(String msg) {
                //加载失败
                Map<String, Object> map = new HashMap<>();
                map.put("code", 0);
                map.put("msg", "加载失败，请稍后再试=" + msg);
                String json = JSON.toJSONString(map);
                WebUtils.callBack2H5(webView, callBack, json);
            }

            @Override
            public void onExposure(String msg) {
                // The SDK's msg argument is not used; the page always receives the fixed code 1
                // message.
                Map<String, Object> map = new HashMap<>();
                map.put("code", 1);
                map.put("msg", "加载成功并展现");
                String json = JSON.toJSONString(map);
                WebUtils.callBack2H5(webView, callBack, json);

            }

            @Override
            public void onClick() {
                super.onClick();
            }

            @Override
            public void onRewardVerify() {
                //奖励验证回调
                Map<String, Object> map = new HashMap<>();
                map.put("code", 2);
                map.put("msg", "奖励达成");
                String json = JSON.toJSONString(map);
                WebUtils.callBack2H5(webView, callBack, json);

            }

            // Closing sends nothing, so the page learns of the reward only through code 2.
            @Override
            public void onClose() {
                //广告关闭回调
            }
        });
    }

    @JavascriptInterface
    public void loadVideoAd(String codeId) {
        // Starts VideoFragmentActivity on the main thread with the code id in the "codeId" extra;
        // no result goes back to the page.
        handlerMain.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, VideoFragmentActivity.class);
                intent.putExtra("codeId", codeId);
                activity.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void loadVoiceAd(String codeId, String userId, String callBack) {
        // Loading and showing are chained: a successful load immediately calls showVoiceAd with
        // the same userId.
        TbAudioManager.loadVoiceAd(activity, codeId, userId, new TbAudioManager.VoiceAdLoadListener() {

            @Override
            public void onAdLoadSuccess(float eCPM, int bookId, int cid) {
                TbAudioManager.showVoiceAd(activity, userId, new TbAudioManager.VoiceAdListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onRewardVerify(String tagId, float iCPM, int stepNum) {

                        // Besides code and msg, the reward JSON carries tagId, iCPM and stepNum as
                        // the SDK passed them.
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", 1);
                        map.put("msg", "奖励达成");
                        map.put("tagId", tagId);
                        map.put("iCPM", iCPM);
                        map.put("stepNum", stepNum);
                        String json = JSON.toJSONString(map);
                        WebUtils.callBack2H5(webView, callBack, json);
                    }

                    @Override
                    public AdReward getRewardInfo(float iCPM, AdReward adReward, int type) {
                        // Types 1 and 2 set the same reward name and a count of iCPM divided by
                        // 1000, so iCPM 2500.0 gives 2.5; any other type returns adReward
                        // untouched.
                        if (type == 1) {
                            adReward.setRewardName("金币");
                            adReward.setRewardCount(iCPM / 1000);
                        }
                        if (type == 2) {
                            adReward.setRewardName("金币");
                            adReward.setRewardCount(iCPM / 1000);
                        }

                        return adReward;
                    }

                    @Override
                    public void onAdError(int code) {
                        // The numeric error code is not included; the page gets only the fixed
                        // failure message.
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", 0);
                        map.put("msg", "加载失败，请稍后再试=onAdError");
                        String json = JSON.toJSONString(map);
                        WebUtils.callBack2H5(webView, callBack, json);
                    }
                });
            }

            @Override
            public void onAdLoadError(int code, String msg) {
                // A load error is both shown as a short toast and sent to the page as code 0 with
                // the SDK message appended.
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                Map<String, Object> map = new HashMap<>();
                map.put("code", 0);
                map.put("msg", "加载失败，请稍后再试=" + msg);
                String json = JSON.toJSONString(map);
                WebUtils.callBack2H5(webView, callBack, json);
            }
        });
    }


}
