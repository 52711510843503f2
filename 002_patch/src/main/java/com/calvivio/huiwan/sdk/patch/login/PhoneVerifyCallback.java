/*
 * Handles the account check for a phone number before a code is sent. Only a reply that succeeds
 * with errorCode "0" goes on to sendMobileCode.
 */
package com.calvivio.huiwan.sdk.patch.login;

import android.text.TextUtils;

import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;
import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

final class PhoneVerifyCallback implements ResultCallback {
	final PhoneRegisterView owner;
	private final String phone;

	PhoneVerifyCallback(PhoneRegisterView phoneRegisterView, String phoneNumber) {
		this.owner = phoneRegisterView;
		this.phone = phoneNumber;
	}

	@Override
	public final void onCallback(boolean success, String message, String errorCode) {
		// A success with errorCode "1", or with an empty errorCode, is treated like a failure:
		// toast, shake and timer reset.
		if ((!success) || (TextUtils.isEmpty(errorCode)) || (!"0".equals(errorCode))) {
			AlertUtil.showToast(owner.getContext(), message);
			owner.loginWindow.shake();
			owner.codeInput.resetTimer();
		} else {
			ApiClient.sendMobileCode(owner.getContext(), phone, new VerifyRetryCallback(this));
		}
	}
}
