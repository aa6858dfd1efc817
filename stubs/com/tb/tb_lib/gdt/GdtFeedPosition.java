/*
 * Stand-in for the GDT Feed ad position, which this build does not carry: every load
 * answers "no ad" (see NoAdPosition).
 */
package com.tb.tb_lib.gdt;

import com.tb.tb_lib.position.NoAdPosition;

public class GdtFeedPosition extends NoAdPosition {

    public GdtFeedPosition(int platformCode) {
    }
}
