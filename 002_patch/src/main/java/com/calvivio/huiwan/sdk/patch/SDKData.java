/*
 * Static holders for three string settings. Each getter rereads its value from the huiwan_config
 * preferences, with an empty-string default, and caches it in a static field.
 */
package com.calvivio.huiwan.sdk.patch;

import android.content.Context;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;

public class SDKData {

    private static String uniqueId;

    private static String speedChannel;

    private static String apkSign;

    public static String getUi(Context context) {
        uniqueId = SdkHelper.getStringPref(context, "huiwan_config",
                "unique_id", "");
        return uniqueId;
    }

    /**
     * Only setUi writes through to preferences. setSc and setApks change the cached field alone,
     * so the next getter call replaces it with the stored value.
     */
    public static void setUi(Context context, String ui) {
        SdkHelper.putStringPref(context, "huiwan_config", "unique_id", ui);
        uniqueId = ui;
    }

    public static String getSc(Context context) {
        // The stored key is spelled speed_chanel, and reads must keep that spelling to find
        // existing values.
        speedChannel = SdkHelper.getStringPref(context, "huiwan_config",
                "speed_chanel", "");
        return speedChannel;
    }

    public static void setSc(String sc) {
        speedChannel = sc;
    }

    public static String getApks(Context context) {
        apkSign = SdkHelper.getStringPref(context, "huiwan_config", "apk_sign",
                "");
        return apkSign;
    }

    public static void setApks(String apks) {
        apkSign = apks;
    }
}
