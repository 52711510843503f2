/*
 * Applies the server's answer to a password login started from LoginFormView, writing straight
 * into that form's package-visible fields. On success it stores the auto-login choice and the
 * login type, drops the form's widget references and saves the account with its password and any
 * returned phone number. It then tells the login window that login succeeded and, unless
 * isShowAuthenticateTip is true, either shows a bind-phone tip or closes the window. On failure it
 * counts consecutive failures per account, shows a tip from the fifth one on, and returns the
 * window to the user login form with the server's message.
 */
package com.calvivio.huiwan.sdk.patch.login;

import android.text.TextUtils;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

/**
 * @ClassName: LoginResultCallback
 * @Description: 登录结果的处理
 */
final class LoginResultCallback implements ResultCallback
{
    private LoginFormView loginView;
    /**
     * 账号密码
     */
    private final String account;
    private final String password;

    /**
     * 默认构造函数
     * <p/>
     * 1. 接收从用户登录界面的 LoginFormView 2. 接收账号密码
     *
     * @param parent
     * @param account
     * @param password
     */
    LoginResultCallback(LoginFormView parent, String account, String password)
    {
        loginView = parent;
        this.account = account;
        this.password = password;
    }

    /**
     * 执行回调
     *
     * @see com.calvivio.huiwan.sdk.patch.utils.ResultCallback#onCallback(boolean, java.lang.String, java.lang.String)
     */
    @Override
    public final void onCallback(boolean success, String message, String mobile)
    {
        if (success)
        {
            // 将设置的值保存起来
            // 是否勾选自动登录
            SdkHelper.putBooleanPref(loginView.getContext(), "huiwan_config", "autoLogin", loginView.autoLoginChecked);
            // Both keys get the check box state: autoLogin gates the timed login in the
            // LoginFormView constructor, and autoLogin_flag sets the check box's initial state.
            SdkHelper.putBooleanPref(loginView.getContext(), "huiwan_config", "autoLogin_flag", loginView.autoLoginChecked);
            // 登录类型
            SdkHelper.putIntPref(loginView.getContext(), "huiwan_config", "login_type", 1111);

            // 将当前视图的数据释放
            loginView.accountInput = null;
            // After a successful login, any code on this form that reads these widget fields will
            // see null.
            loginView.passwordInput = null;
            loginView.findAccountView = null;
            loginView.loginButton = null;
            loginView.autoLoginCheck = null;
            loginView.registerView = null;
            loginView.phoneLoginView = null;

            // 保存用户
            String phoneNumber = "";
            if (!TextUtils.isEmpty(mobile))
            {
                phoneNumber = mobile;
            }

            // The saved password is the one typed into the form, and an empty or null mobile is
            // saved as an empty string.
            loginView.loginWindow.saveUser(account, password, "", phoneNumber);

            // 登录成功
            loginView.loginWindow.loginSuccess();

            if (!loginView.loginWindow.isShowAuthenticateTip())
            {
                if (TextUtils.isEmpty(mobile))
                {
                    // 没有绑定手机,就提示绑定手机
                    loginView.loginWindow.showBindPhoneTip();
                }
                else
                {
                    // 检查事件
                    loginView.loginWindow.checkEvent();

                    // 手机已经绑定了,关闭登录窗口
                    loginView.loginWindow.closeLoginWindow();
                }
            }
        }
        else
        {
            // The counter is kept per account. Failures on A, A, then B give 1, 2, then a reset to
            // 0 and 1. A failure while lastLoginName is still empty never resets the count.
            if (!TextUtils.isEmpty(loginView.lastLoginName) && !loginView.lastLoginName.equals(account))
            {
                loginView.failCount = 0;
            }
            loginView.lastLoginName = account;
            loginView.failCount++;

            // From the fifth consecutive failure on the same account, every further failure shows
            // the tip again, since nothing in this branch resets the count.
            if (loginView.failCount >= 5)
            {
                LoginFailTip tip = new LoginFailTip(loginView.getContext(), loginView.loginWindow);
                tip.show();
            }

            loginView.loginWindow.shake();
            loginView.loginWindow.showUserLogin();
            LoginPeddingView v = loginView.loginWindow.getLoginPeddingView();
            if (v != null)
            {
                v.hide();
            }
            // success is always false in this branch and is passed through to the toast together
            // with the server's message.
            AlertUtil.showToast(loginView.getContext(), success, message);
        }

    }
}
