/*
 * Confirm listener for the register pending view. On confirm it registers the phone, password and
 * code through ApiClient, and a RegisterResultCallback handles the reply.
 */
package com.calvivio.huiwan.sdk.patch.login;

import com.calvivio.huiwan.sdk.patch.utils.ApiClient;

final class RegisterAction implements LoginPeddingListener {
	private PhoneRegisterView owner;
	private final String phone;
	private final String password;
	private final String code;

	RegisterAction(PhoneRegisterView phoneRegisterView, String phoneNumber,
			String password, String code) {
		this.owner = phoneRegisterView;
		this.phone = phoneNumber;
		this.password = password;
		this.code = code;
	}

	@Override
	public final void onConfirm() {
		ApiClient.registerByMobile(owner.getContext(), phone, password, code,
				new RegisterResultCallback(owner, phone, password));
	}

}
