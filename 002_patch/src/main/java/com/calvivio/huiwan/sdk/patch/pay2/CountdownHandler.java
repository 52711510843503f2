/*
 * Handles countdown messages on the handler's thread. Message 0 writes countdownMillis as whole
 * seconds on the confirm button, e.g. 2950 shows 2. Any other message clicks confirm, but only if
 * the dialog is still showing.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {
	private AuthSuccessView owner;

	CountdownHandler(AuthSuccessView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message m) {
		if (m.what == 0) {
			owner.confirmButton.setText("" + owner.countdownMillis / 1000 + "");
		} else if (owner.dialog != null && owner.dialog.isShowing()) {
			owner.confirmButton.performClick();
		}
	}
}
