/*
 * Stand-in for the GDT ad SDK's download confirm policy (an ad service, not rebuilt here; no
 * registry serves it).
 */
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default
}
