package com.calvivio.huiwan.sdk.patch.login;

import android.app.AlertDialog;
import android.content.Context;

/** After five failed logins in a row: offers to recover the password. */
final class LoginFailTip {
	private final AlertDialog dialog;

	LoginFailTip(final Context context, LoginWindowView window) {
		// The dialog is built once, so each show() displays the same dialog. 取消 only dismisses it.
		dialog = new AlertDialog.Builder(context)
				.setMessage("密码已连续输错5次，是否找回密码？")
				// the login form's 忘记密码 link (id 64175), which the window shows again after a failure
				.setPositiveButton("找回密码", (d, which) -> window.findViewById(64175).performClick())
				.setNegativeButton("取消", null)
				.create();
	}

	void show() {
		dialog.show();
	}
}
