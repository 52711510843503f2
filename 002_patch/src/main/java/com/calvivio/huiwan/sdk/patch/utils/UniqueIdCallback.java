/*
 * Extracts the unique_id string from the reply to requestUniqueId and hands it to the callback on
 * success. A non-positive status fails with the server's msg, and a parse problem fails with
 * 数据解析失败. With a null callback, both methods do nothing.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import org.json.JSONObject;

final class UniqueIdCallback implements ResponseHandler {
    private final ResultCallback callback;

    UniqueIdCallback(final ResultCallback cb) {
        this.callback = cb;
    }

    @Override
    public final void onSuccess(String resp) {
        if (callback != null) {
            try {
                JSONObject json = new JSONObject(resp);
                // These getters are strict: a missing status or msg throws, and the catch reports
                // 数据解析失败.
                int status = json.getInt("status");
                String msg = json.getString("msg");
                if (status > 0) {
                    // When status is positive but "data" is absent, the reply counts as a failure.
                    if (json.has("data")) {
                        // If data is present but is not an object, or has no unique_id, the call
                        // throws and ends in the same parse failure.
                        JSONObject data = json.getJSONObject("data");
                        String uid = data.getString("unique_id");
                        callback.onCallback(true, msg, uid);
                    } else {
                        callback.onCallback(false, msg, null);
                    }
                } else {
                    if (callback != null) {
                        callback.onCallback(false, msg, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onCallback(false, "数据解析失败", null);
            }
        }
    }

    @Override
    public final void onFailure(String msg) {
        if (callback != null) {
            // The transport failure message is passed on unchanged.
            callback.onCallback(false, msg, null);
        }
    }
}
