package com.calvivio.huiwan.sdk.patch.login;

/** Asked by the code field for a verification code; true starts its countdown. */
public interface LoginCallbacks {
	/**
	 * Return false to refuse, for example on a bad number; the button then stays usable.
	 */
	boolean requestVerifyCode();
}
