/*
 * Runnable posted by LoginAfterRegisterAction. When run, it follows the action's callback chain
 * back to the register view and shows the login pending view with empty colored html, a
 * LoginContext listener and a delay of 0.
 */
package com.calvivio.huiwan.sdk.patch.login;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;

final class LoginTask implements Runnable {
	private LoginAfterRegisterAction parent;
	private final String phone;
	private final String password;

	LoginTask(LoginAfterRegisterAction registerAction, String phoneNumber, String userPassword) {
		this.parent = registerAction;
		this.phone = phoneNumber;
		this.password = userPassword;
	}

	@Override
	public final void run() {
		this.parent.parent.owner.loginWindow.showLoginPeddingView(
				SdkHelper.buildColoredHtml(new String[]{}, new String[]{}), 
				new LoginContext(parent.parent.owner, phone, password), 0L);
	}

}
