/*
 * Receives the SDK update check result and, if the startup deadline has not passed, starts
 * downloading from the returned URL.
 */
package com.calvivio.huiwan.sdk.patch;

import android.util.Log;

import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

final class UpdateCheckCallback implements ResultCallback {
    
    private VersionTool tool;

    UpdateCheckCallback(VersionTool tool) {
        this.tool = tool;
    }

    @Override
    public final void onCallback(boolean success, String message, String url) {
        // After the timer sets dispatch, the result is only ignored. On success, update itself
        // returns at once for a null or empty URL.
        if (!tool.dispatch) {
            if (success) {
                tool.update(url);
                Log.e("huiwanSDK", message);
            } else {
                Log.e("huiwanSDK", message);
            }
        }
    }
}
