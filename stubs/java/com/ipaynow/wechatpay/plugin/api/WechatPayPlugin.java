/*
 * Stand-in for ipaynow's WeChat payment plugin: like IpaynowPlugin, unpaid ("02") unless a test
 * has set standin.PayChannel.willPay, and then it notifies the order's notifyUrl and answers "00".
 */
package com.ipaynow.wechatpay.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;

public class WechatPayPlugin {
    private static final WechatPayPlugin instance = new WechatPayPlugin();
    private ReceivePayResult receiver;

    public static WechatPayPlugin getInstance() {
        return instance;
    }

    public WechatPayPlugin init(Context context) {
        return this;
    }

    public WechatPayPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String preSign) {
        final ReceivePayResult target = receiver;
        new Thread(() -> {
            final ResponseParams response = new ResponseParams();
            response.respCode = IpaynowPlugin.settle(preSign) ? "00" : "02";
            new Handler(Looper.getMainLooper()).post(() -> target.onIpaynowTransResult(response));
        }).start();
    }
}
