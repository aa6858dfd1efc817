/*
 * Stand-in for the ad SDK's event server (not rebuilt here): each report is logged on one line
 * under the tag "EventReporter" instead of being sent.
 */
package com.tb.tb_lib.report;

import android.app.Activity;
import android.util.Log;

public class EventReporter {

    public static void report(Activity activity, String adTag, int adType, String adKeys, String msg, String serialNo,
                              String adKeyLog, String adSlot, String adId) {
        Log.i("EventReporter", "tag=" + adTag + " type=" + adType + " keys=" + adKeys + " msg=" + msg
                + " serialNo=" + serialNo + " log=" + adKeyLog + " slot=" + adSlot + " adId=" + adId);
    }
}
