package com.calvivio.huiwan.sdk.patch.login;

import android.content.Context;

/** After a login of an account without a phone: the login page opens on BindPhoneView. */
final class BindPhoneTipTask extends LoginTipTask {
	BindPhoneTipTask(LoginWindowView window, Context context) {
		super(context, "showBind");
	}
}
