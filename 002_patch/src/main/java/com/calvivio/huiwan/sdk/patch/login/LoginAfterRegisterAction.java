/*
 * Runs when the pending view shown after a successful registration is confirmed. It posts a
 * LoginTask on the shared static handler and passes on the phone and password that were
 * registered.
 */
package com.calvivio.huiwan.sdk.patch.login;

final class LoginAfterRegisterAction implements LoginPeddingListener {

	/**
	 * Left non-private so that LoginTask can reach the register view through parent.owner.
	 */
	final RegisterResultCallback parent;
	private final String phone;
	private final String password;

	LoginAfterRegisterAction(RegisterResultCallback registerResultCallback,
			String phoneNumber, String userPassword) {
		this.parent = registerResultCallback;
		this.phone = phoneNumber;
		this.password = userPassword;
	}

	@Override
	public final void onConfirm() {
		PhoneRegisterView.callbackHandler.post(new LoginTask(this, phone, password));
	}
}
