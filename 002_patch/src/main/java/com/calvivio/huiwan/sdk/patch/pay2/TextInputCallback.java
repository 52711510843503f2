/*
 * Passes the received text straight to startPay; PayActionCallback instead passes it an empty
 * string.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import com.calvivio.huiwan.sdk.patch.pay.TextCallback;

final class TextInputCallback implements TextCallback
{
	private PaymentPage payView;
	
	TextInputCallback(PaymentPage pv)
	{
		this.payView = pv;
	}

	@Override
	public final void onResult(String s)
	{
		payView.startPay(s);
	}

}
