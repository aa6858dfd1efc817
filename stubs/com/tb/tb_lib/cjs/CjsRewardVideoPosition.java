/*
 * Stand-in for the CSJ RewardVideo ad position, which this build does not carry: every load
 * answers "no ad" (see NoAdPosition).
 */
package com.tb.tb_lib.cjs;

import com.tb.tb_lib.position.NoAdPosition;

public class CjsRewardVideoPosition extends NoAdPosition {
}
