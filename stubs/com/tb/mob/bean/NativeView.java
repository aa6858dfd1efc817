/*
 * Stand-in for the com.tb.mob ad SDK's native ad holder (an ad service, not rebuilt here): data is
 * the network's ad object.
 */
package com.tb.mob.bean;

public class NativeView {
    public Object data;
}
