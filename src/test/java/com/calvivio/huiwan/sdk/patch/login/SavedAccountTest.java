package com.calvivio.huiwan.sdk.patch.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.calvivio.huiwan.sdk.SDKActivity;
import com.calvivio.huiwan.sdk.TestSupport;
import com.calvivio.huiwan.sdk.patch.bean.HuiWanUser;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedAccountTest {
    private StandInServer server;
    private LoginWindowView window;

    @Before
    public void setUp() {
        server = TestSupport.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.addAccount("player01", "secret1");
        TestSupport.launch().findViewById(com.yyj.cd.yjwlo.hw.R.id.myProgressBar).performClick();
        SDKActivity page = TestSupport.startedPage("type_login");
        window = TestSupport.first(page.getWindow().getDecorView(), LoginWindowView.class);
    }

    @Test
    public void savingAnAccountAgainReplacesItAndMovesItFirst() {
        window.saveUser("player01", "old", "", "");
        window.saveUser("player02", "pw2", "", "13800000002");
        window.saveUser("player01", "new", "", "");
        window.saveUser("13800000002", "pw3", "", "");
        List<HuiWanUser> saved = SdkHelper.loadSavedUsers();
        assertEquals(2, saved.size());
        assertEquals("the phone names the same account", "player02", saved.get(0).getUerName());
        assertEquals("pw3", saved.get(0).getPwd());
        assertEquals("new", saved.get(1).getPwd());
    }

    @Test
    public void afterLogoutTheSavedAccountWaitsForTheUser() throws Exception {
        window.saveUser("player01", "secret1", "", "");
        SdkHelper.putIntPref(window.getContext(), "huiwan_config", LoginWindowView.CONFIG_LOGIN_TYPE, LoginWindowView.TYPE_USER);
        LoginWindowView.setUnAutoLogin(window.getContext());
        TestSupport.launch().findViewById(com.yyj.cd.yjwlo.hw.R.id.myProgressBar).performClick();
        LoginWindowView next = TestSupport.first(TestSupport.startedPage("type_login").getWindow().getDecorView(), LoginWindowView.class);
        LoginFormView form = TestSupport.first(next, LoginFormView.class);
        assertEquals("player01", form.accountInput.getAccount());
        Thread.sleep(1500);
        TestSupport.until("the looper", () -> true);
        assertTrue("no login without the user", server.callsTo("/Account/login").isEmpty());
    }
}
