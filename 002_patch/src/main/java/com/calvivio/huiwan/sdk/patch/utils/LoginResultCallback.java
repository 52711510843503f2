/*
 * Handles a login reply. On status above 0 it fills the shared ApplicationInfo user record, stores
 * the login time and saves a FloatInfo record. It then builds ApiClient.loginCallback and notifies
 * SDKActivity's listener before the caller's callback. The request key links the reply to its
 * entry in ApiClient.pendingStates, which each success call removes.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calvivio.huiwan.sdk.SDKActivity;
import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.bean.UserInfo;
import com.calvivio.huiwan.sdk.patch.floatview.FloatInfo;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.yt.LoginCallback;

import java.lang.reflect.Field;

import org.json.JSONObject;

final class LoginResultCallback implements ResponseHandler {

	private final String requestKey;
	private final Context context;
	private final String nickname;
	private final ResultCallback callback;

	LoginResultCallback(String key, Context context, String nickname, ResultCallback callback) {
		this.requestKey = key;
		this.context = context;
		this.nickname = nickname;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(String response) {
		// a pending request that was cancelled is ignored
		if ((Boolean) ApiClient.pendingStates.remove(requestKey)) {
			return;
		}

		try {
			JSONObject resultObj = new JSONObject(response);
			int status = resultObj.getInt("status");
			if (status > 0) {
				// Set before any field is read, so it stays true even when a later parse error
				// reports failure.
				ApplicationInfo.loggedIn = true;
				if (ApplicationInfo.userInfo == null) {
					ApplicationInfo.userInfo = new UserInfo();
				}
				JSONObject dataObj = resultObj.getJSONObject("data");
				ApplicationInfo.userInfo.loginKey = dataObj.optString("login_key");
				String auth = dataObj.optString("hasIdcard");
				// Any non-empty hasIdcard value counts as authenticated, including "0".
				boolean isAuthenticated = !TextUtils.isEmpty(auth);
				String birthday = dataObj.optString("birthday");

				JSONObject user = dataObj.optJSONObject("account");
				ApplicationInfo.userInfo.username = user.optString("username");
				// getString throws when mobile is absent, which ends in the generic failure. A
				// JSON null reads back as the text "null" and is treated as no number.
				String mobile = user.getString("mobile");
				if (TextUtils.isEmpty(mobile) || "null".equals(mobile)) {
					mobile = null;
				}
				String email = user.getString("email");
				if (TextUtils.isEmpty(email) || "null".equals(email)) {
					email = null;
				}

				// The account id falls back in order: mname, then mobile, then email, then
				// username. For example, an empty mname and no mobile with an email set gives the
				// email.
				String accountId = user.getString("mname");
				if (TextUtils.isEmpty(accountId) || "null".equals(accountId)) {
					if (!TextUtils.isEmpty(mobile)) {
						accountId = mobile;
					} else if (!TextUtils.isEmpty(email)) {
						accountId = email;
					}
				}
				ApplicationInfo.userInfo.accountId = (TextUtils.isEmpty(accountId) || "null".equals(accountId)) ? ApplicationInfo.userInfo.username : accountId;

				ApplicationInfo.userInfo.nickname = user.getString("id");
				long logintime = dataObj.getLong("logintime");
				// The login time is stored as decimal text in the huiwan_config preferences.
				SdkHelper.putStringPref(context, "huiwan_config", "login_time", String.valueOf(logintime));
				String sign = dataObj.getString("sign");

				FloatInfo info = new FloatInfo();
				HttpRequestManager.getDeviceNumber(context);
				// A nickname passed in takes precedence over the account id in the float record.
				info.account = (TextUtils.isEmpty(nickname) ? ApplicationInfo.userInfo.accountId : nickname);
				String userId = "";
				// mid is optional: absent, empty or "null" all become the empty string.
				if (user.has("mid")) {
					userId = user.getString("mid");
				}
				info.mid = (TextUtils.isEmpty(userId) || "null".equals(userId)) ? "" : userId;
				info.mobile = mobile;
				info.email = email;
				info.loginTime = logintime;
				info.sign = sign;
				HttpRequestManager.saveUserInfo(context, info);

				// Each successful login replaces any earlier LoginCallback with a new one.
				ApiClient.loginCallback = new LoginCallback();
				ApiClient.loginCallback.logintime = logintime;
				ApiClient.loginCallback.sign = sign;
				ApiClient.loginCallback.username = ApplicationInfo.userInfo.username;
				try {
					// isAuthenticated and birthday are set only when LoginCallback has a public
					// field named isAuthenticated, which is checked at run time by reflection.
					Field[] fields = LoginCallback.class.getFields();
					for (Field field : fields) {
						if ("isAuthenticated".equals(field.getName())) {
							ApiClient.loginCallback.isAuthenticated = isAuthenticated;
							ApiClient.loginCallback.birthday = birthday;
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The global listener hears of the login before the per-request callback. That
				// callback receives the mobile number, or null, as its third argument.
				if (SDKActivity.loginListener != null) {
					SDKActivity.loginListener.loginSuccess(ApiClient.loginCallback);
				}
				if (callback != null)
					callback.onCallback(true, resultObj.getString("msg"), mobile);

			} else {
				String msg = resultObj.getString("msg");
				if (callback != null)
					callback.onCallback(false, msg, null);
			}
		} catch (Exception e) {
			// Any exception while parsing or saving reports a fixed failure message.
			e.printStackTrace();
			if (callback != null)
				callback.onCallback(false, "登录失败", null);
		}
	}

	@Override
	public final void onFailure(String reason) {
		if (callback != null)
			callback.onCallback(false, reason, null);
	}
}
