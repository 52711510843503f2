package com.calvivio.huiwan.sdk.patch.utils;

/** Progress of a background download, in percent. */
public interface DownloadCallback {
    void onProgress(int progress);

    void onComplete();

    void onFailed();
}
