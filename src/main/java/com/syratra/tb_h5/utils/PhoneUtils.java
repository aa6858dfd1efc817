/*
 * Reads the IMEI of SIM slot 0 or 1. It returns "" instead of failing when the permission is
 * missing or the system refuses.
 */
package com.syratra.tb_h5.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class PhoneUtils {

    public static String getPhoneImei(Context context) {
        return getImei(context, 0);
    }

    public static String getPhoneImei2(Context context) {
        return getImei(context, 1);
    }

    /**
     * 没有权限或系统不允许读取时返回 ""
     */
    private static String getImei(Context context, int slot) {
        // The permission is checked first, so getDeviceId is only attempted once READ_PHONE_STATE
        // is granted.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId(slot);
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
