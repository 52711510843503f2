package com.calvivio.huiwan.sdk.patch.login;

import android.content.Context;

import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.utils.Logger;

/** Runs once a login has succeeded; the game has been told already. */
final class LoginSuccessTask implements Runnable {
	private final LoginWindowView window;
	private final Context context;

	LoginSuccessTask(LoginWindowView window, Context context) {
		this.window = window;
		this.context = context;
	}

	@Override
	public final void run() {
		// Logs an empty name when no user info is set, so a missing user never throws here.
		Logger.log("login success: " + (ApplicationInfo.userInfo == null ? "" : ApplicationInfo.userInfo.username));
	}
}
