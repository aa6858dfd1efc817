/*
 * Stand-in for the com.tb.mob ad SDK's log tags (an ad service, not rebuilt here).
 */
package com.tb.mob.bean;

public class TbTag {
    public static final String QbManagerHolder_p = "TbManager";
}
