/*
 * Stores the message id from a float view server reply in the huiwan_config preferences under
 * FloatViewServerMessageId, and writes 0 when the request failed.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.text.TextUtils;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class FloatViewCallback implements ResultCallback {

    private SplashView splashView;

    FloatViewCallback(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public final void onCallback(boolean isSuccess, String error, String content) {
        if (isSuccess) {
            try {
                // A successful reply with empty content writes nothing, so the stored id stays as
                // it was.
                if (!TextUtils.isEmpty(content)) {
                    JSONObject jo = new JSONObject(content);
                    // optInt gives 0 when "id" is missing or is not a number.
                    int jd = jo.optInt("id");

                    SdkHelper.putIntPref(this.splashView.getContext(), "huiwan_config", "FloatViewServerMessageId", jd);
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged; the stored id is left unchanged.
                e.printStackTrace();
            }
        } else {
            SdkHelper.putIntPref(this.splashView.getContext(), "huiwan_config", "FloatViewServerMessageId", 0);
        }
    }

}
