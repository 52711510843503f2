package com.calvivio.huiwan.sdk.yt;

import com.calvivio.huiwan.sdk.bean.LoginErrorMsg;

public interface OnLoginListener
{
	/**
	 * One of these is called for each login attempt.
	 */
	public void loginSuccess(LoginCallback arg0);

	public void loginError(LoginErrorMsg arg0);
}
