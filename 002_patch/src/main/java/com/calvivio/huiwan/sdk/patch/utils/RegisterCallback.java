/*
 * Reports a registration reply as success when status is above 0, passing msg and no data.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.text.TextUtils;

import org.json.JSONObject;

final class RegisterCallback implements ResponseHandler {

	private final ResultCallback callback;

	RegisterCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onSuccess(String response) {
		if (callback == null) {
			return;
		}
		try {
			if (!TextUtils.isEmpty(response)) {
				JSONObject json = new JSONObject(response);
				// optInt gives 0 for a missing status, so a body without it reads as failure
				// instead of throwing.
				int status = json.optInt("status");
				String msg = json.optString("msg");
				callback.onCallback(status > 0, msg, null);
			} else {
				// An empty body and any parse error give the same fixed failure message.
				callback.onCallback(false, "注册失败", null);
			}
		} catch (Exception e) {
			callback.onCallback(false, "注册失败", null);
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(String reason) {
		if (callback != null)
			callback.onCallback(false, reason, null);
	}
}
