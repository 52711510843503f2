/*
 * Value pair for a failed login: a code, such as CODE_OTHER or CODE_CANCEL, with a message text.
 */
package com.calvivio.huiwan.sdk.bean;

public class LoginErrorMsg {
	/**
	 * 其他错误
	 */
	public static final int CODE_OTHER = 1; 
	
	/**
	 * 取消
	 */
	public static final int CODE_CANCEL = 16; 
	
	/**
	 * 错误code
	 */
	public int code;
	
	/**
	 * 错误描述
	 */
	public String msg;
	
	public LoginErrorMsg(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}
}
