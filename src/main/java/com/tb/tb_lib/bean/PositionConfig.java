/*
 * fastjson fills this bean through its setters. AdSdkInit reads adType to pick the network and
 * passes the whole object to the loader. A JSON without adType leaves it at 0, which matches no
 * AdPlatform code, so platformOf returns null for it.
 */
package com.tb.tb_lib.bean;

/**
 * 广告位配置，由位置 json 解析而来（键名即属性名）。
 * 频次默认 -1，即不限制
 */
public class PositionConfig {
    /** 网盟代码位ID */
    private String posId = "";
    /** 网盟编码，见 AdPlatform */
    private int adType;
    /** 保存频次信息用的键 */
    private String positionKey = "";
    /**
     * Count-and-interval limit rules. PrefUtils keeps the matching per-position records under
     * "timeLimit_" and "saveLimit_" plus positionKey.
     */
    private int limitCount = -1;
    /**
     * Defaults to 0, like saveLimitInterval, when the JSON omits it.
     */
    private int limitInterval;
    private int saveLimitCount = -1;
    private int saveLimitInterval;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getPositionKey() {
        return positionKey;
    }

    public void setPositionKey(String positionKey) {
        this.positionKey = positionKey;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public int getLimitInterval() {
        return limitInterval;
    }

    public void setLimitInterval(int limitInterval) {
        this.limitInterval = limitInterval;
    }

    public int getSaveLimitCount() {
        return saveLimitCount;
    }

    public void setSaveLimitCount(int saveLimitCount) {
        this.saveLimitCount = saveLimitCount;
    }

    public int getSaveLimitInterval() {
        return saveLimitInterval;
    }

    public void setSaveLimitInterval(int saveLimitInterval) {
        this.saveLimitInterval = saveLimitInterval;
    }
}
