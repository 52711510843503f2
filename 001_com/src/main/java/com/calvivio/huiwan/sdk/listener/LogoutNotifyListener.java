package com.calvivio.huiwan.sdk.listener;

/**
 * LogoutNotifyListener
 *
 *notify logout
 */
public interface LogoutNotifyListener {
    /**
     * Called when the user is logged out.
     */
    void onLogout();
}
