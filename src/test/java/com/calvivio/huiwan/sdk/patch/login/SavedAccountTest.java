/*
 * Checks the saved-login list that SdkHelper.loadSavedUsers returns after several logins on one
 * launched game. Each login is followed by a tap that ends the session. Passwords changed on the
 * server between logins show that logging in again replaces an account's saved entry instead of
 * adding one.
 */
package com.calvivio.huiwan.sdk.patch.login;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.calvivio.huiwan.sdk.TestSupport;
import com.calvivio.huiwan.sdk.patch.bean.HuiWanUser;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.standin.StandInServer;
import com.example.shuowandemo.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedAccountTest {
    private StandInServer server;
    private MainActivity game;

    @Before
    public void setUp() {
        server = TestSupport.reset();
        // Marks external storage as mounted before the game launches, for code that checks
        // Environment.getExternalStorageState.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        game = TestSupport.launch();
    }

    private void logInAndOut(String account, String password) {
        TestSupport.logIn(game, account, password);
        game.findViewById(com.yyj.cd.yjwlo.hw.R.id.qk_img_loading).performClick();
    }

    @Test
    public void loggingInAgainReplacesTheSavedAccountAndMovesItFirst() {
        server.addAccount("player01", "old");
        server.addAccount("player02", "pw2").mobile = "13800000002";
        logInAndOut("player01", "old");
        logInAndOut("player02", "pw2");
        server.accounts.get("player01").password = "new";
        logInAndOut("player01", "new");
        server.accounts.get("player02").password = "pw3";
        // Traced: the list goes player01/old, then player02/pw2 in front, then player01/new in
        // front, and the phone login finds player02 and moves it to the front with pw3, leaving
        // two entries.
        logInAndOut("13800000002", "pw3");
        List<HuiWanUser> saved = SdkHelper.loadSavedUsers();
        assertEquals(2, saved.size());
        assertEquals("the phone names the same account", "player02", saved.get(0).getUerName());
        assertEquals("pw3", saved.get(0).getPwd());
        assertEquals("new", saved.get(1).getPwd());
    }
}
