/*
 * Feeds login replies straight into LoginResultCallback and checks what reaches both the caller's
 * callback and SDKActivity.loginListener. setUp installs a listener that records every
 * LoginCallback passed to loginSuccess and ignores errors, so told counts the logins the SDK
 * announced. Each reply goes through the same pending key, and results gathers one (ok, message,
 * mobile) triple per reply.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
        // The key is registered as pending (false) before each reply, because the callback is
        // built for that same key "k".
        ApiClient.pendingStates.put("k", false);
        new LoginResultCallback("k", RuntimeEnvironment.getApplication(), "", (ok, msg, mobile) -> results.add(new Object[] {ok, msg, mobile}))
                .onSuccess(body);
    }

    @Test
    public void aNullMobileIsNoPhoneAndAReplyWithoutSignIsNoLogin() {
        // A full reply that includes login_key and sign: the test expects success, and the literal
        // string "null" as mobile must arrive as a null phone.
        reply("{\"status\":1,\"msg\":\"ok\",\"data\":{\"login_key\":\"K1\",\"hasIdcard\":\"\",\"logintime\":1700000000,\"sign\":\"S1\","
                + "\"account\":{\"username\":\"u1\",\"mobile\":\"null\",\"email\":\"\",\"mname\":\"\",\"id\":\"42\"}}}");
        assertEquals(true, results.get(0)[0]);
        assertNull("\"null\" is no phone", results.get(0)[2]);
        // This reply has no login_key and no sign, so it must fail with 登录失败, and the listener
        // must still hold only the first login.
        reply("{\"status\":1,\"msg\":\"ok\",\"data\":{\"logintime\":1,\"account\":{\"username\":\"u2\",\"mobile\":\"\",\"email\":\"\",\"mname\":\"\",\"id\":\"1\"}}}");
        assertEquals("no sign: no login", "登录失败", results.get(1)[1]);
        assertEquals(1, told.size());
    }
}
