/*
 * Stand-in for the KS RewardVideo ad position, which this build does not carry: every load
 * answers "no ad" (see NoAdPosition).
 */
package com.tb.tb_lib.nativead;

import com.tb.tb_lib.position.NoAdPosition;

public class KsRewardVideoPosition extends NoAdPosition {
}
