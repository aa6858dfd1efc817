/*
 * Wraps one private SharedPreferences file named "tb_lib" that stores per-network init JSON,
 * per-position frequency records, counters and flags. Every getter supplies a default for absent
 * keys. Configs default to "", which AdSdkInit treats as not configured. Counters default to 0,
 * flags to false and frequency records to NO_LIMIT. Writers use apply, so a value is readable at
 * once while the disk write happens asynchronously.
 */
package com.tb.tb_lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 广告库的本地存储
 */
public class PrefUtils {

    private static final String NAME = "tb_lib";
    /**
     * 未保存过频次时的默认值 "次数_间隔_开始时间_剩余次数"：开始时间 0 与剩余次数 -1
     * 让 checkTimeLimit/buildSaveLimit 从当前时间、满额开始计算
     */
    private static final String NO_LIMIT = "0_0_0_-1";

    /**
     * The platform caches SharedPreferences per name, so looking the file up on every call does
     * not reread the disk.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static void putString(Context context, String key, String value) {
        // Each write opens and applies its own editor, so consecutive puts are not batched.
        prefs(context).edit().putString(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** 需要重新初始化网盟的错误码，逗号分隔 */
    public static String getReInitCodes(Context context) {
        // Defaults to "" when nothing has been saved.
        return getString(context, "reInitCodes", "");
    }

    /**
     * The counter is keyed "backflowCount_" + id and starts at 0 for a new id.
     */
    public static int getBackflowCount(Context context, String id) {
        return prefs(context).getInt("backflowCount_" + id, 0);
    }

    public static void setBackflowCount(Context context, int count, String id) {
        prefs(context).edit().putInt("backflowCount_" + id, count).apply();
    }

    /**
     * Keyed "saveLimit_" + positionKey. Positions with an empty positionKey, the PositionConfig
     * default, all share the key "saveLimit_".
     */
    public static String getSaveLimit(Context context, String positionKey) {
        return getString(context, "saveLimit_" + positionKey, NO_LIMIT);
    }

    public static void setSaveLimit(Context context, String positionKey, String value) {
        putString(context, "saveLimit_" + positionKey, value);
    }

    /**
     * Same scheme under the "timeLimit_" prefix, with the same NO_LIMIT default.
     */
    public static String getTimeLimit(Context context, String positionKey) {
        return getString(context, "timeLimit_" + positionKey, NO_LIMIT);
    }

    public static void setTimeLimit(Context context, String positionKey, String value) {
        putString(context, "timeLimit_" + positionKey, value);
    }

    public static void setGdtEnabled(Context context, boolean enabled) {
        putBoolean(context, "gdtEnabled", enabled);
    }

    /** 动态初始化模式：加载前先用保存的配置初始化网盟 */
    public static boolean isConfigEnabled(Context context) {
        return prefs(context).getBoolean("configEnabled", false);
    }

    /**
     * Each network's init JSON lives under its own key. The "" default is what AdSdkInit.parsed
     * rejects.
     */
    public static String getGdtConfig(Context context) {
        return getString(context, "gdtConfig", "");
    }

    public static String getGdt2Config(Context context) {
        return getString(context, "gdt2Config", "");
    }

    /**
     * AdSdkInit.reInit reads this for both KS and KS2.
     */
    public static String getKsConfig(Context context) {
        return getString(context, "ksConfig", "");
    }

    public static String getBdConfig(Context context) {
        return getString(context, "bdConfig", "");
    }

    public static String getSigMobConfig(Context context) {
        return getString(context, "sigMobConfig", "");
    }

    public static String getMintegralConfig(Context context) {
        return getString(context, "mintegralConfig", "");
    }

    /**
     * initSdk puts this into a new SdkConfig when it is called without one.
     */
    public static String getDeviceInfo(Context context) {
        return getString(context, "deviceInfo", "");
    }

    public static void setLoading(Context context, boolean loading) {
        putBoolean(context, "loading", loading);
    }
}
