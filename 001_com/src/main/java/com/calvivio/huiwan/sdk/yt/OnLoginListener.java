/*
 * Receives the login outcome: LoginCallback on success, LoginErrorMsg on failure.
 */
package com.calvivio.huiwan.sdk.yt;

import com.calvivio.huiwan.sdk.bean.LoginErrorMsg;

public interface OnLoginListener
{
	public void loginSuccess(LoginCallback callback);

	public void loginError(LoginErrorMsg errorMsg);
}
