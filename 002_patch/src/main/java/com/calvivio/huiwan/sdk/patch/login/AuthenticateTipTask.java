package com.calvivio.huiwan.sdk.patch.login;

/** After a login without real-name authentication: the login page opens on AuthenticateView. */
final class AuthenticateTipTask extends LoginTipTask {
	AuthenticateTipTask(LoginWindowView window) {
		// This uses the window's own context, while BindPhoneTipTask is handed one.
		super(window.getContext(), "showAuthenticate");
	}
}
