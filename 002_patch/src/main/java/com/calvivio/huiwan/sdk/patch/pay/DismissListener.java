/*
 * Click handler that dismisses the ResultDialog passed in, used for that dialog's close control.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import android.view.View;

final class DismissListener implements View.OnClickListener {

	private ResultDialog dialog;

	DismissListener(ResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}

}
