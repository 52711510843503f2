package com.calvivio.huiwan.sdk.patch.download;

import android.os.Environment;

/** Where downloaded game-update packages are kept. */
public final class DownloadPaths {
    /**
     * This is read once when the class loads. It is public and not final, so it can be reassigned.
     */
    public static String downloadDir = Environment.getExternalStorageDirectory() + "/HuiWanLibrary/download";
}
