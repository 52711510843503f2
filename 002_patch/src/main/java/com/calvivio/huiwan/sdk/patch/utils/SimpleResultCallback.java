/*
 * Reports status and msg from a JSON reply, with success when status is above 0.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import org.json.JSONObject;

final class SimpleResultCallback implements ResponseHandler {

	private final ResultCallback callback;

	SimpleResultCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onSuccess(String response) {
		if (callback == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			// getInt and getString throw on a missing field, so a body without status or msg
			// reports the fixed failure message.
			int status = json.getInt("status");
			String msg = json.getString("msg");
			callback.onCallback(status > 0, msg, null);
		} catch (Exception e) {
			callback.onCallback(false, "注册失败", null);
		}
	}

	@Override
	public final void onFailure(String reason) {
		if (callback != null)
			callback.onCallback(false, reason, null);
	}
}
