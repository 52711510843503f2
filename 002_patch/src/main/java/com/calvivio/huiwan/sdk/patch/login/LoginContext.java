/*
 * Confirm listener for the login pending view shown after registration. On confirm it logs in
 * through ApiClient with the stored phone and password, and hands the result to a
 * RegisterLoginCallback.
 */
package com.calvivio.huiwan.sdk.patch.login;

import com.calvivio.huiwan.sdk.patch.utils.ApiClient;

final class LoginContext implements LoginPeddingListener {
	private final String phone;
	private final String password;
	final PhoneRegisterView owner;

	LoginContext(PhoneRegisterView phoneRegisterView, String phoneNumber,
			String userPassword) {
		this.owner = phoneRegisterView;
		this.phone = phoneNumber;
		this.password = userPassword;
	}

	@Override
	public final void onConfirm() {
		ApiClient.loginWithPassword(owner.getContext(), phone, password,
				new RegisterLoginCallback(this, phone, password));
	}
}
