package com.calvivio.huiwan.sdk.patch.login;

import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

final class LoginResultCallback2 implements ResultCallback {
	private StackedFormView view;

	LoginResultCallback2(StackedFormView phoneLoginView) {
		this.view = phoneLoginView;
	}

	@Override
	public final void onCallback(boolean success, String message, String param3) {
		AlertUtil.showToast(view.getContext(), message);
		if (!success) {
			view.loginWindow.shake();
			view.codeInput.resetTimer();
		}
	}
}
