/*
 * Receives the WeChat Pay plugin result, logs its message or code, and clears the page's
 * processing state. Codes 00 and 03 run the page's order query. Codes 01 and 02 query through
 * ApiClient and show a cancelable AuthFailView. Any other code stops after logging.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.text.TextUtils;

import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;
import com.calvivio.huiwan.sdk.patch.utils.Logger;

final class WechatPayResultReceiver implements ReceivePayResult {
    private WechatPayTask task;

    WechatPayResultReceiver(WechatPayTask task) {
        this.task = task;
    }

    @Override
    public final void onIpaynowTransResult(ResponseParams response) {
        String errorCode = response.respCode;
        String errorMsg = response.respMsg;
        Logger.log(TextUtils.isEmpty(errorMsg) ? errorCode : errorMsg);
        PaymentPage.setProcessing(task.owner, false);

        if (errorCode.equals("00")) {
            task.owner.queryOrder();
        }

        // This chain is separate from the 00 check above. A 00 code matches none of its branches,
        // so the order is not queried twice.
        if (errorCode.equals("02")) {
            ApiClient.queryOrder(task.owner.getContext(), task.owner.orderId);
            new AuthFailView(task.owner.getContext(), task.owner).setCancelable(true).showDialog();
        } else if (errorCode.equals("01")) {
            ApiClient.queryOrder(task.owner.getContext(), task.owner.orderId);
            new AuthFailView(task.owner.getContext(), task.owner).setCancelable(true).showDialog();
        } else if (errorCode.equals("03")) {
            task.owner.queryOrder();
        }
    }
}
