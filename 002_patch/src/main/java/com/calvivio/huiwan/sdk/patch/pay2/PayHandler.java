/*
 * Handles two kinds of messages for PaymentPage: an order query triggered by either of two what
 * codes, and a result string in msg.obj that decides whether to query the order or show
 * AuthFailView.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.os.Handler;
import android.os.Message;

import com.calvivio.huiwan.sdk.patch.bean.QueryOrderBean;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;

final class PayHandler extends Handler
{
	PaymentPage payView;
	
	PayHandler(PaymentPage pv)
	{
		this.payView = pv;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		//此handler接收的消息分两种，第一种按msg.what常量查询订单，第二种的msg.obj为支付宝同步返回结果字符串
		if (msg.what == 16777215 || msg.what == 16777212)
		{
			// pollStopped is set before the query is posted, and QueryResultCallback clears it
			// when the reply comes back.
			payView.pollStopped = true;
			ApiClient.postForResult(payView.getContext(),QueryOrderBean.getQueryUrl(),QueryOrderBean.buildQueryParams(payView.orderId),new QueryResultCallback(this));
		}
		else
		{
			//支付宝回调
			String result = (String)msg.obj;
			// A null result skips parsing and counts as success.
			boolean valid = true;
			if (result != null)
			{
				String[] resultPart = result.split(";");
				// The text between the first "{" and the last "}" of the first ";" part is read as
				// an int, so "a={9000};b={x}" gives 9000.
				String str = resultPart[0].substring(resultPart[0].indexOf("{") + 1, resultPart[0].lastIndexOf("}"));
				valid = Integer.parseInt(str) == 9000;
			}
			if (valid)
			{
				//当成支付成功处理，查询服务器
				payView.queryOrder();
			}
			else
			{
				ApiClient.queryOrder(payView.getContext(),payView.orderId);
				new AuthFailView(payView.getContext(),payView).setCancelable(true).showDialog();
			}
		}
	}
	
	
	
	
}
