/*
 * Relays pay-choice events to PaymentPage: the WeChat choice selects wechatWay and starts payment
 * with an empty string, and the other choice opens the pay-way list.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import com.calvivio.huiwan.sdk.patch.pay.PayChoiceListener;

final class PayActionCallback implements PayChoiceListener
{
	private PaymentPage payView;

	PayActionCallback(PaymentPage pv)
	{
		this.payView = pv;
	}
	
	@Override
	public final void onWeChatSelected()
	{
		payView.selectedPayWay = payView.wechatWay;
		payView.startPay("");
	}

	@Override
	public final void onOtherSelected()
	{
		payView.showPayWays();
	}

}
