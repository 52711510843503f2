/*
 * Handles the server's reply to order creation for PaymentPage and picks the next step. After the
 * loading state is cleared, it branches on success and on the reply code: -1 opens the
 * password-error dialog, -2 opens the pay-way picker, 2 shows a result dialog at once, and any
 * other code records the order id and time and starts the payment path that matches
 * payView.selectedPayWay. payView is package-visible so that ConfirmClickListener and
 * RetryClickListener, created here, can reach its password controller.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.util.Log;

import com.calvivio.huiwan.sdk.patch.bean.OrderInfoBean;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.network.ApiResponse;
import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.ResultListener;
import com.calvivio.huiwan.sdk.patch.view.PasswordErrorView;
import com.calvivio.huiwan.sdk.patch.view.PayWayPickerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class CreateOrderCallback implements ResultListener
{
	final PaymentPage payView;
	
	CreateOrderCallback(PaymentPage pv)
	{
		this.payView = pv;
	}
	
	@Override
	public final void onResult(ApiResponse r)
	{
		// The loading state is cleared before branching, so it ends in every outcome below,
		// failure included.
		payView.dismissLoading();
		if (r.isSuccess())
		{
			if (r.getCode() == -1)
			{
				//支付密码错误
				PasswordErrorView tv = new PasswordErrorView(payView.getContext());
				tv.showDialog();
				tv.setForgetListener(new ConfirmClickListener(this));
				tv.setRetryListener(new RetryClickListener(this));
			}
			else if (r.getCode() == -2)
			{
				if (payView.ywPayController != null)
					payView.ywPayController.dismiss();
				new PayWayPickerView(payView.getContext(),payView).showDialog();
			}
			else
			{
				OrderInfoBean orderBean = r.getData(OrderInfoBean.class);
				// A success reply whose getData returns null is handled like a failure: the button
				// state is reset and a toast is shown.
				if (orderBean == null)
				{
					payView.showPayButton(false);
					AlertUtil.showToast(payView.getContext(),"抱歉，无法创建订单");
				}
				else
				{
					if (r.getCode() == 2)
					{
						payView.showPayButton(false);
						// A callback_status of 1 picks AuthSuccessView; any other value picks
						// PayResultView.
						boolean hongbao = orderBean.callback_status == 1;
						if (hongbao)
							new AuthSuccessView(payView.getContext(),payView).showDialog();
						else
							new PayResultView(payView.getContext(),payView).showDialog();
					}
					else
					{
						//创建成功
						payView.orderId = orderBean.orderid;
						long time = orderBean.create_time;
						// A 10-digit seconds value such as 1500000000 becomes 1500000000000 ms. A
						// value already in milliseconds is at least 1000000000000, so it is left
						// as it is.
						if (time < 1000000000000L) //判断是否为秒数，如果小于12位数，就认为是秒数值，转换为毫秒
							time *= 1000;
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
						// The stored time is 14 digits, year down to second, and is always in
						// UTC+8 whatever the device's time zone.
						sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
						payView.orderTime = sdf.format(new Date(time));
						double amount = orderBean.getPaysAmount();
						// Each branch compares the way code exactly. A code that matches none of
						// them leaves the order created but starts no payment.
						if ("wxzf".equals(payView.selectedPayWay.getPayWay()))
						{
							if (payView.hasCachedQr())
								payView.createQrPayment();
							else
								payView.weChatPay(amount);
						}
						else if ("wxqrzf".equals(payView.selectedPayWay.getPayWay()))
							payView.weChatQrPay(amount);
						else if ("zfb".equals(payView.selectedPayWay.getPayWay()))
							payView.aliPay(amount);
						else if ("ylzf".equals(payView.selectedPayWay.getPayWay()))
						{
							payView.savePayWay("ylzf");
							payView.bankPay(amount);
						}
						else if ("xykzf".equals(payView.selectedPayWay.getPayWay()))
						{
							payView.savePayWay("xykzf");
							payView.bankPay(amount);
						}
						else if ("cftzf".equals(payView.selectedPayWay.getPayWay()))
						{
							payView.savePayWay("cftzf");
							try
							{
								// If any of these three plugin classes cannot be loaded, the
								// exception is swallowed and no payment task is started.
								Class.forName("com.ipaynow.plugin.api.IpaynowPlugin");
								Class.forName("com.ipaynow.plugin.utils.PreSignMessageUtil");
								Class.forName("com.ipaynow.plugin.view.IpaynowLoading");
								// The amount is scaled by 100 and cast to int, so a product of
								// 650.0 is passed as "650".
								new IpaynowPayTask(payView).execute((int)SdkHelper.multiplyMoney(amount,100.0) + "");
							}
							catch (Exception ex)
							{
								//noop
							}
						}
						else if ("ywpay".equals(payView.selectedPayWay.getPayWay()))
						{
							payView.savePayWay("ywpay");
							Log.e("YWSDK_patch", "url --> " + OrderInfoBean.getPayUrl() + "  result ==> " + r.getResult());
							// startYWPay gets the raw reply string from r.getResult(), not the
							// parsed bean.
							payView.startYWPay(r.getResult());
						}
					}
				}
			}
		}
		else
		{
			// On failure the button state is reset and the server's own message is shown as a
			// toast.
			payView.showPayButton(false);
			AlertUtil.showToast(payView.getContext(),r.getMessage());
		}
	}

}
