package com.calvivio.huiwan.sdk.patch.utils;

import android.content.Context;

import com.calvivio.huiwan.sdk.patch.SDKData;

/** Keeps a unique id from the server: in the shared uuid file and in the prefs. */
final class UidSaveCallback implements ResultCallback {
    private final String path;
    private final Context context;

    UidSaveCallback(String path, Context context) {
        this.path = path;
        this.context = context;
    }

    @Override
    public final void onCallback(boolean success, String message, String uid) {
        // Nothing is written on failure or when the id is null, so an id stored earlier stays in
        // both places.
        if (success && uid != null) {
            FileUtils.writeTextFile(uid, path, false);
            SDKData.setUi(context, uid);
        }
    }
}
