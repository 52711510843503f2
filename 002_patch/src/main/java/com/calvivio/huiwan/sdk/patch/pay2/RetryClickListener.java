/*
 * Set as the retry listener of the password-error dialog: it clears the entered password and shows
 * the controller again, and does nothing if no controller is set.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.view.View;

final class RetryClickListener implements View.OnClickListener
{
	private CreateOrderCallback owner;
	
	RetryClickListener(CreateOrderCallback cb)
	{
		this.owner = cb;
	}

	@Override
	public final void onClick(View v)
	{
		if (owner.payView.ywPayController != null)
		{
			owner.payView.ywPayController.clearPassword();
			owner.payView.ywPayController.show();
		}
	}

}
