/*
 * Parses the promo reply into SdkHelper's static fields. When a message is present, it schedules
 * the barrage notice through a PromoCountdown.
 */
package com.calvivio.huiwan.sdk.patch.helper;

import android.text.TextUtils;
import android.util.Log;

import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

import org.json.JSONObject;

final class PromoResponseHandler implements ResultCallback {
    PromoResponseHandler(FetchPromoTask task) {
    }

    @Override
    public final void onCallback(boolean status, String msg, String promo) {
        if (status) {
            try {
                // Replies that do not start with a brace are ignored. A null reply throws here and
                // is printed by the catch.
                if (promo.startsWith("{")) {
                    JSONObject data = new JSONObject(promo);
                    SdkHelper.noticeText = data.optString("message");
                    SdkHelper.qqAccount = data.optString("qq");
                    SdkHelper.wxAccount = data.optString("wechat");
                    SdkHelper.contactInfo = data.optString("audio_url");
                    int delayTime = data.optInt("delay_time");

                    if (!TextUtils.isEmpty(SdkHelper.noticeText)) {
                        // delay_time is in seconds, so a value of 5 gives a 5000 ms countdown. An
                        // absent value reads as 0, so the notice fires almost at once.
                        SdkHelper.countdown = new PromoCountdown(this, delayTime*1000, 1000);
                        SdkHelper.countdown.start();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("yiwan", msg);
        }
    }
}
