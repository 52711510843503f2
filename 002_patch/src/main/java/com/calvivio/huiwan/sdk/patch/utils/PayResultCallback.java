/*
 * Extracts the payment tn string from the reply to consumePayment and hands it to the callback on
 * success. A non-positive status fails with the server's msg. With a null callback, both methods
 * do nothing.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import org.json.JSONObject;

final class PayResultCallback implements ResponseHandler {
    private final ResultCallback callback;

    PayResultCallback(final ResultCallback cb) {
        this.callback = cb;
    }

    @Override
    public final void onSuccess(String resp) {
        if (callback != null) {
            try {
                JSONObject json = new JSONObject(resp);
                // These getters are strict: a missing status, msg, data object or tn throws, and
                // the catch reports 支付失败 with null data.
                int status = json.getInt("status");
                String msg = json.getString("msg");
                if (status > 0) {
                    JSONObject data = json.getJSONObject("data");
                    String tn = data.getString("tn");
                    callback.onCallback(true, msg, tn);
                } else {
                    callback.onCallback(false, msg, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onCallback(false, "支付失败", null);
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
