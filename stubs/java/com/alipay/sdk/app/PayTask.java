/*
 * Stand-in for Alipay's app payment (com.alipay.sdk.app.PayTask), which the source does not hold.
 * It answers cancelled (6001) unless a test has set standin.PayChannel.willPay; then, as Alipay's
 * server would, it notifies the order's notify_url and answers 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.PayChannel;

public class PayTask {
    /**
     * This stub ignores the activity, from which Alipay's PayTask opens its payment page.
     */
    public PayTask(Activity activity) {
    }

    /** Blocks like the real one; run it off the main thread. */
    public String pay(String orderInfo, boolean showLoading) {
        Map<String, String> order = PayChannel.parse(orderInfo);
        if (PayChannel.willPay && order.containsKey("notify_url")) {
            Map<String, String> notice = new LinkedHashMap<>();
            notice.put("out_trade_no", order.get("out_trade_no"));
            notice.put("total_fee", order.get("total_fee"));
            notice.put("trade_status", "TRADE_SUCCESS");
            if (PayChannel.notifyPaid(order.get("notify_url"), notice)) {
                return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
            }
            return "resultStatus={4000};memo={系统异常};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
