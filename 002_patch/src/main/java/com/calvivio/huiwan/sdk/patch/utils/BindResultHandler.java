/*
 * Turns a bind reply into a yes/no callback. A JSON body whose "status" is above zero counts as
 * success, and "msg" is passed on. Transport errors forward their text unchanged, and the data
 * argument is always null.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import org.json.JSONObject;

final class BindResultHandler implements ResponseHandler {

    private final ResultCallback callback;

    BindResultHandler(ResultCallback callback){
        this.callback=callback;
    }

    @Override
    public final void onSuccess(String response) {

        if (callback!=null) {
            try {
                JSONObject data = new JSONObject(response);
                int status = data.optInt("status");
                String msg = data.optString("msg");
                callback.onCallback(status>0, msg, null);
            } catch (Exception e) {
                // A body that is not valid JSON reports failure with a fixed message instead of
                // throwing.
                callback.onCallback(false, "绑定失败", null);
            }
        }
    }

    @Override
    public final void onFailure(String error) {
        if (callback!=null)
            callback.onCallback(false, error, null);
    }
}
