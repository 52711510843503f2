/*
 * Robolectric tests of the game's start-up with the SDK: each test gets fresh SDK statics and a
 * running StandInServer from TestSupport.reset, then launches MainActivity from its launcher
 * intent. After that, it drives the main looper with until() and checks three things: the requests
 * the server recorded, the HuiWanSDK log lines, and the activities started.
 */
package com.calvivio.huiwan.sdk;

import static com.calvivio.huiwan.sdk.TestSupport.countLogged;
import static com.calvivio.huiwan.sdk.TestSupport.logged;
import static com.calvivio.huiwan.sdk.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.standin.StandInServer;
import com.example.shuowandemo.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.jar.JarFile;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Records each request by path, host and params; tests set its fields before launch to shape
     * what it replies.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        // Runs before every launch because the SDK keeps its login, hosts and singletons in
        // statics that would otherwise carry over from the last test.
        server = TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Looks for the splash by simple class name among the direct children of the content frame.
     */
    private static boolean splashShown(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getClass().getSimpleName().equals("SplashView")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The splash shows soon after launch, the game logs success, and the splash goes once looper
     * time moves on. Start-up asks for a unique id on sdk.example with appid 1001 and gameid 2001,
     * checks for a patch, checks the latest app exactly once, and starts no activity.
     */
    @Test
    public void initShowsTheSplashThenTellsTheGame() {
        MainActivity activity = TestSupport.launch();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splashShown(activity));
        until("initSuccess", () -> logged("HuiWanSDK", "success"));
        until("the splash to go", () -> {
            // Each check moves the looper clock on by a second, so the splash's timed removal can
            // run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return !splashShown(activity);
        });
        StandInServer.Call uniqueId = server.callsTo("/Event/createUniqueId").get(0);
        assertEquals("sdk.example", uniqueId.host);
        assertEquals("1001", uniqueId.params.get("appid"));
        assertEquals("2001", uniqueId.params.get("gameid"));
        assertFalse(server.callsTo("/Update/checkSDK").isEmpty());
        assertEquals("the latest-app check, once", 1, server.callsTo("/update/getLatestApp.html").size());
        assertNull("no newer patch: no restart", shadowOf(app).getNextStartedActivity());
    }

    /**
     * When the server's check reports no database connection, HttpConfig.SERVER becomes SERVER_2,
     * and a later login goes to the backup host.
     */
    @Test
    public void aFalseServerCheckMovesTheRequestsToTheOtherServer() {
        server.dbConnected = false;
        server.addAccount("switch01", "secret1");
        MainActivity game = TestSupport.launch();
        until("the server check", () -> HttpConfig.SERVER.equals(HttpConfig.SERVER_2));
        TestSupport.logIn(game, "switch01", "secret1");
        assertEquals("sdk-backup.example", server.callsTo("/Account/login").get(0).host);
    }

    @Test
    public void initFailsWithoutAnAppId() {
        // Sets HW_APPID to 0 in the package meta-data before launch, so init sees no app id.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putInt("HW_APPID", 0);
        TestSupport.launch();
        until("initFailed", () -> logged("HuiWanSDK", "未配置HW_APPID"));
        assertFalse(logged("HuiWanSDK", "success"));
    }

    /**
     * setDebug before launch sends both the unique-id request and the patch check to the test host
     * instead of sdk.example.
     */
    @Test
    public void setDebugSendsTheStartUpToTheTestHost() {
        HuiWanSDK.defaultSDK().setDebug(app);
        TestSupport.launch();
        until("the unique id request", () -> !server.callsTo("/Event/createUniqueId").isEmpty());
        assertEquals("test-api.example", server.callsTo("/Event/createUniqueId").get(0).host);
        until("the patch check", () -> !server.callsTo("/Update/checkSDK").isEmpty());
        assertEquals("test-api.example", server.callsTo("/Update/checkSDK").get(0).host);
    }

    /**
     * The back key opens an exit dialog: the 继续游戏 button and the dialog's own back key each close
     * it and log backToGame once. 确认退出 logs exit, finishes the activity and exits the process with
     * status 0.
     */
    @Test
    public void exitDialogGoesBackToTheGameOnceOrExits() {
        MainActivity activity = TestSupport.launch();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TestSupport.withText(dialog.getWindow().getDecorView(), "继续游戏").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, countLogged("HuiWanSDK", "backToGame"));

        activity.onBackPressed();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(second.isShowing());
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(second.isShowing());
        assertEquals("the back key goes back once more", 2, countLogged("HuiWanSDK", "backToGame"));

        activity.onBackPressed();
        AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
        SecurityManager before = System.getSecurityManager();
        // System.exit would end the test JVM, so this security manager turns the exit into an
        // exception that carries the status. checkPermission allows everything else, and the old
        // manager comes back in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            TestSupport.withText(third.getWindow().getDecorView(), "确认退出").performClick();
            fail("the process should end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(logged("HuiWanSDK", "exit"));
        assertTrue(activity.isFinishing());
    }

    /**
     * With the server offering patch version 121, the SDK downloads hwpatch.jar once and stores it
     * under files/hwpatch. It then starts the type_restart page, which finishes and relaunches
     * MainActivity through a launcher intent.
     */
    @Test
    public void aNewerPatchIsDownloadedAndTheGameRestarts() throws Exception {
        server.patchVersion = 121;
        TestSupport.launch();
        // peek, not get, so the intent stays queued for startedPage below.
        until("the restart page", () -> shadowOf(app).peekNextStartedActivity() != null
                && "type_restart".equals(shadowOf(app).peekNextStartedActivity().getStringExtra("pager_type")));
        assertEquals(1, server.callsTo("/patch/hwpatch.jar").size());
        // The jar's patch-version.txt entry holds the version the server sent, which shows the
        // file on disk is the downloaded one.
        try (JarFile jar = new JarFile(new File(app.getFilesDir(), "hwpatch/hwpatch.jar"))) {
            assertEquals("the downloaded patch replaces the packaged one", "121",
                    new String(jar.getInputStream(jar.getEntry("patch-version.txt")).readAllBytes(), "UTF-8"));
        }

        SDKActivity restart = TestSupport.startedPage("type_restart");
        until("the relaunch", () -> restart.isFinishing());
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(relaunch.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * With the same game version, no activity starts after init. After a second reset with
     * gameVersion 2, the type_web page opens with type2 gameUpdate, loads the update notes as HTML
     * and titles itself with the version name.
     */
    @Test
    public void aNewerGameVersionOpensTheUpdatePageTheSameVersionNothing() {
        TestSupport.launch();
        until("the update check", () -> !server.callsTo("/update/updateGame").isEmpty());
        until("init", () -> logged("HuiWanSDK", "success"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull("the same version", shadowOf(app).getNextStartedActivity());

        TestSupport.reset().gameVersion = 2;
        TestSupport.launch();
        until("the update page", () -> shadowOf(app).peekNextStartedActivity() != null);
        SDKActivity page = TestSupport.startedPage("type_web");
        assertEquals("gameUpdate", page.getIntent().getStringExtra("type2"));
        com.calvivio.huiwan.sdk.patch.view.WebPageView web = TestSupport.first(page.getWindow().getDecorView(),
                com.calvivio.huiwan.sdk.patch.view.WebPageView.class);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("新版本 1.2"));
        assertTrue(TestSupport.withText(page.getWindow().getDecorView(), "发现新版本 1.2") != null);
    }

    /**
     * Forgot-password from the login window starts a type_web page whose "h" URL the web view
     * loads. A load error swaps in LoadFailView, and 刷新 removes it and loads that URL again.
     */
    @Test
    public void theWebPageLoadsItsUrlAndRetriesAFailedLoad() {
        TestSupport.launch().findViewById(com.yyj.cd.yjwlo.hw.R.id.myProgressBar).performClick();
        View window = TestSupport.startedPage("type_login").getWindow().getDecorView();
        TestSupport.withText(window, "已有账号，立即登录").performClick();
        TestSupport.withText(window, "忘记密码").performClick();
        SDKActivity page = TestSupport.startedPage("type_web");
        String url = page.getIntent().getStringExtra("h");
        assertTrue(url, url.startsWith("https://portal.example/account/findPwd.html"));
        View root = page.getWindow().getDecorView();
        com.calvivio.huiwan.sdk.patch.view.WebPageView web = TestSupport.first(root,
                com.calvivio.huiwan.sdk.patch.view.WebPageView.class);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(TestSupport.withText(root, "忘记密码") != null);
        // Calls the client's error callback directly, as a failed load would; -2 is
        // WebViewClient.ERROR_HOST_LOOKUP.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", url);
        com.calvivio.huiwan.sdk.patch.stateview.LoadFailView failed = TestSupport.first(root,
                com.calvivio.huiwan.sdk.patch.stateview.LoadFailView.class);
        assertTrue(failed != null);
        // Loads another page first, so the next assertion passes only if the retry loads the
        // failed URL again.
        web.loadUrl("about:blank");
        TestSupport.withText(failed, "刷新").performClick();
        assertTrue(TestSupport.first(root, com.calvivio.huiwan.sdk.patch.stateview.LoadFailView.class) == null);
        assertEquals("the page loads again", url, shadowOf(web).getLastLoadedUrl());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
