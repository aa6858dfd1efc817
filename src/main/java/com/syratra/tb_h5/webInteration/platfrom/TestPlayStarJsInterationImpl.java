/*
 * Methods the bridge exposes to the page for checking, waking and downloading apps.
 */
package com.syratra.tb_h5.webInteration.platfrom;

/**
 * 试玩平台交给 H5 的方法
 */
public interface TestPlayStarJsInterationImpl {

    int TMisInstallApp(String pkg);

    void TMwakeApp(String packageName);

    void TMdownload(String url);
}
