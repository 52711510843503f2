/*
 * Stand-in for the ipaynow payment plugin. It answers cancelled ("02") unless a test has set
 * standin.PayChannel.willPay; then, as ipaynow's server would, it notifies the order's notifyUrl
 * and answers paid ("00"). The result comes on the main thread.
 */
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.PayChannel;

public class IpaynowPlugin {
    private static final IpaynowPlugin instance = new IpaynowPlugin();
    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return instance;
    }

    public IpaynowPlugin init(Context context) {
        return this;
    }

    public IpaynowLoading getDefaultLoading() {
        return () -> { };
    }

    public IpaynowPlugin setCustomLoading(IpaynowLoading loading) {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String preSign) {
        final ReceivePayResult target = receiver;
        new Thread(() -> {
            final ResponseParams response = new ResponseParams();
            response.respCode = settle(preSign) ? "00" : "02";
            new Handler(Looper.getMainLooper()).post(() -> target.onIpaynowTransResult(response));
        }).start();
    }

    /** Pays the order when a test asked for it. */
    public static boolean settle(String preSign) {
        Map<String, String> order = PayChannel.parse(preSign);
        if (!PayChannel.willPay || !order.containsKey("notifyUrl")) {
            return false;
        }
        Map<String, String> notice = new LinkedHashMap<>();
        notice.put("mhtOrderNo", order.get("mhtOrderNo"));
        notice.put("mhtOrderAmt", order.get("mhtOrderAmt"));
        notice.put("transStatus", "A001");
        return PayChannel.notifyPaid(order.get("notifyUrl"), notice);
    }
}
