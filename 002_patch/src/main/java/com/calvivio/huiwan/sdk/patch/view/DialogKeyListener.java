/*
 * Handles the notice dialog's keys. Back on key-down dismisses the GameNoticeDialog, and every key
 * is reported as handled.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {

	private GameNoticeDialog dialog;

	DialogKeyListener(GameNoticeDialog arg) {
		this.dialog = arg;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				this.dialog.dismiss();
		}
		return true;
	}

}
