package com.syratra.tb_h5;

/**
 * 配置信息
 */
public class ConfigInfo {
    /**
     * H5 站点地址，MainActivity 在 WebView 中加载它；发布时改为实际站点
     */
    public static String h5Url_v2 = "https://h5.example.com/";
}
