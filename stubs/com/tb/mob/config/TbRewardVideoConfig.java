/*
 * Stand-in for the com.tb.mob ad SDK's reward video config (an ad service, not rebuilt here).
 */
package com.tb.mob.config;

import com.tb.mob.TbManager;

public class TbRewardVideoConfig {
    private boolean playNow;
    private String codeId;
    private String userId;
    private String callExtraData;
    private TbManager.Orientation orientation;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final TbRewardVideoConfig config = new TbRewardVideoConfig();

        public Builder playNow(boolean playNow) {
            config.playNow = playNow;
            return this;
        }

        public Builder codeId(String codeId) {
            config.codeId = codeId;
            return this;
        }

        public Builder userId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder callExtraData(String callExtraData) {
            config.callExtraData = callExtraData;
            return this;
        }

        public Builder orientation(TbManager.Orientation orientation) {
            config.orientation = orientation;
            return this;
        }

        public TbRewardVideoConfig build() {
            return config;
        }
    }
}
