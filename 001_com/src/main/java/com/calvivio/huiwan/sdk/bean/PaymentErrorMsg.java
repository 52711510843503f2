/*
 * Payment outcome holder: code is one of the four CODE constants, from success 0 to unknown 3,
 * with the amount and a message.
 */
package com.calvivio.huiwan.sdk.bean;

public class PaymentErrorMsg {
	/**
	 * 支付成功
	 */
	public static final int CODE_SUCCESS = 0;
	
	/**
	 * 支付失败
	 */
	public static final int CODE_FAILED = 1; 
	
	/**
	 * 支付取消
	 */
	public static final int CODE_CANCEL = 2; 
	
	/**
	 * 支付结果未知
	 */
	public static final int CODE_UNKNOW = 3; 
	
	/**
	 * 状态码
	 */
	public int code;
	
	/**
	 * 支付完成金额
	 */
	public double money;
	
	/**
	 * 错误消息描述
	 */
	public String msg;
}
