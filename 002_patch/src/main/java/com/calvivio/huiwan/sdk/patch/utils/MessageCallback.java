/*
 * Turns the JSON reply to fetchLatestMessages into a ResultCallback result. It succeeds only when
 * code is positive and data is a JSON object, and it passes that object's JSON text on. Every
 * other outcome fails with null data. With a null callback, both methods do nothing.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import org.json.JSONObject;

final class MessageCallback implements ResponseHandler {
    private final ResultCallback callback;

    MessageCallback(final ResultCallback cb) {
        this.callback = cb;
    }

    @Override
    public final void onSuccess(String resp) {
        if (callback != null) {
            try {
                JSONObject json = new JSONObject(resp);
                // The success flag here is code, not status; a missing code reads as 0 and fails.
                int code = json.optInt("code");
                String msg = json.optString("msg");
                if (code > 0) {
                    JSONObject data = json.optJSONObject("data");
                    // data must be a JSON object; an array or a missing field fails with the
                    // server's msg.
                    if (data != null) {
                        callback.onCallback(true, msg, data.toString());
                    } else {
                        callback.onCallback(false, msg, null);
                    }
                } else {
                    callback.onCallback(false, msg, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onCallback(false, "error", null);
            }
        }
    }

    @Override
    public final void onFailure(String msg) {
        if (callback != null) {
            // The transport message is replaced by the text failure.
            callback.onCallback(false, "failure", null);
        }
    }
}
