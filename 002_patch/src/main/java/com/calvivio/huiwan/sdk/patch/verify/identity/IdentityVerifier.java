/*
 * Sends the identity checks to the server and turns each reply into a VerifyListener result. A
 * phone check runs in two steps, and only a "0" code from checkAccount leads PrecheckCallback to
 * request the bind code. Name and ID card go as JSON parameters, with device fields, to the
 * members id-card address, and SMS codes go to bindMobile.
 */
package com.calvivio.huiwan.sdk.patch.verify.identity;

import android.content.Context;

import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;
import com.calvivio.huiwan.sdk.patch.utils.ParamBuilder;

import org.json.JSONException;

/**
 * 身份校验功能类
 */
public final class IdentityVerifier {

	public final void checkStatus(final Context context, final String phone,
			final VerifyListener listener) {
		ApiClient.checkAccount(context, phone,
				new PrecheckCallback(this, context, phone, listener));
	}

	public final void verifyIdentity(Context context, String name, String idCard,
			final VerifyListener listener) {
		ParamBuilder params = new ParamBuilder();
		try {
			params.put("username", ApplicationInfo.userInfo.username);
			params.put("name", name);
			params.put("idcard", idCard);
			params.addDeviceFields(context);
		} catch (JSONException e) {
			e.printStackTrace();
			// When the parameters cannot be built, no request is sent and the listener is never
			// called.
			return;
		}
		String url = SdkHelper.getMembersIdcardUrl();
		ApiClient.postForResult(context, url, params, new VerifyCallback(this, listener));
	}

	public final void verifySmsCode(Context context, String phone, String code,
			final VerifyListener listener) {
		ApiClient.bindMobile(context, phone, code, new CodeCallback(this, listener));
	}
}
