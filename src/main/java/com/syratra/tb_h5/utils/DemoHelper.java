/*
 * Asks the MSA identifier SDK for the OAID and hands it to an AppIdsUpdater on the main thread. A
 * caller builds one helper per updater and calls getDeviceIds. The answer arrives later through
 * onIdsValid.
 */
package com.syratra.tb_h5.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 通过 MSA 获取 OAID
 */
public class DemoHelper {

    private final AppIdsUpdater appIdsUpdater;
    /**
     * The handler is bound to the main looper, so the SDK callback reaches the updater on the UI
     * thread whatever thread it came in on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DemoHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    /**
     * 结果总是 post 到主线程再回调，调用方 onCreate 返回后才会收到；不支持 OAID 时回调 ""
     */
    public void getDeviceIds(Context context) {
        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                // An unsupported device and a null supplier both yield "".
                final String oaid = isSupport && supplier != null ? supplier.getOAID() : "";
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        appIdsUpdater.onIdsValid(oaid);
                    }
                });
            }
        });
    }

    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }
}
