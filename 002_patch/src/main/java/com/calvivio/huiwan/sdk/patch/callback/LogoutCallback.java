package com.calvivio.huiwan.sdk.patch.callback;

import android.content.Context;

import com.calvivio.huiwan.sdk.HuiWanSDK;
import com.calvivio.huiwan.sdk.SDKActivity;
import com.calvivio.huiwan.sdk.base.utils.EventCallback;
import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

/**
 * Logout callback that clears auth state and resets UI.
 * <p>
 * Performs the following cleanup sequence:
 * <ol>
 *   <li>Deletes persisted user info via {@link HttpRequestManager#deleteUserInfo(Context)}</li>
 *   <li>Clears the auth message via {@link ApiClient#setAuthMsg(Context, String)}</li>
 *   <li>If logged in:
 *     <ul>
 *       <li>Clears the in-memory {@link ApplicationInfo#userInfo}</li>
 *       <li>Sets {@link ApplicationInfo#loggedIn} to {@code false}</li>
 *       <li>Clears the saved login credentials in SharedPreferences</li>
 *       <li>Notifies {@link SDKActivity#logoutListener} if registered</li>
 *       <li>Removes the floating ball view</li>
 *     </ul>
 *   </li>
 * </ol>
 * </p>
 */
public class LogoutCallback implements EventCallback {
    private Context context;

    /**
     * Creates a new logout callback.
     *
     * @param context Context for SharedPreferences and clearing the auth message
     */
    public LogoutCallback(Context context) {
        this.context = context;
    }

    @Override
    public boolean callback(Object... args) {
        // 删除自动登录数据：清理持久化存储的用户数据
        HttpRequestManager.deleteUserInfo(context);
        ApiClient.setAuthMsg(context, null);
        // Only the first call after a login gets past here. A repeated logout skips the listener
        // and the float-view removal.
        if (ApplicationInfo.loggedIn) {
            // 标记为未登录并清除所有内存中的用户数据
            ApplicationInfo.loggedIn = false;
            ApplicationInfo.userInfo = null;
            // 清除保存的登录凭证
            SdkHelper.putStringPref(context, "huiwan_config",
                    "login_user_pwd", "");
            // Both credential keys are overwritten with empty strings rather than removed, so
            // readers get "" instead of a missing value.
            SdkHelper.putStringPref(context, "huiwan_config",
                    "phone_code", "");
            // 通知游戏层已登出事件
            if (SDKActivity.logoutListener != null) {
                // The listener runs after loggedIn and userInfo are cleared, so it sees the
                // logged-out state.
                SDKActivity.logoutListener.onLogout();
            }
            // 清除悬浮球视图
            HuiWanSDK.defaultSDK().removeFloatView();
        }
        return true;
    }
}
