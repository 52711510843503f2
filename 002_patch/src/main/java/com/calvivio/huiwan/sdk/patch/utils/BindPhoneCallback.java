/*
 * Interprets a reply about binding a phone. It succeeds only when status is above 0 and data holds
 * a bind key, then reports whether the number is already bound as the string "1" or "0".
 */
package com.calvivio.huiwan.sdk.patch.utils;

import com.calvivio.huiwan.sdk.patch.bean.BindPhoneViewBean;

import org.json.JSONObject;

final class BindPhoneCallback implements ResponseHandler {

	private final ResultCallback callback;

	BindPhoneCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onSuccess(String response) {
		if (callback != null) {
			try {
				JSONObject json = new JSONObject(response);
				String msg = json.optString("msg");
				if (json.optInt("status") > 0) {
					BindPhoneViewBean bean = null;
					try {
						// A missing data object leaves dataObject null, so has throws. The inner
						// catch swallows that, and the branch below reports failure with msg.
						JSONObject dataObject = json.optJSONObject("data");
						if (dataObject.has("bind")) {
							bean = new BindPhoneViewBean(dataObject);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (bean != null) {
						// An mMobileBind of 1 is reported as "1"; any other value is reported as
						// "0".
						if (bean.mMobileBind == 1) {
							callback.onCallback(true, "手机号已被注册", "1");
						} else {
							callback.onCallback(true, "手机号可以使用", "0");
						}
					} else {
						callback.onCallback(false, msg, null);
					}
				} else {
					callback.onCallback(false, msg, null);
				}
			} catch (Exception e) {
				// A body that is not valid JSON ends here with a fixed failure message.
				callback.onCallback(false, "请求失败", null);
			}
		}
	}

	@Override
	public final void onFailure(String reason) {
		if (callback != null)
			callback.onCallback(false, reason, null);
	}
}
