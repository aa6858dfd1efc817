/*
 * Stand-in for the GDT ad SDK's video view (a plain frame here) (an ad service, not rebuilt here;
 * no registry serves it).
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
