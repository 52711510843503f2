/*
 * Checks that ApiResponse.parseBody fills a PayWayBean from the top-level fields of a reply, while
 * a nested object or array stays as its raw JSON text in a String field instead of being parsed.
 */
package com.calvivio.huiwan.sdk.patch.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvivio.huiwan.sdk.patch.bean.PayWayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiResponseTest {

    @Test
    public void parseBodyKeepsNestedJsonAsText() {
        PayWayBean bean = new ApiResponse("{\"status\":1,\"msg\":\"\",\"pay_status\":1,\"sort\":{\"1\":\"auth\"},\"data\":[{\"id\":1,\"pay_way\":\"zfb\",\"pay_name\":\"支付宝\"}]}")
                .parseBody(PayWayBean.class);
        assertEquals(1, bean.pay_status);
        assertEquals("{\"1\":\"auth\"}", bean.sort);
        assertTrue(bean.data.startsWith("[{"));
    }
}
