/*
 * Stand-in for the Mintegral RewardVideo ad position, which this build does not carry: every load
 * answers "no ad" (see NoAdPosition).
 */
package com.tb.tb_lib.mintegral;

import com.tb.tb_lib.position.NoAdPosition;

public class MintegralRewardVideoPosition extends NoAdPosition {
}
