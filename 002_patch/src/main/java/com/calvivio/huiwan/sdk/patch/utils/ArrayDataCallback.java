/*
 * Turns the JSON reply to fetchAccountInfo into a ResultCallback result, with the same rules as
 * ArrayCallback. Success requires a positive status and a non-empty data array, whose JSON text
 * becomes the result. All other outcomes fail with null data, and a null callback makes both
 * methods do nothing.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import org.json.JSONArray;
import org.json.JSONObject;

final class ArrayDataCallback implements ResponseHandler {
    private final ResultCallback callback;

    ArrayDataCallback(final ResultCallback cb) {
        this.callback = cb;
    }

    @Override
    public final void onSuccess(String resp) {
        if (callback != null) {
            try {
                JSONObject json = new JSONObject(resp);
                // A missing or non-numeric status reads as 0, which counts as failure.
                int status = json.optInt("status");
                String msg = json.optString("msg");
                if (status > 0) {
                    JSONArray data = json.optJSONArray("data");
                    // An empty array, or data that is absent or not an array, fails with the
                    // server's msg.
                    if (data != null && data.length() > 0) {
                        callback.onCallback(true, msg, data.toString());
                    } else {
                        callback.onCallback(false, msg, null);
                    }
                } else {
                    callback.onCallback(false, msg, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A body that cannot be parsed as a JSON object fails with the fixed text error.
                callback.onCallback(false, "error", null);
            }
        }
    }

    @Override
    public final void onFailure(String msg) {
        if (callback != null) {
            // The transport message is discarded in favour of failure.
            callback.onCallback(false, "failure", null);
        }
    }
}
