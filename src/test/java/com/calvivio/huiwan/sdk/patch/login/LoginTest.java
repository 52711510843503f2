package com.calvivio.huiwan.sdk.patch.login;

import static com.calvivio.huiwan.sdk.TestSupport.first;
import static com.calvivio.huiwan.sdk.TestSupport.logged;
import static com.calvivio.huiwan.sdk.TestSupport.toastText;
import static com.calvivio.huiwan.sdk.TestSupport.until;
import static com.calvivio.huiwan.sdk.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calvivio.huiwan.sdk.HuiWanSDK;
import com.calvivio.huiwan.sdk.SDKActivity;
import com.calvivio.huiwan.sdk.TestSupport;
import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.bean.HuiWanUser;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;
import com.calvivio.standin.StandInServer;
import com.example.shuowandemo.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupWindow;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StandInServer server;
    private MainActivity game;

    @Before
    public void setUp() {
        server = TestSupport.reset();
        // External storage is reported as mounted in every test, so the shared card is available.
        // The first test still expects the login key not to be written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandInServer.Account account = server.addAccount("player01", "secret1");
        account.mobile = "13800000001";
        account.idCard = "110101199001011234";
        game = TestSupport.launch();
    }

    /**
     * Before login, the demo's myProgressBar opens the SDK's type_login page, and the window view
     * is taken from that page's decor view.
     */
    private LoginWindowView openLogin() {
        game.findViewById(com.yyj.cd.yjwlo.hw.R.id.myProgressBar).performClick();
        SDKActivity page = TestSupport.startedPage("type_login");
        return first(page.getWindow().getDecorView(), LoginWindowView.class);
    }

    /**
     * Each input is a compound view, so the text goes into the first EditText found inside it.
     */
    private static void type(View field, String text) {
        first(field, EditText.class).setText(text);
    }

    /**
     * When the window opens on another view, the 已有账号，立即登录 link is clicked to switch to the
     * account form. The form is then looked up again.
     */
    private LoginFormView accountForm(LoginWindowView window) {
        LoginFormView form = first(window, LoginFormView.class);
        if (form == null) {
            withText(window, "已有账号，立即登录").performClick();
            form = first(window, LoginFormView.class);
        }
        return form;
    }

    private void logIn(String account, String password) {
        LoginFormView form = accountForm(openLogin());
        type(form.accountInput, account);
        type(form.passwordInput, password);
        form.loginButton.performClick();
    }

    @Test
    public void accountLoginTellsTheGameAndReportsTheRole() {
        logIn("player01", "secret1");
        until("loginSuccess", () -> HuiWanSDK.defaultSDK().isLogin());
        assertEquals("player01", ApiClient.loginCallback.username);
        // After login the demo hides myProgressBar and shows its logout and pay buttons.
        assertEquals(View.INVISIBLE, game.findViewById(com.yyj.cd.yjwlo.hw.R.id.myProgressBar).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(com.yyj.cd.yjwlo.hw.R.id.qk_img_loading).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(com.example.huiwandemo1.hw.R.id.pay).getVisibility());
        until("the role report", () -> !server.roles.isEmpty());
        assertEquals("player01", server.roles.get(0).get("username"));
        // The role report carries the demo game's role: name 你猜, type "3", grade "101".
        assertEquals("你猜", server.roles.get(0).get("role_name"));
        assertEquals("3", server.roles.get(0).get("type"));
        assertEquals("101", server.roles.get(0).get("role_grade"));
        // the login key is kept in the game's own files, not on the shared card
        assertTrue(new java.io.File(game.getFilesDir(), "sdk2appInfo.dat").exists());
        assertFalse(new java.io.File(com.calvivio.huiwan.sdk.patch.utils.StoragePaths.CONFIG_DIR, "sdk2appInfo.dat").exists());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAnEmptyFieldSendsNothing() {
        LoginWindowView window = openLogin();
        LoginFormView form = accountForm(window);
        // An empty account and then an empty password each give a local toast. No /Account/login
        // call may reach the server for either.
        form.loginButton.performClick();
        assertEquals("请输入账号", toastText());
        type(form.accountInput, "player01");
        form.loginButton.performClick();
        assertEquals("请输入密码", toastText());
        assertTrue(server.callsTo("/Account/login").isEmpty());

        type(form.passwordInput, "wrong");
        form.loginButton.performClick();
        // With a wrong password the toast shows the server's own message, and the form is shown
        // again for another try.
        until("the refusal", () -> "密码错误".equals(toastText()));
        assertFalse(HuiWanSDK.defaultSDK().isLogin());
        assertNotNull("the form is back", first(window, LoginFormView.class));
    }

    @Test
    public void theBackKeyCancelsTheLogin() {
        // The login window's context is the SDKActivity page. Pressing back there logs 取消登陆 under
        // the GameDemo tag and finishes the page.
        SDKActivity page = (SDKActivity) openLogin().getContext();
        page.onBackPressed();
        assertTrue(logged("GameDemo", "取消登陆"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theNextLoginUsesTheSavedAccountByItself() {
        logIn("player01", "secret1");
        until("the first login", () -> HuiWanSDK.defaultSDK().isLogin());
        // the game starts again
        ApplicationInfo.loggedIn = false;
        ApplicationInfo.userInfo = null;
        game = TestSupport.launch();
        LoginFormView form = accountForm(openLogin());
        // After the restart, the saved account shows as its bound phone number 13800000001, with
        // the saved password filled in. The form then logs in without a click, for 2 login calls
        // in total.
        assertEquals("the account shows as its bound phone", "13800000001", form.accountInput.getAccount());
        assertEquals("secret1", form.passwordInput.getText());
        until("the automatic login", () -> HuiWanSDK.defaultSDK().isLogin());
        assertEquals(2, server.callsTo("/Account/login").size());
    }

    private void logInAndOut(String account, String password) {
        TestSupport.logIn(game, account, password);
        game.findViewById(com.yyj.cd.yjwlo.hw.R.id.qk_img_loading).performClick();
    }

    @Test
    public void theDropDownListsChoosesAndDeletesSavedAccounts() {
        server.addAccount("player02", "secret2");
        logInAndOut("player02", "secret2");
        logInAndOut("player01", "secret1");
        LoginFormView form = accountForm(openLogin());
        assertEquals("the last one saved comes first", "13800000001", form.accountInput.getAccount());

        form.accountInput.flipView.performClick();
        ListView list = (ListView) form.accountInput.popup.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 of the drop-down list is player02. Picking it fills in both its name and its saved
        // password.
        View second = list.getAdapter().getView(1, null, list);
        list.performItemClick(second, 1, 0);
        assertEquals("player02", form.accountInput.getAccount());
        assertEquals("secret2", form.passwordInput.getText());

        form.accountInput.flipView.performClick();
        list = (ListView) form.accountInput.popup.getContentView();
        View row = list.getAdapter().getView(1, null, list);
        ((ViewGroup) row).getChildAt(2).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        withText(confirm.getWindow().getDecorView(), "删除").performClick();
        List<HuiWanUser> saved = SdkHelper.loadSavedUsers();
        assertEquals(1, saved.size());
        assertEquals("player01", saved.get(0).getUerName());
        assertEquals("the field moves to the account left", "13800000001", form.accountInput.getAccount());
    }

    @Test
    public void logoutClearsTheLoginAndOpensTheWindowAgain() throws Exception {
        logIn("player01", "secret1");
        until("the login", () -> HuiWanSDK.defaultSDK().isLogin());
        TestSupport.startedPageOrNone();
        game.findViewById(com.yyj.cd.yjwlo.hw.R.id.qk_img_loading).performClick();
        assertFalse(HuiWanSDK.defaultSDK().isLogin());
        assertNull(ApplicationInfo.userInfo);
        // The default "x" would be returned for a missing key, so getting "" shows the saved
        // password was kept as an empty string.
        assertEquals("", SdkHelper.getStringPref(game, "huiwan_config", "login_user_pwd", "x"));
        assertEquals(View.VISIBLE, game.findViewById(com.yyj.cd.yjwlo.hw.R.id.myProgressBar).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(com.example.huiwandemo1.hw.R.id.pay).getVisibility());
        LoginWindowView window = first(TestSupport.startedPage("type_login").getWindow().getDecorView(), LoginWindowView.class);
        assertEquals("the saved account waits for the user", "13800000001", accountForm(window).accountInput.getAccount());
        // After a real wait of 1.5 s and an idle, still only the first login call exists. A logout
        // must not trigger the automatic login.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals("no login without the user", 1, server.callsTo("/Account/login").size());
    }
}
