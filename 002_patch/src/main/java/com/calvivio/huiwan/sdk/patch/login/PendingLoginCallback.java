package com.calvivio.huiwan.sdk.patch.login;

import com.calvivio.huiwan.sdk.patch.utils.ApiClient;

/**
 * @ClassName: PendingLoginCallback
 * @Description: 提交登录验证信息
 */
final class PendingLoginCallback implements LoginPeddingListener
{
    private LoginFormView loginView;
    /**
     * 账号密码
     */
    private final String account;
    /**
     * The credentials are captured at submit time, so later edits to the fields do not change this
     * request.
     */
    private final String password;

    /**
     * 构造函数
     * <p/>
     * 1. 接收从用户登录界面传递过来的 LoginFormView 2. 接收账号密码
     *
     * @param parent
     * @param account
     * @param password
     */
    PendingLoginCallback(LoginFormView parent, String account, String password)
    {
        // The form is kept to reach its context and to build the result callback.
        loginView = parent;
        this.account = account;
        this.password = password;
    }

    /**
     * 触发事件,提交登录信息
     *
     * @see com.calvivio.huiwan.sdk.patch.login.LoginPeddingListener#onConfirm()
     */
    @Override
    public final void onConfirm()
    {
        // 提交登录信息
        ApiClient.loginWithPassword(loginView.getContext(), account, password, new LoginResultCallback(loginView, account, password));
    }
}
