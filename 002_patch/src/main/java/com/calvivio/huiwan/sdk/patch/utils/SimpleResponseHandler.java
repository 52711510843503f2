/*
 * Parses a raw byte reply and reports success when its code field is positive, passing the data
 * field as text. Unlike the ResponseHandler classes, it extends AbstractResponseHandler, which
 * supplies a status code on failure and a byte body on success. Both overrides call the super
 * method first. Every failure reports an empty string rather than null as its data.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.util.Log;

import com.calvivio.huiwan.sdk.patch.network.AbstractResponseHandler;

import org.json.JSONObject;

final class SimpleResponseHandler extends AbstractResponseHandler {
    private final ResultCallback callback;

    SimpleResponseHandler(final ResultCallback cb) {
        this.callback = cb;
    }

    @Override
    public final void onFailure(int statusCode, String content) {
        super.onFailure(statusCode, content);
        // The raw content is logged at error level under the tag TAG.
        Log.e("TAG", "客服 = " + content);
        if (callback != null) {
            callback.onCallback(false, "请求失败", "");
        }
    }

    @Override
    public final void onSuccess(byte[] content) {
        super.onSuccess(content);
        try {
            // Decoded with the platform's default charset.
            String resp = new String(content);
            Log.e("TAG", "客服 = " + resp);
            JSONObject json = new JSONObject(resp);
            // A missing code reads as 0 and counts as failure.
            int code = json.optInt("code");
            if (code > 0) {
                if (callback != null) {
                    // optString gives an empty string when data is missing, and the JSON text when
                    // data is an object or array.
                    callback.onCallback(true, "请求成功", json.optString("data"));
                }
            } else {
                if (callback != null) {
                    callback.onCallback(false, "请求失败", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The null check means a handler built without a callback only logs the error.
            if (callback != null) {
                callback.onCallback(false, "请求失败", "");
            }
        }
    }
}
