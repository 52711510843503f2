package com.calvivio.huiwan.sdk.patch.login;

import android.os.Handler;
import android.os.Message;

/**
 * @ClassName: AutoLoginHandler
 * @Description: 处理自动登录的用户名密码的检测
 */
final class AutoLoginHandler extends Handler
{
    /**
     * 传递进来的用户登录界面
     */
    private LoginFormView loginView;

    /**
     * 默认的构造函数
     * <p/>
     * 接收传递过来的 loginView
     *
     * @param activity
     */
    AutoLoginHandler(LoginFormView activity)
    {
        // The form is held strongly for as long as this handler lives.
        loginView = activity;
    }

    /**
     *
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg)
    {
        // 执行登录按钮的点击
        loginView.loginButton.performClick();
    }
}
