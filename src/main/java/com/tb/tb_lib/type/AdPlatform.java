/*
 * Ad networks keyed by the numeric codes used in position JSON adType and in reInit. AdSdkInit
 * matches by code, not ordinal, so the codes must stay stable.
 */
package com.tb.tb_lib.type;

/**
 * 网盟
 */
public enum AdPlatform {
    TYPE_CJS(1),
    TYPE_GDT(2),
    TYPE_BD(3),
    TYPE_KS(4),
    TYPE_SigMob(5),
    TYPE_GDT2(6),
    TYPE_KS2(7),
    TYPE_Mintegral(8),
    TYPE_YmNovel(9);

    private final int code;

    AdPlatform(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
