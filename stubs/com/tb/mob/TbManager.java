/*
 * Stand-in for the com.tb.mob ad SDK's TbManager (an ad service, not rebuilt here). It holds the
 * members this project calls and plays plain ads: an empty code id fails through onFail, any other
 * code id plays the ad's callbacks in order (exposure, reward, close).
 */
package com.tb.mob;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.tb.mob.bean.RewardPosition;
import com.tb.mob.config.TbInteractionConfig;
import com.tb.mob.config.TbRewardVideoConfig;
import com.tb.mob.config.TbSplashConfig;
import com.tb.tb_lib.bean.SdkConfig;

import java.util.concurrent.ScheduledExecutorService;

public class TbManager {

    public static ScheduledExecutorService threadPool;
    public static Handler handlerMain;
    /** The stored CSJ (tt) network config, handed to AdSdkInit.initSdk on re-init. */
    public static SdkConfig ttConfig;

    static final String NO_CODE_ID = "代码位ID为空";

    public enum Orientation {
        VIDEO_VERTICAL
    }

    public static void loadSplash(TbSplashConfig config, Activity activity, SplashLoadListener listener) {
        if (TextUtils.isEmpty(config.getCodeId())) {
            listener.onFail(NO_CODE_ID);
            return;
        }
        listener.onExposure();
        listener.onDismiss();
    }

    public static void loadInteraction(TbInteractionConfig config, Activity activity, InteractionLoadListener listener) {
        if (TextUtils.isEmpty(config.getCodeId())) {
            listener.onFail(NO_CODE_ID);
            return;
        }
        listener.onExposure();
        listener.onDismiss();
    }

    public static void loadRewardVideo(TbRewardVideoConfig config, Activity activity, RewardVideoLoadListener listener) {
        if (TextUtils.isEmpty(config.getCodeId())) {
            listener.onFail(NO_CODE_ID);
            return;
        }
        listener.onRewardVideoCached(new RewardPosition());
        listener.onExposure(config.getCodeId());
        listener.onRewardVerify();
        listener.onClose();
    }

    public abstract static class SplashLoadListener {
        public abstract void onFail(String error);

        public void onExposure() {
        }

        public void onClicked() {
        }

        public abstract void onDismiss();
    }

    public abstract static class InteractionLoadListener {
        public abstract void onFail(String error);

        public abstract void onVideoReady();

        public abstract void onVideoComplete();

        public abstract void onDismiss();

        public void onExposure() {
        }

        public void onClicked() {
        }
    }

    public abstract static class RewardVideoLoadListener {
        public abstract void onFail(String error);

        public abstract void onRewardVideoCached(RewardPosition rewardPosition);

        public void onExposure(String codeId) {
        }

        public void onClick() {
        }

        public abstract void onRewardVerify();

        public abstract void onClose();
    }

    public interface INewInteractionLoadListener {
        void onFail(String error);

        void onDismiss();

        void onLoad();

        void onExposure();
    }
}
