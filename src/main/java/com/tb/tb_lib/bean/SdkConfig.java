/*
 * Holds one network's appId and appName, which parse overwrites from saved JSON, plus the device
 * info that initSdk sets. AdSdkInit reuses one instance across networks, so the values hold only
 * until the next parse.
 */
package com.tb.tb_lib.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 网盟初始化配置，如 {"appId":"123","appName":"demo"}
 */
public class SdkConfig {
    private String appId;
    private String appName;
    private String deviceInfo;

    public void parse(String json) {
        // Only the two keys are read; a missing key leaves the field null.
        JSONObject object = JSON.parseObject(json);
        appId = object.getString("appId");
        appName = object.getString("appName");
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
