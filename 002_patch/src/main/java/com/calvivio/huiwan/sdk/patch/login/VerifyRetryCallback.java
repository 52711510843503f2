/*
 * Handles the reply to sendMobileCode. It always toasts the message, and on failure it shakes the
 * window and resets the code timer through PhoneVerifyCallback's owner.
 */
package com.calvivio.huiwan.sdk.patch.login;

import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

final class VerifyRetryCallback implements ResultCallback {
	private PhoneVerifyCallback parent;

	VerifyRetryCallback(PhoneVerifyCallback loginParent) {
		this.parent = loginParent;
	}

	@Override
	public final void onCallback(boolean success, String message, String data) {
		AlertUtil.showToast(parent.owner.getContext(), message);
		if (!success) {
			parent.owner.loginWindow.shake();
			parent.owner.codeInput.resetTimer();
		}
	}
}
