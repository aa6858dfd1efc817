/*
 * Stand-in for the KS (Kuaishou) ad SDK's ad request (an ad service, not rebuilt here; no registry
 * serves it).
 */
package com.kwad.sdk.api;

public class KsScene {
    private final long posId;
    private int adNum;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder adNum(int adNum) {
            scene.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
