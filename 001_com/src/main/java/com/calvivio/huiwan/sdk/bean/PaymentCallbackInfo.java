/*
 * Plain holder for a payment's amount and message text.
 */
package com.calvivio.huiwan.sdk.bean;

public class PaymentCallbackInfo {
	
	/**
	 * 充值金额
	 */
	public double money;
	
	/**
	 * 消息描述
	 */
	public String msg;
}
