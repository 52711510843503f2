/*
 * Turns a JSON reply into one ResultCallback call. Status above 0 means success, msg is the
 * message, and the data field as text is the third argument.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.text.TextUtils;

import org.json.JSONObject;

final class BarrageCallback implements ResponseHandler {

	private final ResultCallback callback;

	BarrageCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onSuccess(String response) {
		if (callback != null) {
			try {
				// An empty body or a parse error reports failure with a fixed message and null
				// data. Nothing is reported when no callback was given.
				if (!TextUtils.isEmpty(response)) {
					JSONObject json = new JSONObject(response);
					int status = json.optInt("status");
					String msg = json.optString("msg");
					String adMsg = json.optString("data");
					callback.onCallback(status > 0, msg, adMsg);
				} else {
					callback.onCallback(false, "barrageMsg数据为空", null);
				}
			} catch (Exception e) {
				callback.onCallback(false, "barrageMsg请求异常", null);
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onFailure(String reason) {
		if (callback != null)
			callback.onCallback(false, reason, null);
	}
}
