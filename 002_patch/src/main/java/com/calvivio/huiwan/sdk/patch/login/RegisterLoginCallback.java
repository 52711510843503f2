/*
 * Handles the result of a register-and-login request for the given name and password. On success
 * it stores the user login type, releases views, saves the account and reports login success. If
 * no authenticate tip is scheduled, it then shows the bind-phone tip when no phone came back, or
 * closes the window. On failure it posts LoginFailedRetryTask to PhoneRegisterView's handler when
 * one exists, and shows msg as a toast.
 */
package com.calvivio.huiwan.sdk.patch.login;

import android.text.TextUtils;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

final class RegisterLoginCallback implements ResultCallback
{
	final LoginContext owner;
	private final String userName;
	private final String password;

	RegisterLoginCallback(final LoginContext owner, final String userName,
			final String password)
	{
		this.owner = owner;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public final void onCallback(final boolean suc, final String msg,
			final String textPhone)
	{
		if (suc)
		{
			SdkHelper.putIntPref(owner.owner.getContext(),
					"huiwan_config",
					LoginWindowView.CONFIG_LOGIN_TYPE, LoginWindowView.TYPE_USER);
			owner.owner.releaseViews();
			owner.owner.loginWindow.saveUser(userName, password, "",
					TextUtils.isEmpty(textPhone) ? "" : textPhone);
			owner.owner.loginWindow.loginSuccess();

			if (!owner.owner.loginWindow.isShowAuthenticateTip())
			{
				if (TextUtils.isEmpty(textPhone))
				{
					owner.owner.loginWindow.showBindPhoneTip();
				} else
				{
					owner.owner.loginWindow.closeLoginWindow();
				}
			}
		} else
		{
			if (PhoneRegisterView.callbackHandler != null)
			{
				PhoneRegisterView.callbackHandler.post(new LoginFailedRetryTask(this));
			}
			AlertUtil.showToast(owner.owner.getContext(), suc, msg);
		}
	}
}
