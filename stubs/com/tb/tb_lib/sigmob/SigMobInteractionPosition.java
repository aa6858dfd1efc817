/*
 * Stand-in for the SigMob Interaction ad position, which this build does not carry: every load
 * answers "no ad" (see NoAdPosition).
 */
package com.tb.tb_lib.sigmob;

import com.tb.tb_lib.position.NoAdPosition;

public class SigMobInteractionPosition extends NoAdPosition {
}
