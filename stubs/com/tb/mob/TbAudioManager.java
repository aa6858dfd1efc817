/*
 * Stand-in for the com.tb.mob ad SDK's voice ads (TbAudioManager; an ad service, not rebuilt here).
 * An empty code id fails through onAdLoadError; any other loads, and showing it plays show, reward
 * and close in order. The stand-in has no bidding, so the eCPM it reports is 0.
 */
package com.tb.mob;

import android.app.Activity;
import android.text.TextUtils;

import com.xlx.speech.voicereadsdk.bean.AdReward;

public class TbAudioManager {

    public static void loadVoiceAd(Activity activity, String codeId, String userId, VoiceAdLoadListener listener) {
        if (TextUtils.isEmpty(codeId)) {
            listener.onAdLoadError(-1, TbManager.NO_CODE_ID);
            return;
        }
        listener.onAdLoadSuccess(0f, 0, 0);
    }

    /** Backflow load: the position JSON carries the rest, the id is the code id. */
    public static void pri_loadVoiceAd(String json, Activity activity, String id, String slotId, VoiceAdLoadListener listener) {
        loadVoiceAd(activity, id, slotId, listener);
    }

    public static void showVoiceAd(Activity activity, String userId, VoiceAdListener listener) {
        listener.onAdShow();
        listener.getRewardInfo(0f, new AdReward(), 1);
        listener.onRewardVerify(userId, 0f, 1);
        listener.onAdClose();
    }

    public interface VoiceAdLoadListener {
        void onAdLoadSuccess(float eCPM, int bookId, int cid);

        void onAdLoadError(int code, String msg);
    }

    public interface VoiceAdListener {
        void onAdError(int code);

        AdReward getRewardInfo(float eCPM, AdReward adReward, int type);

        void onAdShow();

        void onRewardVerify(String tagId, float eCPM, int stepNum);

        void onAdClose();
    }
}
