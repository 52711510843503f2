package com.calvivio.huiwan.sdk.patch.login;

import java.util.TimerTask;

/**
 * @ClassName: AutoLoginTask
 * @Description: 自动登录的时间监听
 */
final class AutoLoginTask extends TimerTask
{
    /**
     * 用户的登录界面
     */
    private LoginFormView loginView;

    /**
     * 默认的构造函数
     * <p/>
     * 接收从父类传递过来的 LoginFormView
     *
     * @param parent
     */
    AutoLoginTask(LoginFormView parent)
    {
        loginView = parent;
    }

    /**
     * 定时器确认事件
     *
     * @see java.util.TimerTask#run()
     */
    @Override
    public final void run()
    {
        // Nulling the field first means a later login click will not cancel a timer that has
        // already fired.
        loginView.autoLoginTimer = null;
        // 将事件发送给 loginView
        loginView.autoLoginHandler.sendEmptyMessage(0);
    }
}
