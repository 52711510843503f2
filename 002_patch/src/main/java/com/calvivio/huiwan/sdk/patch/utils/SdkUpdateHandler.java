/*
 * Decides from a JSON update-check reply whether a newer SDK should be downloaded, and reports the
 * download URL through the callback. A positive "status" leads into "data". If the caller's
 * package name is listed in "SDK_UPDATE_PACKAGE_1", only the version-1 fields are checked;
 * otherwise the general version and URL pair is used. A non-positive status reports failure with
 * its code and message. When the online version is not newer, no callback fires at all.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.text.TextUtils;
import android.util.Log;

import com.calvivio.huiwan.sdk.patch.SDKVersion;

import org.json.JSONObject;

final class SdkUpdateHandler implements ResponseHandler {

    /**
     * 包名
     */
    private final String packageName;

    private final ResultCallback callback;

    SdkUpdateHandler(ResultCallback callback, String packageName) {
        this.callback = callback;
        this.packageName = packageName;
    }

    @Override
    public final void onSuccess(String response) {

        try {
            if (callback != null) {
                JSONObject result = new JSONObject(response);
                int status = result.optInt("status");
                String msg = result.optString("msg");
                if (status > 0) {
                    String SDK_UPDATE_VERSION, SDK_UPDATE_URL;
                    // optJSONObject gives null when "data" is absent; the next line then throws,
                    // and the catch below reports failure.
                    JSONObject data = result.optJSONObject("data");

                    String SDK_UPDATE_PACKAGES = data.optString("SDK_UPDATE_PACKAGE_1");
                    if (!TextUtils.isEmpty(SDK_UPDATE_PACKAGES)) {
                        String[] packages = SDK_UPDATE_PACKAGES.replace("|", "@").split("@");
                        for (String pkg : packages) {
                            if (TextUtils.isEmpty(pkg))
                                continue;
                            if (packageName.equals(pkg)) {
                                // optInt yields 0 for a missing key, so an absent version is
                                // compared as 0.
                                SDK_UPDATE_VERSION = data.optInt("SDK_UPDATE_VERSION_1") + "";
                                Log.e("appSDK", "sdk part update-->online_version:" + SDK_UPDATE_VERSION + ",local_version:" + SDKVersion.VERSION_CODE());
                                if (Integer.valueOf(SDK_UPDATE_VERSION) > SDKVersion.VERSION_CODE()) {
                                    SDK_UPDATE_URL = data.optString("SDK_UPDATE_URL_1");
                                    callback.onCallback(true, "sdk part update download", SDK_UPDATE_URL);
                                }
                                // A matching package ends the check here even when nothing newer
                                // is found, so the general update fields are never consulted for
                                // it.
                                return;
                            }
                        }
                    }

                    // Reached when the package list is empty or does not contain this package.
                    SDK_UPDATE_VERSION = data.optInt("SDK_UPDATE_VERSION") + "";
                    Log.e("appSDK", "sdk update-->online_version:" + SDK_UPDATE_VERSION + ",local_version:" + SDKVersion.VERSION_CODE());
                    if (Integer.valueOf(SDK_UPDATE_VERSION) > SDKVersion.VERSION_CODE()) {
                        SDK_UPDATE_URL = data.optString("SDK_UPDATE_URL");
                        callback.onCallback(true, "sdk update download", SDK_UPDATE_URL);
                    }

                }else{
                    callback.onCallback(false, "code=" + status + ",msg=" + msg, null);
                }

            }
        } catch (Exception e) {
            // Catches parse errors, including a missing "data" object.
            callback.onCallback(false, "check SDK failure", null);
        }
    }

    @Override
    public final void onFailure(String error) {
        if (callback!=null)
            callback.onCallback(false, error, null);
    }
}
