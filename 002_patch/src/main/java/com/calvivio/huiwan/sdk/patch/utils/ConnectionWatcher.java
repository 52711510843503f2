package com.calvivio.huiwan.sdk.patch.utils;

import android.content.Context;

import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.huiwan.sdk.patch.download.DownloadPaths;
import com.calvivio.huiwan.sdk.patch.floatview.ServerUrls;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Watches the platform's own app, which the exit dialog and the float menu offer: it checks the
 * latest version, keeps the callbacks that follow its download and remembers once the user has
 * taken the offer.
 */
public final class ConnectionWatcher {
    private static final ConnectionWatcher instance = new ConnectionWatcher();
    private final List<DownloadCallback> callbacks = new ArrayList<>();
    private Context context;

    public static ConnectionWatcher getInstance() {
        return instance;
    }

    public ConnectionWatcher init(Context context) {
        // The application context is kept, so this singleton holds no Activity. context stays null
        // until init or with runs.
        this.context = context.getApplicationContext();
        return this;
    }

    /**
     * This is the same as init.
     */
    public ConnectionWatcher with(Context context) {
        return init(context);
    }

    File packageFile() {
        return new File(DownloadPaths.downloadDir, "yiwan_app.apk");
    }

    /** With check set, asks for the latest version of the app. */
    public void start(boolean check, boolean download, boolean notify) {
        // Returns without any request when check is false or there is no network.
        if (!check || !AppUtils.isNetworkAvailable(context)) {
            return;
        }
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        new HttpRequestManager(config).enqueueGet(ServerUrls.latestAppUrl(), new VersionCallback(null));
    }

    /** The app's package has been downloaded. */
    public boolean isAvailable() {
        // Only tests that the file exists, not that the download finished.
        return packageFile().exists();
    }

    /** The user has taken the offer once already. */
    public boolean isHandled() {
        return SdkHelper.getBooleanPref(context, "huiwan_config", "app_offer_handled");
    }

    public void handle() {
        SdkHelper.putBooleanPref(context, "huiwan_config", "app_offer_handled", true);
    }

    public void addCallback(DownloadCallback callback) {
        // A callback is kept at most once, however often it is added.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(DownloadCallback callback) {
        callbacks.remove(callback);
    }
}
