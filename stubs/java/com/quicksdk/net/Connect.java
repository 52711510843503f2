/*
 * Stand-in for the QuickSDK host's server check of a channel login. The host's server is not
 * rebuilt: the check accepts a login whose user info carries a UID and a token with the channel's
 * sign and login time, and refuses any other.
 */
package com.quicksdk.net;

import android.app.Activity;
import android.text.TextUtils;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public final class Connect {
    private static final Connect instance = new Connect();

    public static Connect getInstance() {
        return instance;
    }

    private static boolean check(UserInfo info) {
        String token = info.getToken();
        return !TextUtils.isEmpty(info.getUID()) && token != null && token.startsWith("sign=")
                && token.contains("&logintime=");
    }

    public void login(Activity activity, UserInfo info, LoginNotifier notifier) {
        if (notifier == null) {
            return;
        }
        if (check(info)) {
            notifier.onSuccess(info);
        } else {
            notifier.onFailed("check failed", "");
        }
    }

    public void login(Activity activity, UserInfo info, SwitchAccountNotifier notifier) {
        if (notifier == null) {
            return;
        }
        if (check(info)) {
            notifier.onSuccess(info);
        } else {
            notifier.onFailed("check failed", "");
        }
    }
}
