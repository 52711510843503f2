/*
 * Reports a JSON reply as successful only when its "status" is exactly zero and forwards "msg";
 * the data argument is always null.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import org.json.JSONObject;

final class StatusZeroHandler implements ResponseHandler {

    private final ResultCallback callback;

    StatusZeroHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String response) {

        if (callback != null) {
            try {
                JSONObject data = new JSONObject(response);
                int status = data.optInt("status");
                String msg = data.optString("msg");
                // optInt returns 0 for a missing "status", so such a body also counts as success.
                callback.onCallback(status==0, msg, null);
            } catch (Exception e) {
                // A body that cannot be parsed reports failure with an empty message.
                callback.onCallback(false, "", null);
            }
        }
    }

    @Override
    public final void onFailure(String error) {
        if (callback != null)
            callback.onCallback(false, error, null);
    }
}
