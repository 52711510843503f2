/*
 * Closes the forgot-password tip dialog, but only when the dialog exists and is still showing.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	private final FramelessDialog dialog;

	DismissClickListener(PasswordDialogHost host, FramelessDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}
}
