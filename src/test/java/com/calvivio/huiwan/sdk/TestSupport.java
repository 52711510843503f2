package com.calvivio.huiwan.sdk;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calvivio.huiwan.sdk.base.utils.EventUtil;
import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.config.Constants;
import com.calvivio.huiwan.sdk.config.ServerConfig;
import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.huiwan.sdk.patch.floatview.ServerUrls;
import com.calvivio.huiwan.sdk.patch.utils.Logger;
import com.calvivio.standin.StandInServer;
import com.example.shuowandemo.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** What the tests share: waiting on the looper, a clean SDK, and starting the game. */
public final class TestSupport {

    /** Runs the main looper until a condition holds, for at most ten seconds. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The SDK keeps its state in statics, which outlive a test: put them back as a new process has them. */
    public static StandInServer reset() {
        ApplicationInfo.loggedIn = false;
        ApplicationInfo.userInfo = null;
        HuiWanSDK.defaultSDK().onExit();
        EventUtil.getInstance().clear();
        Constants.debug = false;
        ServerConfig.serverUrl = "http://open.server.example";
        HttpConfig.DEBUG = false;
        HttpConfig.SERVER_DEFAULT = HttpConfig.SERVER_1;
        HttpConfig.SERVER = HttpConfig.SERVER_1;
        ServerUrls.baseUrl = "https://portal.example";
        Logger.debugEnabled = false;
        StandInServer server = StandInServer.start();
        server.reset();
        return server;
    }

    /** Starts the game from its launcher intent, as a device would. */
    public static MainActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.yyj.cd.yjwlo.hw", MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Whether the game logged this message under its tag. */
    public static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> message.equals(item.msg));
    }

    public static long countLogged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> message.equals(item.msg)).count();
    }
}
