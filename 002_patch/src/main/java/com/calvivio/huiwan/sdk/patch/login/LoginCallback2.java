package com.calvivio.huiwan.sdk.patch.login;

import android.text.TextUtils;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

final class LoginCallback2 implements ResultCallback
{
	final LoginContext owner;
	private final String userName;
	private final String password;

	LoginCallback2(final LoginContext owner, final String userName,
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
			SdkHelper.putIntPref(owner.formView.getContext(),
					"huiwan_config",
					LoginWindowView.CONFIG_LOGIN_TYPE, LoginWindowView.TYPE_USER);
			PhoneRegisterView.access$500(owner.formView);
			owner.formView.loginWindow.saveUser(userName, password, "",
					TextUtils.isEmpty(textPhone) ? "" : textPhone);
			owner.formView.loginWindow.loginSuccess();

			if (!owner.formView.loginWindow.isShowAuthenticateTip())
			{
				if (TextUtils.isEmpty(textPhone))
				{
					owner.formView.loginWindow.showBindPhoneTip();
				} else
				{
					owner.formView.loginWindow.closeLoginWindow();
				}
			}
		} else
		{
			if (PhoneRegisterView.handler != null)
			{
				PhoneRegisterView.handler.post(new LoginFailedRetryTask(this));
			}
			AlertUtil.showToast(owner.formView.getContext(), suc, msg);
		}
	}
}
