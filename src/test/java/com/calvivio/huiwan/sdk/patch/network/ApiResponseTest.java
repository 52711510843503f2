package com.calvivio.huiwan.sdk.patch.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvivio.huiwan.sdk.patch.bean.OrderInfoBean;
import com.calvivio.huiwan.sdk.patch.bean.PayWayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiResponseTest {

    @Test
    public void aReplyWithNonZeroStatusSucceedsAndMapsItsData() {
        ApiResponse r = new ApiResponse("{\"status\":-1,\"msg\":\"密码错误\",\"data\":{\"orderid\":\"A1\",\"amount\":6,\"discount\":\"9.5\",\"create_time\":1700000000,\"callback_status\":1}}");
        assertTrue("-1 is an answer the pay page handles", r.isSuccess());
        assertEquals(-1, r.getCode());
        assertEquals("密码错误", r.getMessage());
        OrderInfoBean order = r.getData(OrderInfoBean.class);
        assertEquals("A1", order.orderid);
        assertEquals("a number lands in a String field", "6", order.amount);
        assertEquals(1700000000L, order.create_time);
        assertEquals(1, order.callback_status);
    }

    @Test
    public void statusZeroMissingDataAndNoReplyAreFailures() {
        ApiResponse refused = new ApiResponse("{\"status\":0,\"msg\":\"余额不足\"}");
        assertFalse(refused.isSuccess());
        assertEquals("余额不足", refused.getMessage());
        assertNull(refused.getData(OrderInfoBean.class));

        ApiResponse none = new ApiResponse("连接超时", (byte) 0);
        assertFalse(none.isSuccess());
        assertEquals("连接超时", none.getMessage());
        assertNull(none.parseBody(PayWayBean.class));

        assertFalse(new ApiResponse("<html>").isSuccess());
    }

    @Test
    public void parseBodyKeepsNestedJsonAsText() {
        PayWayBean bean = new ApiResponse("{\"status\":1,\"msg\":\"\",\"pay_status\":1,\"sort\":{\"1\":\"auth\"},\"data\":[{\"id\":1,\"pay_way\":\"zfb\",\"pay_name\":\"支付宝\"}]}")
                .parseBody(PayWayBean.class);
        assertEquals(1, bean.pay_status);
        assertEquals("{\"1\":\"auth\"}", bean.sort);
        assertTrue(bean.data.startsWith("[{"));
    }
}
