/*
 * Handles the reply to the account lookup that VersionTool starts at launch. A successful reply
 * that arrives before the deadline is stored AES-encrypted as the userName in the huiwan_config
 * preferences.
 */
package com.calvivio.huiwan.sdk.patch;

import android.content.Context;

import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

final class LoginCheckCallback implements ResultCallback {

    private VersionTool tool;
    private final Context context;

    LoginCheckCallback(VersionTool tool, Context context) {
        this.tool = tool;
        this.context = context;
    }

    @Override
    public final void onCallback(boolean success, String message, String data) {
        // Once DispatchTimerTask has set dispatch, replies are dropped and no preferences change.
        if (!tool.dispatch && success) {
            // Type 1111 is not the 1112 that makes initLogin return at once, so the stored name is
            // checked again on the next start.
            SdkHelper.putIntPref(context, "huiwan_config", "login_type",
                    1111);
            SdkHelper.putBooleanPref(context, "huiwan_config",
                    "encrypt", true);
            SdkHelper.putStringPref(context, "huiwan_config", "userName",
                    SdkHelper
                            .aesEncrypt(new String(ApplicationInfo.keyValue), data));
        }
    }
}
