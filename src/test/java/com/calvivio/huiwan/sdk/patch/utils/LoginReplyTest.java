package com.calvivio.huiwan.sdk.patch.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvivio.huiwan.sdk.SDKActivity;
import com.calvivio.huiwan.sdk.TestSupport;
import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.bean.LoginErrorMsg;
import com.calvivio.huiwan.sdk.yt.LoginCallback;
import com.calvivio.huiwan.sdk.yt.OnLoginListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginReplyTest {
    private final List<LoginCallback> told = new ArrayList<>();
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.reset();
        ApplicationInfo.init(RuntimeEnvironment.getApplication());
        SDKActivity.loginListener = new OnLoginListener() {
            @Override
            public void loginSuccess(LoginCallback callback) {
                told.add(callback);
            }

            @Override
            public void loginError(LoginErrorMsg error) {
            }
        };
    }

    private void reply(String body) {
        ApiClient.pendingStates.put("k", false);
        new LoginResultCallback("k", RuntimeEnvironment.getApplication(), "", (ok, msg, mobile) -> results.add(new Object[] {ok, msg, mobile}))
                .onSuccess(body);
    }

    @Test
    public void aLoginReplyFillsTheUserAndTellsTheGame() {
        reply("{\"status\":1,\"msg\":\"ok\",\"data\":{\"login_key\":\"K1\",\"hasIdcard\":\"\",\"logintime\":1700000000,\"sign\":\"S1\","
                + "\"account\":{\"username\":\"u1\",\"mobile\":\"null\",\"email\":\"\",\"mname\":\"\",\"id\":\"42\"}}}");
        assertTrue(ApplicationInfo.loggedIn);
        assertEquals("K1", ApplicationInfo.userInfo.loginKey);
        assertEquals("42", ApplicationInfo.userInfo.nickname);
        assertEquals("u1", told.get(0).username);
        assertEquals("S1", told.get(0).sign);
        assertEquals(1700000000L, told.get(0).logintime);
        assertFalse(told.get(0).isAuthenticated);
        assertEquals(true, results.get(0)[0]);
        assertNull("\"null\" is no phone", results.get(0)[2]);
    }

    @Test
    public void aRefusalOrAnIncompleteReplyTellsOnlyTheView() {
        reply("{\"status\":0,\"msg\":\"密码错误\"}");
        reply("{\"status\":1,\"msg\":\"ok\",\"data\":{\"logintime\":1,\"account\":{\"username\":\"u1\",\"mobile\":\"\",\"email\":\"\",\"mname\":\"\",\"id\":\"1\"}}}");
        assertEquals("密码错误", results.get(0)[1]);
        assertEquals("no sign: no login", "登录失败", results.get(1)[1]);
        assertTrue(told.isEmpty());
    }
}
