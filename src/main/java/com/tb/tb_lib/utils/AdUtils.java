/*
 * The slot id is the activity's fully qualified class name, such as
 * com.syratra.tb_h5.MainActivity.
 */
package com.tb.tb_lib.utils;

import android.app.Activity;

public class AdUtils {

    /**
     * 广告展示位：展示广告的页面
     */
    public static String getSlotId(Activity activity) {
        return activity.getClass().getName();
    }
}
