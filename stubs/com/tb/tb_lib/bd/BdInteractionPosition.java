/*
 * Stand-in for the Baidu Interaction ad position, which this build does not carry: every load
 * answers "no ad" (see NoAdPosition).
 */
package com.tb.tb_lib.bd;

import com.tb.tb_lib.position.NoAdPosition;

public class BdInteractionPosition extends NoAdPosition {
}
