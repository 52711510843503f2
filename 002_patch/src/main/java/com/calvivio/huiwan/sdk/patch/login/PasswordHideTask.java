/*
 * Delayed step that PasswordInputView.applyStyle schedules: turns on text input for the password
 * field and masks it again unless plain text was chosen.
 */
package com.calvivio.huiwan.sdk.patch.login;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;

final class PasswordHideTask implements Runnable {
	private PasswordInputView view;

	PasswordHideTask(PasswordInputView passwordInputView) {
		view = passwordInputView;
	}

	@Override
	public final void run() {
		view.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		if (!view.plainText)
			view.passwordEdit
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
	}
}
