/*
 * Stand-in for the com.tb.mob ad SDK's cached reward video (an ad service, not rebuilt here).
 */
package com.tb.mob.bean;

public class RewardPosition {
}
