/*
 * Runs the QuickSDK user adapter against StandInServer through a real login. setUp resets the
 * server, adds account quick01 with a mobile and an ID card, and launches the game. It then
 * installs login and logout notifiers on the QuickSDK singleton: a logged-in UserInfo goes to
 * users, and every other outcome goes to events as a string. The tests check the token, the back
 * key as cancel, the role reports the server receives, and logout.
 */
package com.quicksdk.apiadapter.yiwan;

import static com.calvivio.huiwan.sdk.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvivio.huiwan.sdk.SDKActivity;
import com.calvivio.huiwan.sdk.TestSupport;
import com.calvivio.standin.StandInServer;
import com.example.shuowandemo.MainActivity;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The adapter as a QuickSDK host drives it: the host's notifiers set, then the adapter's calls. */
@RunWith(RobolectricTestRunner.class)
public class UserAdapterTest {
    private final List<String> events = new ArrayList<>();
    private final List<UserInfo> users = new ArrayList<>();
    private StandInServer server;
    private MainActivity game;

    @Before
    public void setUp() {
        server = TestSupport.reset();
        StandInServer.Account account = server.addAccount("quick01", "secret1");
        account.mobile = "13800000003";
        account.idCard = "110101199001011234";
        game = TestSupport.launch();
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                users.add(userInfo);
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }

            @Override
            public void onFailed(String message, String trace) {
                events.add("failed " + message);
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                events.add("logout");
            }

            @Override
            public void onFailed(String message, String trace) {
                events.add("logout failed " + message);
            }
        });
    }

    private void logIn() {
        // Fills the login page the adapter opens with the account's name and password. The host's
        // LoginNotifier is called later, hence the wait on users.
        TestSupport.logInWith(() -> UserAdapter.getInstance().login(game), "quick01", "secret1");
        until("the host's check", () -> !users.isEmpty());
    }

    @Test
    public void aLoginReachesTheHostWithTheToken() {
        logIn();
        UserInfo user = users.get(0);
        assertEquals("quick01", user.getUID());
        assertEquals("quick01", user.getUserName());
        StandInServer.Account account = server.accounts.get("quick01");
        // The token must be sign and logintime joined as a query string, both taken from the
        // server's record of this account.
        assertEquals("sign=" + account.sign + "&logintime=" + account.loginTime, user.getToken());
    }

    @Test
    public void theBackKeyIsTheHostsCancel() {
        // The login page is opened but not filled, and backing out of the type_login page must
        // reach only onCancel.
        UserAdapter.getInstance().login(game);
        SDKActivity page = TestSupport.startedPage("type_login");
        page.onBackPressed();
        assertEquals("[cancel]", events.toString());
    }

    @Test
    public void roleDataIsSentAsEnterThenLevelUpOrCreateAndNotWhenNotNumeric() {
        logIn();
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("7");
        role.setServerName("天地7区");
        role.setGameRoleID("r1");
        role.setGameRoleName("你猜");
        role.setGameUserLevel("10");
        role.setVipLevel("1");
        role.setGameBalance("0");
        // Counting from the roles already stored means only this test's reports are inspected.
        int before = server.roles.size();
        // The test expects types 3, 4 and 2, in that order, from these two non-create calls and
        // one create call.
        UserAdapter.getInstance().setGameRoleInfo(game, role, false);
        UserAdapter.getInstance().setGameRoleInfo(game, role, false);
        UserAdapter.getInstance().setGameRoleInfo(game, role, true);
        until("three reports", () -> server.roles.size() == before + 3);
        List<String> types = new ArrayList<>();
        for (int i = before; i < before + 3; i++) {
            types.add(server.roles.get(i).get("type"));
        }
        assertEquals("[3, 4, 2]", types.toString());
        assertEquals("r1", server.roles.get(before).get("roleid"));
        assertEquals("7", server.roles.get(before).get("serverid"));
        // Level "ten" is not numeric, so that report must not be sent. The next report, level 11
        // with no role id or name, must be the fourth one the server stores.
        role.setGameUserLevel("ten");
        UserAdapter.getInstance().setGameRoleInfo(game, role, false);
        UserAdapter.getInstance().setGameRoleInfo(game, new GameRoleInfo() {
            {
                setServerID("7");
                setGameUserLevel("11");
                setVipLevel("1");
                setGameBalance("0");
            }
        }, false);
        until("the numeric one", () -> server.roles.size() == before + 4);
        assertEquals("11", server.roles.get(before + 3).get("role_grade"));
    }

    @Test
    public void logoutReachesTheHostsNotifier() {
        logIn();
        // events is checked at once, so logout must call the host's onSuccess synchronously and
        // must also clear the adapter's user.
        UserAdapter.getInstance().logout(game);
        assertEquals("[logout]", events.toString());
        assertNull(UserAdapter.getInstance().getUserInfo(game));
    }
}
