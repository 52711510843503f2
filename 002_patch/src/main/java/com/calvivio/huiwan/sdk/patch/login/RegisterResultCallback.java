/*
 * Handles the server reply to a registration. On success, the login pending view is shown with a
 * LoginAfterRegisterAction that carries the same phone and password.
 */
package com.calvivio.huiwan.sdk.patch.login;

import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

final class RegisterResultCallback implements ResultCallback {
	final PhoneRegisterView owner;
	private final String phone;
	private final String password;

	RegisterResultCallback(PhoneRegisterView phoneRegisterView,
			String phoneNumber, String userPassword) {
		this.owner = phoneRegisterView;
		this.phone = phoneNumber;
		this.password = userPassword;
	}

	/**************
	 *注册时 回调onCallback方法
	 *调用showLoginPeddingView方法
	 *************/
	@Override
	public final void onCallback(boolean success, String message,
			String errorCode) {
		if (success) {
			// The 500 ms delay is passed on to showLoginPeddingView. LoginTask later shows the
			// same view again with a delay of 0.
			this.owner.loginWindow.showLoginPeddingView("", new LoginAfterRegisterAction(this, phone, password), 500L);
		} else {
			AlertUtil.showToast(this.owner.getContext(), true, message);
			this.owner.loginWindow.shake();
			// On failure the window goes back to the phone register view after the toast and
			// shake.
			this.owner.loginWindow.showPhoneRegister();
		}
	}
}
