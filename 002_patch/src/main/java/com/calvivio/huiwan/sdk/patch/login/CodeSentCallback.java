/*
 * Handles the reply to a request for a verification code. It shows the server message as a toast,
 * and on failure it shakes the login window and resets the code input's timer.
 */
package com.calvivio.huiwan.sdk.patch.login;

import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

final class CodeSentCallback implements ResultCallback {
	private StackedFormView view;

	CodeSentCallback(StackedFormView formView) {
		this.view = formView;
	}

	@Override
	public final void onCallback(boolean success, String message, String data) {
		AlertUtil.showToast(view.getContext(), message);
		if (!success) {
			view.loginWindow.shake();
			view.codeInput.resetTimer();
		}
	}
}
