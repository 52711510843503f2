/*
 * Tests ApiClient's request path and the reply handlers that receive its responses. All results go
 * to one ResultCallback that records each (success, message, data) call in results. Each test
 * starts from TestSupport.reset() and ApplicationInfo.init. It then either makes a live request,
 * fails it on purpose, or feeds JSON replies straight into a handler's onSuccess, and checks what
 * the recorder saw.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvivio.huiwan.sdk.TestSupport;
import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final List<Object[]> results = new ArrayList<>();
    /**
     * Each call becomes an Object[] in arrival order: index 0 is the success flag, 1 the message
     * and 2 the data, which is how the assertions below index it.
     */
    private final ResultCallback record = (success, message, data) -> results.add(new Object[] {success, message, data});
    private Context context;

    @Before
    public void setUp() {
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        ApplicationInfo.init(context);
    }

    @Test
    public void requestUniqueIdFailsWhenTheServerIsDown() {
        // With StandInServer stopped the request cannot be answered, so the test expects a failure
        // callback carrying 请求失败.
        StandInServer.stop();
        ApiClient.requestUniqueId(context, record);
        // The result arrives asynchronously, so the test polls until the recorder holds something.
        // The size check afterwards confirms that only one callback came by then.
        TestSupport.until("the failure", () -> !results.isEmpty());
        assertEquals(false, results.get(0)[0]);
        assertEquals("请求失败", results.get(0)[1]);
        assertEquals(1, results.size());
    }

    @Test
    public void handlersReadTheEnvelope() {
        // Three envelopes: status 0 with a msg, status 1 without data, and text that is not JSON.
        // The test expects, in order, the server's msg, a failure, and 数据解析失败.
        new UniqueIdCallback(record).onSuccess("{\"status\":0,\"msg\":\"拒绝\"}");
        new UniqueIdCallback(record).onSuccess("{\"status\":1,\"msg\":\"ok\"}");
        new UniqueIdCallback(record).onSuccess("not json");
        assertEquals(3, results.size());
        assertEquals("拒绝", results.get(0)[1]);
        assertEquals("no data is a failure", false, results.get(1)[0]);
        assertEquals("数据解析失败", results.get(2)[1]);
    }

    @Test
    public void paramsAreSentAsAFormWithDeviceFieldsAndSign() throws Exception {
        ParamBuilder params = new ParamBuilder();
        params.put("username", "张三");
        params.put("amount", 6.5);
        params.addDeviceFields(context);
        // Reads the form body the entity would send. The Chinese value must appear percent-encoded
        // as UTF-8, and the device fields add agent_game.
        String body = new String(params.toHttpEntity().getContent().readAllBytes(), "UTF-8");
        assertTrue(body, body.contains("username=%E5%BC%A0%E4%B8%89"));
        assertTrue(body, body.contains("amount=6.5"));
        assertTrue(body, body.contains("agent_game=hwdemo"));
        // The same fields put in the opposite order must give the same sign, while changing one
        // value (amount 6.5 to 7) must change it.
        ParamBuilder same = new ParamBuilder();
        same.addDeviceFields(context);
        same.put("amount", 6.5);
        same.put("username", "张三");
        assertEquals("the sign does not depend on order", params.sign(), same.sign());
        same.put("amount", 7);
        assertFalse(params.sign().equals(same.sign()));
    }

    @Test
    public void aPatchIsOfferedOnlyWhenNewerAndForThisPackageFirst() {
        String pkg = context.getPackageName();
        // Version 120 counts as the one already present and must give no callback. Version 121 is
        // newer and is offered with its URL as the data.
        new SdkUpdateHandler(record, pkg).onSuccess("{\"status\":1,\"data\":{\"SDK_UPDATE_VERSION\":120,\"SDK_UPDATE_URL\":\"u0\"}}");
        assertTrue("the same version: nothing", results.isEmpty());
        new SdkUpdateHandler(record, pkg).onSuccess("{\"status\":1,\"data\":{\"SDK_UPDATE_VERSION\":121,\"SDK_UPDATE_URL\":\"u1\"}}");
        assertEquals("u1", results.get(0)[2]);
        // SDK_UPDATE_PACKAGE_1 lists this package among |-separated names, so its own
        // SDK_UPDATE_VERSION_1 of 119 applies instead of 125. Being older than 120 it is not
        // offered, and the count stays at 1.
        new SdkUpdateHandler(record, pkg).onSuccess("{\"status\":1,\"data\":{\"SDK_UPDATE_PACKAGE_1\":\"a.b|" + pkg
                + "\",\"SDK_UPDATE_VERSION_1\":119,\"SDK_UPDATE_VERSION\":125,\"SDK_UPDATE_URL\":\"u2\"}}");
        assertEquals("a listed package takes its own, older version", 1, results.size());
        // A status 0 envelope must reach the callback as a failure, as the second recorded result.
        new SdkUpdateHandler(record, pkg).onSuccess("{\"status\":0,\"msg\":\"维护中\"}");
        assertEquals(false, results.get(1)[0]);
    }
}
