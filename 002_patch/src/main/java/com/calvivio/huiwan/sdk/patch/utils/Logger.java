package com.calvivio.huiwan.sdk.patch.utils;

import android.util.Log;

/** The SDK's debug log; silent unless debugging is on. */
public final class Logger {
    /**
     * This is public and mutable; set it to true to see messages under the HuiWanSDK tag.
     */
    public static boolean debugEnabled = false;

    public static void log(String message) {
        if (debugEnabled) {
            // String.valueOf logs a null message as "null" instead of failing.
            Log.d("HuiWanSDK", String.valueOf(message));
        }
    }
}
