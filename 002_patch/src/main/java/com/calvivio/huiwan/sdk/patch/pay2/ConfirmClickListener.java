/*
 * Set as the forget listener of the password-error dialog: it closes the password controller, if
 * one exists, and opens its forgot-password dialog.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener
{
	private CreateOrderCallback owner;
	
	ConfirmClickListener(CreateOrderCallback cb)
	{
		this.owner = cb;
	}

	@Override
	public final void onClick(View v)
	{
		if (owner.payView.ywPayController != null)
		{
			owner.payView.ywPayController.dismiss();
			owner.payView.ywPayController.showForgotPasswordDialog();
		}
	}

}
