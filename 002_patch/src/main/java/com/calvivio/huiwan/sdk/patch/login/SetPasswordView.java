package com.calvivio.huiwan.sdk.patch.login;

import android.content.Context;

import com.calvivio.huiwan.sdk.patch.utils.ApiClient;

/**
 * One-tap enter: the server hands out a free account name, the user sets its password, and the
 * account is registered and logged in as on UserRegisterView.
 */
final class SetPasswordView extends UserRegisterView {

	SetPasswordView(Context context, LoginWindowView loginWindow) {
		super(context, loginWindow);
		// Asked for once, on construction; on failure the field keeps what it holds.
		ApiClient.getRandomAccount(context, (success, name, data) -> {
			if (success) {
				nameInput.setAccount(name);
			} else {
				refuse("获取账号失败，请重试");
			}
		});
	}

	@Override
	protected void buildContent(Context context) {
		super.buildContent(context);
		// The super call builds the rows first, so passwordInput exists here.
		passwordInput.setHint("请为账号设置6-30位密码");
	}
}
