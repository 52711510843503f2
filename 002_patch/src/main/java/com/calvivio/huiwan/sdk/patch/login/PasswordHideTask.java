package com.calvivio.huiwan.sdk.patch.login;

import android.text.method.PasswordTransformationMethod;

final class PasswordHideTask implements Runnable {
	private PasswordInputView view;

	PasswordHideTask(PasswordInputView passwordInputView) {
		view = passwordInputView;
	}

	@Override
	public final void run() {
		view.passwordEdit.setInputType(1);
		if (!view.plainText)
			view.passwordEdit
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
	}
}
