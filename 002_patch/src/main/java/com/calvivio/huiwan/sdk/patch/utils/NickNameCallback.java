/*
 * Reports a nickname lookup. The mname field of data becomes the message argument, and status
 * above 0 means success.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.text.TextUtils;

import org.json.JSONObject;

final class NickNameCallback implements ResponseHandler {

	private final ResultCallback callback;

	NickNameCallback(ResultCallback callback) {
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
				int status = json.optInt("status");

				// A missing data object leaves dataObject null and makes the next call throw,
				// which is reported as failure with an empty message.
				JSONObject dataObject = json.optJSONObject("data");
				String nickname = dataObject.optString("mname");
				callback.onCallback(status > 0, nickname, null);
			} else {
				// An empty body reports failure with an empty string, not null, as its message.
				callback.onCallback(false, "", null);
			}
		} catch (Exception e) {
			callback.onCallback(false, "", null);
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(String reason) {
		if (callback != null)
			callback.onCallback(false, reason, null);
	}
}
