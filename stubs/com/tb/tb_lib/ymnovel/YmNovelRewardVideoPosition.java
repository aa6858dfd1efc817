/*
 * Stand-in for the YmNovel RewardVideo ad position, which this build does not carry: every load
 * answers "no ad" (see NoAdPosition).
 */
package com.tb.tb_lib.ymnovel;

import com.tb.tb_lib.position.NoAdPosition;

public class YmNovelRewardVideoPosition extends NoAdPosition {
}
