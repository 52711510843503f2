/*
 * Turns the raw voucher response into one ResultCallback call with a success flag, the server's
 * msg and, on success, the data array as JSON text. A network failure or a body that is not JSON
 * also ends in a failed callback.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/** Success needs "status" above zero; the callback then gets the voucher array, empty or not. */
final class CouponHandler implements ResponseHandler {
    private final ResultCallback callback;

    CouponHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String msg = json.optString("msg");
            if (json.optInt("status") > 0) {
                JSONArray data = json.optJSONArray("data");
                // optJSONArray gives null when data is missing or is not an array, and "[]" is
                // passed in its place.
                callback.onCallback(true, msg, (data == null ? new JSONArray() : data).toString());
            } else {
                callback.onCallback(false, msg, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallback(false, "数据解析失败", null);
        }
    }

    @Override
    public final void onFailure(String reason) {
        callback.onCallback(false, reason, null);
    }
}
