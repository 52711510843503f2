package com.calvivio.huiwan.sdk;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** What the tests share: waiting on the looper, a clean SDK, and starting the game. */
public final class TestSupport {

    /** Runs the main looper until a condition holds, for at most ten seconds. */
    public static void until(String what, BooleanSupplier condition) {
        // This uses a wall-clock deadline. The looper is idled between checks so posted work runs.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                // The short sleep gives work on other threads time to finish.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it.
                Thread.currentThread().interrupt();
            }
        }
        // One more idle and a final check, so a condition met on the last pass still counts. A
        // failure names what was awaited.
        ShadowLooper.idleMainLooper();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The SDK keeps its state in statics, which outlive a test: put them back as a new process has them. */
    public static StandInServer reset() {
        ApplicationInfo.loggedIn = false;
        ApplicationInfo.userInfo = null;
        // the float ball and its menu are singletons bound to an activity of the last test
        clearStatic(com.calvivio.huiwan.sdk.patch.floatview.FloatBallView.class, "mInstance");
        clearStatic(com.calvivio.huiwan.sdk.patch.floatview.FloatView.class, "instance");
        clearStatic(com.calvivio.huiwan.sdk.patch.floatview.FloatView.class, "panel");
        // the barrage notice is asked for once, when its dialog is first made
        clearStatic(com.calvivio.huiwan.sdk.patch.helper.SdkHelper.class, "barrageDialog");
        // the uncached one-off requests share a manager that delivers to the last test's looper
        clearStatic(com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager.class, "uncachedManager");
        HuiWanSDK.defaultSDK().onExit();
        EventUtil.getInstance().clear();
        Constants.debug = false;
        // Hosts go back to their defaults, since tests such as the debug and server-switch ones
        // change them.
        ServerConfig.serverUrl = "http://open.server.example";
        HttpConfig.DEBUG = false;
        HttpConfig.SERVER_DEFAULT = HttpConfig.SERVER_1;
        HttpConfig.SERVER = HttpConfig.SERVER_1;
        // GET replies stay cached for minutes, on the storage of the test that made the cache
        HttpConfig.mCache = null;
        ServerUrls.baseUrl = "https://portal.example";
        Logger.debugEnabled = false;
        // the saved accounts stay on the SD card, at a path fixed when the class loads
        java.io.File[] saved = new java.io.File(com.calvivio.huiwan.sdk.patch.utils.StoragePaths.CONFIG_DIR).listFiles();
        // listFiles gives null when the directory does not exist, and the loop then does nothing.
        for (int i = 0; saved != null && i < saved.length; i++) {
            saved[i].delete();
        }
        // Reset to false for every test.
        standin.PayChannel.willPay = false;
        StandInServer server = StandInServer.start();
        // Reset after start, so each test begins with the server's defaults and no recorded calls.
        server.reset();
        return server;
    }

    private static void clearStatic(Class<?> type, String field) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            // setAccessible lets private statics be cleared. A wrong field name fails the test as
            // an AssertionError.
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the game from its launcher intent, as a device would. */
    public static MainActivity launch() {
        // The launcher action and category make the start look like a device launch. The restart
        // test checks the category.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.yyj.cd.yjwlo.hw", MainActivity.class.getName());
        MainActivity game = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // the splash, and with it the patch's event callbacks, comes 10 ms after init
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        return game;
    }

    /** Logs in through the login window, as a player would; the account must be on the server. */
    public static void logIn(MainActivity game, String account, String password) {
        logInWith(() -> game.findViewById(com.yyj.cd.yjwlo.hw.R.id.myProgressBar).performClick(), account, password);
    }

    /** Logs in through the login window that open brings up. */
    public static void logInWith(Runnable open, String account, String password) {
        open.run();
        View window = startedPage("type_login").getWindow().getDecorView();
        View quick = withText(window, "已有账号，立即登录");
        // The quick-login button is not always there and is clicked only when present.
        if (quick != null) {
            quick.performClick();
        }
        // The form is the login panel's parent when that is a view, and otherwise the whole
        // window.
        View form = first(window, com.calvivio.huiwan.sdk.patch.login.LoginPanel.class).getParent() instanceof View
                ? (View) first(window, com.calvivio.huiwan.sdk.patch.login.LoginPanel.class).getParent() : window;
        first(first(form, com.calvivio.huiwan.sdk.patch.login.LoginPanel.class), android.widget.EditText.class).setText(account);
        first(first(form, com.calvivio.huiwan.sdk.patch.login.PasswordInputView.class), android.widget.EditText.class).setText(password);
        withText(form, "进入游戏").performClick();
        // Waits for the login, then drops the pages it started but keeps announcements.
        until("the login", () -> HuiWanSDK.defaultSDK().isLogin());
        startedPageOrNone();
    }

    /** The text of the last toast, which the SDK draws in a view of its own and the game as plain text. */
    public static String toastText() {
        ShadowLooper.idleMainLooper();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // A toast without a custom view falls back to its plain text.
        if (toast == null || toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView()).getText().toString();
    }

    /** The SDK page that the last startActivity asked for, started as the system would. */
    public static SDKActivity startedPage(String pagerType) {
        ShadowApplication app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Started intents are consumed up to the match, and earlier ones are dropped. A second
        // call sees only later starts.
        for (Intent intent; (intent = app.getNextStartedActivity()) != null; ) {
            if (pagerType.equals(intent.getStringExtra("pager_type"))) {
                return Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
            }
        }
        throw new AssertionError("no " + pagerType + " page was started");
    }

    /** Drops the pages started so far, but an announcement, which comes in its own time after a login. */
    public static void startedPageOrNone() {
        ShadowApplication app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
        java.util.List<Intent> notices = new java.util.ArrayList<>();
        for (Intent intent; (intent = app.getNextStartedActivity()) != null; ) {
            if ("announcement".equals(intent.getStringExtra("type2"))) {
                notices.add(intent);
            }
        }
        // Announcements are started again, so they stay queued for a later startedPage.
        for (Intent notice : notices) {
            RuntimeEnvironment.getApplication().startActivity(notice);
        }
    }

    /** The views of a tree that show this text. */
    public static <T extends View> T withText(View root, String text) {
        // contentEquals compares the characters, so styled text matches too. The search is
        // depth-first and returns the first match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of a type in a tree, in drawing order. */
    public static <T extends View> T first(View root, Class<T> type) {
        // Depth-first, with children taken in index order.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the game logged this message under its tag. */
    public static boolean logged(String tag, String message) {
        // The message must match exactly, not as a substring.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> message.equals(item.msg));
    }

    public static long countLogged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> message.equals(item.msg)).count();
    }
}
