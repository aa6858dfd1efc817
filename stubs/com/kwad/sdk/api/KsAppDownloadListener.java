/*
 * Stand-in for the KS (Kuaishou) ad SDK's app download listener (an ad service, not rebuilt here;
 * no registry serves it).
 */
package com.kwad.sdk.api;

public interface KsAppDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();
}
