/*
 * Handles the reply to the order query posted by PayHandler. It clears pollStopped, and on a
 * confirmed payment it closes the QR dialog, stops the poll timer and shows a result dialog.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import com.calvivio.huiwan.sdk.patch.bean.QueryOrderBean;
import com.calvivio.huiwan.sdk.patch.network.ApiResponse;
import com.calvivio.huiwan.sdk.patch.utils.ResultListener;

final class QueryResultCallback implements ResultListener
{
	private PayHandler handler;
	
	QueryResultCallback(PayHandler ph)
	{
		this.handler = ph;
	}

	@Override
	public final void onResult(ApiResponse r)
	{
		// The flag is cleared on every reply, failed ones too, before queryFinished is checked.
		handler.payView.pollStopped = false;
		if (!handler.payView.queryFinished && r.isSuccess())
		{
			QueryOrderBean bean = r.getData(QueryOrderBean.class);
			if (bean != null && bean.isPaySuccess())
			{
				if (handler.payView.qrDialog != null)
					handler.payView.qrDialog.dismiss();
				if (handler.payView.pollTimer != null)
				{
					handler.payView.pollTimer.cancel();
					handler.payView.pollTimer.purge();
				}
				//红包
				if (bean.isCallbackSuccess())
					new AuthSuccessView(handler.payView.getContext(),handler.payView).showDialog();
				else
					new PayResultView(handler.payView.getContext(),handler.payView).showDialog();
			}
		}
	}
}
