/*
 * Stand-in for the MSA OAID service's answer listener (a device service, not rebuilt here).
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
