/*
 * Only logs a reply: status and msg from a JSON body, or the failure reason. A body without those
 * fields just prints the stack trace.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.util.Log;

import org.json.JSONObject;

final class LogCallback implements ResponseHandler {

	@Override
	public final void onSuccess(String reponse) {
		try {
			JSONObject obj = new JSONObject(reponse);
			int status = obj.getInt("status");
			String msg = obj.getString("msg");
			Log.e("GameKitLog", status + "," + msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(String reason) {
		Log.e("GameKitLog", reason);
	}
}
