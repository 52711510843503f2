/*
 * Drives the SDK's login window through the demo game under Robolectric. Each test clicks the
 * game's view that starts the type_login page and finds a registration or login panel in that
 * page's decor view. It then fills the panel's EditTexts, taps labelled buttons, and checks
 * toasts, the StandInServer's records and the login state. setUp gives every test a fresh server
 * from TestSupport.reset and a newly launched MainActivity, and tests add accounts to that server
 * before opening the window. Steps that wait on a server reply go through until, while checks made
 * before any request read the toast at once.
 */
package com.calvivio.huiwan.sdk.patch.login;

import static com.calvivio.huiwan.sdk.TestSupport.first;
import static com.calvivio.huiwan.sdk.TestSupport.toastText;
import static com.calvivio.huiwan.sdk.TestSupport.until;
import static com.calvivio.huiwan.sdk.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calvivio.huiwan.sdk.HuiWanSDK;
import com.calvivio.huiwan.sdk.SDKActivity;
import com.calvivio.huiwan.sdk.TestSupport;
import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;
import com.calvivio.standin.StandInServer;
import com.example.shuowandemo.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The server that setUp gets from TestSupport.reset; tests add accounts to it and read back
     * SMS codes, account fields and real names.
     */
    private StandInServer server;
    private MainActivity game;

    @Before
    public void setUp() {
        server = TestSupport.reset();
        game = TestSupport.launch();
    }

    /**
     * Clicking myProgressBar in the game starts the type_login page, and the LoginWindowView is
     * taken from that page's decor view, so each call works on the window of the page just
     * started.
     */
    private LoginWindowView openLogin() {
        game.findViewById(com.yyj.cd.yjwlo.hw.R.id.myProgressBar).performClick();
        return first(TestSupport.startedPage("type_login").getWindow().getDecorView(), LoginWindowView.class);
    }

    /**
     * Fills the first EditText inside the given view, so a test can pass a whole input panel such
     * as a LoginPanel or CodeSenderView rather than its text field.
     */
    private static void type(View field, String text) {
        first(field, EditText.class).setText(text);
    }

    /**
     * Drops any code already held for the phone first, so the wait below only ends on a code sent
     * by this tap and not on one left from an earlier request.
     */
    private String requestCode(View form, String phone) {
        server.smsCodes.remove(phone);
        withText(form, "获取验证码").performClick();
        until("the SMS code", () -> server.smsCode(phone) != null);
        return server.smsCode(phone);
    }

    @Test
    public void aNewPhoneRegistersAndLogsIn() {
        // 13900000009 is given to an existing account so that the registration form has a taken
        // number to refuse.
        server.addAccount("taken01", "secret1").mobile = "13900000009";
        LoginWindowView window = openLogin();
        withText(window, "手机注册").performClick();
        PhoneRegisterView view = first(window, PhoneRegisterView.class);
        type(view.phoneInput, "13900000009");
        withText(view, "获取验证码").performClick();
        until("the refusal", () -> "手机号已被注册".equals(toastText()));
        // The refusal comes before any code is sent, so the server holds none for that number.
        assertNull("no code for a taken number", server.smsCode("13900000009"));

        type(view.phoneInput, "13900000001");
        String code = requestCode(view, "13900000001");
        type(view.passwordInput, "pass123");
        // Types a code sure to differ from the real one: if the server sent 000000 the test types
        // 000001, otherwise it types 000000.
        type(view.codeInput, code.equals("000000") ? "000001" : "000000");
        withText(view, "注册").performClick();
        until("the wrong code", () -> "验证码错误".equals(toastText()));

        // Looks the PhoneRegisterView up again instead of reusing the old reference, so the
        // correct code goes into whichever instance the window holds after the refusal.
        view = first(window, PhoneRegisterView.class);
        type(view.codeInput, code);
        withText(view, "注册").performClick();
        until("the login", () -> HuiWanSDK.defaultSDK().isLogin());
        // For a phone registration the reported user name is the phone number itself.
        assertEquals("13900000001", ApiClient.loginCallback.username);
    }

    @Test
    public void aRegisteredPhoneLogsInWithItsCode() {
        server.addAccount("phone01", "secret1").mobile = "13900000002";
        LoginWindowView window = openLogin();
        withText(window, "已有账号，立即登录").performClick();
        withText(window, "手机登录").performClick();
        PhoneLoginView view = first(window, PhoneLoginView.class);
        type(view.phoneInput, "13900000002");
        withText(view, "登录").performClick();
        // Read without waiting, because an empty code is refused before any request is made.
        assertEquals("请输入验证码", toastText());
        type(view.codeInput, requestCode(view, "13900000002"));
        withText(view, "登录").performClick();
        until("the login", () -> HuiWanSDK.defaultSDK().isLogin());
        // Logging in by phone reports the account's own name, not the number it was found by.
        assertEquals("phone01", ApiClient.loginCallback.username);
    }

    @Test
    public void anAccountNameAndTheOneTapNameRegisterAndLogIn() {
        LoginWindowView window = openLogin();
        withText(window, "手机注册").performClick();
        withText(window, "账号注册").performClick();
        UserRegisterView view = first(window, UserRegisterView.class);
        type(view.nameInput, "abc");
        type(view.passwordInput, "pass123");
        withText(view, "注册并登录").performClick();
        // abc has three characters, fewer than the six the rule needs, and the toast is read at
        // once because the check runs on the form.
        assertEquals("账号由6-20位字母或数字组成", toastText());
        type(view.nameInput, "newname01");
        withText(view, "注册并登录").performClick();
        until("the login", () -> HuiWanSDK.defaultSDK().isLogin());
        assertEquals("newname01", ApiClient.loginCallback.username);

        // Starts over with a newly launched game so that the one-tap flow runs without the session
        // of the account just registered.
        TestSupport.reset();
        game = TestSupport.launch();
        window = openLogin();
        withText(window, "一键进入").performClick();
        SetPasswordView quick = first(window, SetPasswordView.class);
        // The one-tap page fills its name field after it opens, so the test waits for a name and
        // then expects the login under that exact name.
        until("the offered name", () -> !quick.nameInput.getAccount().isEmpty());
        String name = quick.nameInput.getAccount();
        type(quick.passwordInput, "pass123");
        withText(quick, "注册并登录").performClick();
        until("the login", () -> HuiWanSDK.defaultSDK().isLogin());
        assertEquals(name, ApiClient.loginCallback.username);
        assertTrue(server.accounts.containsKey(name));
    }

    @Test
    public void forgotPasswordAndFindAccountOpenTheirPages() {
        LoginWindowView window = openLogin();
        withText(window, "已有账号，立即登录").performClick();
        withText(window, "忘记密码").performClick();
        // The intent is read straight after the tap with no wait, so the page is started during
        // the click itself.
        Intent forgot = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("type_web", forgot.getStringExtra("pager_type"));
        // The forgot-password tap opens a type_web page whose extras carry the
        // /account/findPwd.html path.
        assertTrue(forgot.getStringExtra("h").contains("/account/findPwd.html"));
        withText(window, "找回账号").performClick();
        Intent find = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(find.getStringExtra("h").contains("/account/findAccount.html"));
        assertEquals("找回账号", find.getStringExtra("t"));
    }

    @Test
    public void withoutAPhoneTheBindViewOpensWithoutARealNameTheRealNameView() {
        // This account has an ID card but no phone, so logging in leads to the bind-phone page
        // first.
        server.addAccount("nophone1", "secret1").idCard = "110101199001011234";
        TestSupport.logIn(game, "nophone1", "secret1");
        // peekNextStartedActivity only looks, leaving the started intent queued for startedPage.
        until("the bind page", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SDKActivity page = TestSupport.startedPage("type_login");
        BindPhoneView bind = first(page.getWindow().getDecorView(), BindPhoneView.class);
        // The phone goes into the first LoginPanel of the bind view and the code into its
        // CodeSenderView.
        type(first(bind, LoginPanel.class), "13900000003");
        String code = requestCode(bind, "13900000003");
        type(first(bind, CodeSenderView.class), code);
        withText(bind, "绑定手机").performClick();
        until("the binding", () -> "13900000003".equals(server.accounts.get("nophone1").mobile));

        // The second account has a phone but no real name, so its login leads to the real-name
        // page instead of the bind page.
        StandInServer.Account anonymous = server.addAccount("noname01", "secret1");
        anonymous.mobile = "13900000004";
        // the game starts again
        ApplicationInfo.loggedIn = false;
        ApplicationInfo.userInfo = null;
        game = TestSupport.launch();
        TestSupport.logIn(game, "noname01", "secret1");
        until("the real-name page", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        page = TestSupport.startedPage("type_login");
        AuthenticateView auth = first(page.getWindow().getDecorView(), AuthenticateView.class);
        LoginPanel name = first(auth, LoginPanel.class);
        type(name, "Tom");
        withText(auth, "提交认证").performClick();
        // Tom is Latin letters, not the 2 to 6 Chinese characters the rule asks for, so the submit
        // is refused at once.
        assertEquals("姓名由2-6位中文组成", toastText());
        type(name, "张三");
        // The ID-card panel is found by position, as the third child of the AuthenticateView; a
        // change to the order of its children breaks this lookup.
        LoginPanel idCard = (LoginPanel) ((android.view.ViewGroup) auth).getChildAt(2);
        type(idCard, "110101199001011234");
        withText(auth, "提交认证").performClick();
        until("the real name", () -> "张三".equals(server.accounts.get("noname01").realName));
        // A successful submit finishes the page that showed the form.
        assertTrue(page.isFinishing());
    }
}
