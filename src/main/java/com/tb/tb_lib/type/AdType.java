/*
 * Ad formats; AdSdkInit passes one, together with the network, to PositionFactory to choose the
 * loader.
 */
package com.tb.tb_lib.type;

/**
 * 广告类型
 */
public enum AdType {
    TYPE_splash,
    TYPE_interaction,
    TYPE_banner,
    TYPE_Feed,
    TYPE_rewardVideo,
    TYPE_drawFeed,
    TYPE_native,
    TYPE_newInteraction
}
