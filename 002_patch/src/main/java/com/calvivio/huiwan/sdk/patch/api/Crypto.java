/*
 * Sends JSON bodies by POST and returns the reply as text. The two public calls differ only in the
 * target: one appends a path to ServerUrls.baseUrl, and the other takes the whole URL from
 * StoragePaths.getUpdateGameDir. Both go through one static post helper.
 */
package com.calvivio.huiwan.sdk.patch.api;

import android.content.Context;

import com.calvivio.huiwan.sdk.patch.floatview.ServerUrls;
import com.calvivio.huiwan.sdk.patch.utils.StoragePaths;
import com.calvivio.huiwan.sdk.patch.utils.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking JSON calls to the portal server, made from background tasks: the online-time report
 * and the game-update check. Each returns the reply body, or null when there is none.
 */
public final class Crypto {
    private static final Crypto instance = new Crypto();

    public static Crypto getInstance() {
        return instance;
    }

    public String reportGameOnline(Context context, String json) {
        return post(ServerUrls.baseUrl + "/online/report", json);
    }

    public String checkGameUpdate(Context context, String json) {
        return post(StoragePaths.getUpdateGameDir(), json);
    }

    /**
     * Each call opens a new connection and closes nothing shared. A null json throws a
     * NullPointerException at getBytes, and the IOException catch below does not take it.
     */
    private static String post(String url, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both limits are in milliseconds, 30 seconds each. Running past either throws a
            // SocketTimeoutException, which is an IOException and so ends in the catch below as
            // null.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // The body is encoded as UTF-8 to match the charset in the header. try-with-resources
            // closes the stream before the response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200 gives null without reading the body, so 201 and 204 count as
            // failures too.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return StringUtils.readStream(connection.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
