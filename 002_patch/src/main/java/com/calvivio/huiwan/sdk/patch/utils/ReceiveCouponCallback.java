/*
 * Reports whether a coupon claim succeeded, based only on the reply's status and msg; no result
 * data is ever passed. Parse errors and transport failures both report 领取失败. With a null callback,
 * both methods do nothing.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import org.json.JSONObject;

final class ReceiveCouponCallback implements ResponseHandler {
    private final ResultCallback callback;

    ReceiveCouponCallback(final ResultCallback cb) {
        this.callback = cb;
    }

    @Override
    public final void onSuccess(String resp) {
        if (callback != null) {
            try {
                JSONObject json = new JSONObject(resp);
                // A missing status reads as 0, which counts as failure.
                int status = json.optInt("status");
                String msg = json.optString("msg");
                if (status > 0) {
                    callback.onCallback(true, msg, null);
                } else {
                    callback.onCallback(false, msg, null);
                }
            } catch (Exception e) {
                // The exception is not printed before the fixed failure text is reported.
                callback.onCallback(false, "领取失败", null);
            }
        }
    }

    @Override
    public final void onFailure(String msg) {
        if (callback != null) {
            callback.onCallback(false, "领取失败", null);
        }
    }
}
