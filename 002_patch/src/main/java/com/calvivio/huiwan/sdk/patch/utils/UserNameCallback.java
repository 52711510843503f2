/*
 * Takes the username of the first element of the data array and passes it as the third callback
 * argument.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import org.json.JSONArray;
import org.json.JSONObject;

final class UserNameCallback implements ResponseHandler {

	private final ResultCallback callback;

	UserNameCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onSuccess(String reponse) {
		try {
			JSONObject obj = new JSONObject(reponse);
			int status = obj.getInt("status");
			// Only status 1 reports anything. Any other status, such as 0 or 2, leaves the
			// callback uncalled.
			if (status == 1) {
				JSONArray dataArr = obj.optJSONArray("data");
				JSONObject dataObj = dataArr.optJSONObject(0);
				// A missing or empty data array makes the next call throw, which is reported as
				// failure.
				String userName = dataObj.optString("username");
				if (callback != null)
					callback.onCallback(true, "", userName);
			}
		} catch (Exception e) {
			if (callback != null)
				callback.onCallback(false, "请求失败", null);
		}
	}

	@Override
	public final void onFailure(String reason) {
		if (callback != null)
			callback.onCallback(false, reason, null);
	}
}
