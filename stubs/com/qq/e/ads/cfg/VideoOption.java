/*
 * Stand-in for the GDT ad SDK's video option (an ad service, not rebuilt here; no registry serves
 * it).
 */
package com.qq.e.ads.cfg;

public class VideoOption {
    private boolean autoPlayMuted;

    public static class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayMuted(boolean muted) {
            option.autoPlayMuted = muted;
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}
