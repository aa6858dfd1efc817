/*
 * Stand-in for the MSA OAID service (a device service, not rebuilt here). It answers at once on the
 * caller's thread: with deviceOaid when that is set, else "not supported", as on a device without
 * the service.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    /** The device's OAID; null for a device without the OAID service. */
    public static String deviceOaid;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = deviceOaid;
        listener.OnSupport(oaid != null, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid == null ? "" : oaid;
            }
        });
        return 0;
    }
}
