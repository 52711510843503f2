package com.calvivio.huiwan.sdk.patch.config;

import android.os.Handler;
import android.os.Looper;

import com.calvivio.huiwan.sdk.config.Constants;
import com.calvivio.huiwan.sdk.patch.floatview.ServerUrls;
import com.calvivio.huiwan.sdk.patch.network.Cache;
import com.calvivio.huiwan.sdk.patch.network.DefaultHttpStack;
import com.calvivio.huiwan.sdk.patch.network.DiskCache;
import com.calvivio.huiwan.sdk.patch.network.DownloadController;
import com.calvivio.huiwan.sdk.patch.network.HttpStack;
import com.calvivio.huiwan.sdk.patch.network.Network;
import com.calvivio.huiwan.sdk.patch.network.ResponseDelivery;
import com.calvivio.huiwan.sdk.patch.utils.FileUtils;
import com.calvivio.huiwan.sdk.patch.utils.Logger;

import javax.net.ssl.SSLSocketFactory;

/**
 * Central HTTP configuration for the SDK's networking layer.
 * <p>
 * Holds the server endpoints and static defaults for
 * timeouts, cache sizes, and debug flags.
 * </p>
 * <p>
 * The constructor builds the static {@link Cache} disk cache on first
 * use, a {@link Network} backed by a {@link DefaultHttpStack}, a
 * main-thread {@link ResponseDelivery} and a {@link DownloadController}.
 * </p>
 */
public final class HttpConfig {

    /** Primary server URL (production default). */
    public static final String SERVER_1 = "http://sdk.example";

    /** Test server URL for the floating ball. */
    public static final String SERVER_FLOAT_LIAN_TIAO = "http://test-float.example";

    /** Floating ball page base URL. */
    public static final String SERVER_FLOAT_URL = "http://float.example";

    /** Backup server URL. */
    public static final String SERVER_2 = "http://sdk-backup.example";

    /** Test server URL. */
    public static final String SERVER_LIAN_TIAO = "http://test-api.example";

    /** Global debug flag; set by {@link #setDebug()}. */
    public static boolean DEBUG = false;

    /** Default server. */
    public static String SERVER_DEFAULT = (Constants.debug ? SERVER_LIAN_TIAO : SERVER_1);

    /** Currently active server URL. */
    public static String SERVER = SERVER_DEFAULT;

    /** Network cache directory name. */
    public static String CACHEPATH = "HuiWanLibrary/cache";

    /** Network thread pool size. */
    public static int NETWORK_POOL_SIZE = 4;

    /** HTTP timeout in milliseconds. */
    public static int TIMEOUT = 30000;

    /** Disk cache size limit in bytes. */
    public static int DISK_CACHE_SIZE = 5 * 1024 * 1024;

    /** Lazily-initialized response cache instance. */
    public static Cache mCache;

    /** Whether server-side control is used. */
    public static boolean useServerControl = false;

    /** Cookie string for session persistence across requests. */
    public static String sCookie;

    /** Maximum concurrent download tasks. */
    public static int MAX_DOWNLOAD_TASK_SIZE = 2;

    /** Network used to dispatch HTTP requests. */
    public Network mNetwork;

    /** Delivers results on the main thread. */
    public ResponseDelivery mDelivery;

    /** Download controller limited to {@link #MAX_DOWNLOAD_TASK_SIZE} tasks. */
    public DownloadController mController;

    /** Cache time setting. */
    public int cacheTime = 5;

    /** Whether to delay cached responses by {@link #delayTime}. */
    public boolean useDelayCache = false;

    /** Delay in milliseconds before a cached response is delivered. */
    public long delayTime = 500;

    /**
     * Construct with default configuration.
     */
    public HttpConfig() {
        // mCache is static and built only by the first instance. Later instances share it and
        // ignore later changes to CACHEPATH or DISK_CACHE_SIZE.
        if (mCache == null) {
            // The limit is 5 * 1024 * 1024 = 5,242,880 bytes.
            mCache = new DiskCache(
                    FileUtils.getOrCreateDir(CACHEPATH),
                    DISK_CACHE_SIZE);
        }
        // Each instance gets its own Network, delivery and download controller; only the cache is
        // shared.
        mNetwork = new Network(httpStackFactory());
        // Binding to the main looper makes results arrive on the UI thread, whichever thread
        // created this config.
        mDelivery = new ResponseDelivery(new Handler(Looper.getMainLooper()));
        // MAX_DOWNLOAD_TASK_SIZE (2 by default) is read here, so change it before constructing a
        // config.
        mController = new DownloadController(MAX_DOWNLOAD_TASK_SIZE);
    }

    /**
     * Toggle the default server between primary and backup.
     */
    public static void changeDefaultServer() {
        // In a debug build the default stays on the test server and this does nothing.
        if (!Constants.debug) {
            // Any value other than SERVER_1, including SERVER_LIAN_TIAO after setDebug(), switches
            // to SERVER_1.
            if (SERVER_DEFAULT.equals(SERVER_1)) {
                SERVER_DEFAULT = SERVER_2;
            } else {
                SERVER_DEFAULT = SERVER_1;
            }
        }
    }

    /**
     * Enable debugging mode at runtime.
     * Points all servers to the test endpoints and
     * enables logging.
     */
    public static void setDebug() {
        // Nothing here turns debug off again. DEBUG, both server fields and the float base URL
        // stay on test values.
        DEBUG = true;
        SERVER_DEFAULT = SERVER_LIAN_TIAO;
        SERVER = SERVER_LIAN_TIAO;
        ServerUrls.baseUrl = SERVER_FLOAT_LIAN_TIAO;
        Logger.debugEnabled = true;
        Logger.log("patch_setDebug  SERVER = " + SERVER);
    }

    /**
     * Toggle between primary and backup server at runtime.
     */
    public static void swichServer() {
        if (!Constants.debug) {
            // Same rule as changeDefaultServer but applied to SERVER. From the test server it
            // moves to SERVER_1.
            if (SERVER.equals(SERVER_1)) {
                SERVER = SERVER_2;
            } else {
                SERVER = SERVER_1;
            }
        }
    }

    /**
     * Reset {@link #SERVER} back to {@link #SERVER_DEFAULT}.
     */
    public static void useDefaultServer() {
        // Leaves SERVER_DEFAULT untouched, so call changeDefaultServer first to fall back to the
        // backup.
        SERVER = SERVER_DEFAULT;
    }

    /**
     * Get the cookie string for session persistence.
     *
     * @return The cookie string, or {@code null} if never set
     */
    @Deprecated
    public final String getCookieString() {
        // Reads the static sCookie, so all instances share one cookie.
        return sCookie;
    }

    /**
     * Create the default HTTP stack.
     *
     * @return A new {@link DefaultHttpStack}
     */
    public final HttpStack httpStackFactory() {
        return new DefaultHttpStack();
    }

    /**
     * Create an HTTP stack using the given SSL socket factory.
     *
     * @param factory SSL socket factory
     * @return A new {@link DefaultHttpStack}
     */
    public final HttpStack httpStackFactory(SSLSocketFactory factory) {
        return new DefaultHttpStack(null, factory);
    }

    /**
     * Set the cookie string for session persistence.
     *
     * @param cookie The cookie string from the server
     */
    @Deprecated
    public final void setCookieString(String cookie) {
        sCookie = cookie;
    }
}
