package com.calvivio.huiwan.sdk.patch.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.huiwan.sdk.patch.download.DownloadPaths;
import com.calvivio.huiwan.sdk.patch.floatview.ServerUrls;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.network.AbstractResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Watches the download of the platform's own app, which the exit dialog and the float menu offer:
 * it checks the latest version, downloads the package in the background when asked, reports
 * progress to the registered callbacks and remembers once the user has taken the offer.
 */
public final class ConnectionWatcher {
    private static final ConnectionWatcher instance = new ConnectionWatcher();
    private final List<DownloadCallback> callbacks = new ArrayList<>();
    private Context context;

    public static ConnectionWatcher getInstance() {
        return instance;
    }

    public ConnectionWatcher init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public ConnectionWatcher with(Context context) {
        return init(context);
    }

    File packageFile() {
        return new File(DownloadPaths.downloadDir, "yiwan_app.apk");
    }

    /**
     * With check set, asks for the latest version of the app; with download set as well, fetches
     * the package unless it is already here.
     */
    public void start(boolean check, final boolean download, boolean notify) {
        if (!check || !AppUtils.isNetworkAvailable(context)) {
            return;
        }
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        new HttpRequestManager(config).enqueueGet(ServerUrls.baseUrl + "/app/latest", new VersionCallback(
                (success, versionCode, url) -> {
                    if (success && download && !TextUtils.isEmpty(url) && !isAvailable()) {
                        fetch(url);
                    }
                }));
    }

    private void fetch(String url) {
        HttpConfig config = new HttpConfig();
        config.cacheTime = 0;
        new HttpRequestManager(config).enqueueCustomRequest(packageFile().getAbsolutePath(), url, new AbstractResponseHandler() {
            @Override
            public void onProgress(long total, long current) {
                for (DownloadCallback callback : new ArrayList<>(callbacks)) {
                    callback.onProgress((int) (current * 100 / Math.max(total, 1)));
                }
            }

            @Override
            public void onSuccess(byte[] content) {
                for (DownloadCallback callback : new ArrayList<>(callbacks)) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                packageFile().delete();
                for (DownloadCallback callback : new ArrayList<>(callbacks)) {
                    callback.onFailed();
                }
            }
        });
    }

    /** The app's package has been downloaded. */
    public boolean isAvailable() {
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
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(DownloadCallback callback) {
        callbacks.remove(callback);
    }
}
