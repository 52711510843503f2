package com.calvivio.huiwan.sdk.patch.login;

import android.text.TextUtils;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

/**
 * The login window's part of a login from the phone, register and quick-enter views: the account
 * is saved and the window goes on as after an account login; a failure goes back to the form.
 */
final class WindowLoginCallback implements ResultCallback {
	private final StackedFormView form;
	private final String account;
	private final String password;
	private final String code;
	private final int loginType;

	WindowLoginCallback(StackedFormView form, String account, String password, String code, int loginType) {
		this.form = form;
		this.account = account;
		this.password = password;
		this.code = code;
		this.loginType = loginType;
	}

	@Override
	public final void onCallback(boolean success, String message, String mobile) {
		LoginWindowView window = form.loginWindow;
		// On failure the pending view is hidden and the user goes back to the account login,
		// whichever form started it.
		if (!success) {
			window.getLoginPeddingView().hide();
			window.shake();
			window.showUserLogin();
			AlertUtil.showToast(form.getContext(), false, message);
			return;
		}
		// Stored under the same key RegisterLoginCallback uses, with the type this form passed in.
		SdkHelper.putIntPref(form.getContext(), "huiwan_config", LoginWindowView.CONFIG_LOGIN_TYPE, loginType);
		window.saveUser(account, password, code, TextUtils.isEmpty(mobile) ? "" : mobile);
		window.loginSuccess();
		// Same branching as RegisterLoginCallback, except checkEvent runs before closing when a
		// phone is bound.
		if (!window.isShowAuthenticateTip()) {
			if (TextUtils.isEmpty(mobile)) {
				window.showBindPhoneTip();
			} else {
				window.checkEvent();
				window.closeLoginWindow();
			}
		}
	}
}
