/*
 * Turns the HTTP reply to a verification-code request into one ResultCallback call, always with
 * null data; with no callback, both paths do nothing.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import org.json.JSONObject;

/** Reply to an SMS code request: success when "status" is above zero, with the server's message. */
final class VerifyCodeHandler implements ResponseHandler {
    private final ResultCallback callback;

    VerifyCodeHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String response) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // optInt gives 0 when "status" is absent, so such a reply counts as a failure;
            // {"status":1,"msg":"ok"} gives (true, "ok", null).
            callback.onCallback(json.optInt("status") > 0, json.optString("msg"), null);
        } catch (Exception e) {
            e.printStackTrace();
            // A body that is not a JSON object lands here and reports the fixed failure text.
            callback.onCallback(false, "获取验证码失败", null);
        }
    }

    @Override
    public final void onFailure(String reason) {
        if (callback != null) {
            callback.onCallback(false, reason, null);
        }
    }
}
