/*
 * Stand-in for the GDT Interaction ad position, which this build does not carry: every load
 * answers "no ad" (see NoAdPosition).
 */
package com.tb.tb_lib.gdt;

import com.tb.tb_lib.position.NoAdPosition;

public class GdtInteractionPosition extends NoAdPosition {

    public GdtInteractionPosition(int platformCode) {
    }
}
