package com.calvivio.huiwan.sdk.patch.callback;

import android.content.Context;
import android.content.Intent;

import com.calvivio.huiwan.sdk.SDKActivity;
import com.calvivio.huiwan.sdk.base.utils.EventCallback;
import com.calvivio.huiwan.sdk.patch.download.DownloadPaths;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

import java.io.File;

/**
 * Init callback that checks for updates after initialization succeeds.
 * <p>
 * When initialization succeeds, this callback:
 * <ol>
 *   <li>Calls {@link HttpRequestManager#loadAnnouncements(Context, ResultCallback)}</li>
 *   <li>If an update is reported, launches {@link SDKActivity}
 *       with a {@code "type2"} of {@code "gameUpdate"} and
 *       the returned JSON string</li>
 *   <li>Otherwise deletes APK files starting with the current
 *       package name from the download directory</li>
 * </ol>
 * </p>
 */
public class InitCallback implements EventCallback {

    /** The application context used to launch the update page or clean up files. */
    Context appContext;

    /**
     * Creates a new init callback.
     *
     * @param context Application context for launching activities
     *                and accessing the download directory
     */
    public InitCallback(Context context) {
        this.appContext = context;
    }

    @Override
    public boolean callback(Object... args) {
        // args[0] must be a Boolean. A null first argument fails on unboxing, a non-Boolean one
        // fails the cast, and an empty array throws ArrayIndexOutOfBoundsException.
        boolean success = (Boolean) args[0];
        if (success) {
            // The check runs asynchronously: this method returns before any result arrives, so its
            // return value never reflects the update check.
            HttpRequestManager.loadAnnouncements(appContext, new ResultCallback() {
                @Override
                public void onCallback(boolean hasUpdate, String message, String json) {
                    if (hasUpdate) {
                        // Update available → launch SDKActivity in update mode
                        Intent intent = new Intent(appContext, SDKActivity.class);
                        intent.putExtra("pager_type", "type_web");
                        intent.putExtra("type2", "gameUpdate");
                        intent.putExtra("json", json);
                        // NEW_TASK is needed because appContext may not be an Activity, and
                        // starting an activity from a non-Activity context without it throws.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent);
                    } else {
                        // No update → clean up stale update APK files
                        File downloadDir = new File(DownloadPaths.downloadDir);
                        // A missing directory, or a null listing (listFiles returns null on I/O
                        // error), means there is nothing to delete.
                        if (downloadDir.exists()) {
                            File[] files = downloadDir.listFiles();
                            if (files != null && files.length != 0) {
                                String pkgName = appContext.getPackageName();
                                for (File apkFile : files) {
                                    String fileName = apkFile.getName();
                                    // Both prefix and suffix must match. For example,
                                    // "com.x.game_2.apk" is removed, but "com.x.game.tmp" and
                                    // other apps' APKs are kept. A failed delete() is ignored.
                                    if (fileName.startsWith(pkgName) && fileName.endsWith(".apk")) {
                                        apkFile.delete();
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
        // Returns false whether or not initialization succeeded.
        return false;
    }
}
