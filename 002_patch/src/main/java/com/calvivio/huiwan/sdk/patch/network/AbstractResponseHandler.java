package com.calvivio.huiwan.sdk.patch.network;

import android.graphics.Bitmap;

/**
 * Receives the result of a queued request on the main thread. Every hook is a no-op, so a
 * handler overrides only the ones it needs.
 */
public abstract class AbstractResponseHandler {
    public void onSuccess(byte[] content) {
    }

    public void onSuccess(Bitmap bitmap) {
    }

    public void onFailure(int code, String message) {
    }

    /**
     * Total and current are bytes; a download with no known length passes current as total.
     */
    public void onProgress(long total, long current) {
    }

    public void onFinish() {
    }
}
