/*
 * Receives the Ipaynow payment result, clears the page's processing state, and picks the follow-up
 * by response code. Success, unknown or unrecognised codes run the page's own order query. A
 * cancel or a failure queries the order through ApiClient and shows a cancelable AuthFailView.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;

final class IpaynowResultReceiver implements ReceivePayResult {
    private IpaynowPayTask task;

    IpaynowResultReceiver(IpaynowPayTask task) {
        this.task = task;
    }

    @Override
    public final void onIpaynowTransResult(ResponseParams response) {
        // The local names cross over: errorCode holds respCode, and errorMsg holds the response's
        // errorCode field. A null respCode throws at the first equals.
        String errorCode = response.respCode;
        String errorMsg = response.errorCode;
        String respMsg = response.respMsg;
        StringBuilder result = new StringBuilder();
        // Runs before branching, so the processing state is reset for every code, including
        // unrecognised ones.
        PaymentPage.setProcessing(task.owner, false);

        if (errorCode.equals("00")) {
            result.append("交易状态:成功");
            task.owner.queryOrder();
        } else if (errorCode.equals("02")) {
            result.append("交易状态:取消");
            ApiClient.queryOrder(task.owner.getContext(), task.owner.orderId);
            new AuthFailView(task.owner.getContext(), task.owner).setCancelable(true).showDialog();
        } else if (errorCode.equals("01")) {
            result.append("交易状态:失败").append("\n")
                  .append("错误码:").append(errorMsg)
                  .append("原因:" + respMsg);
            ApiClient.queryOrder(task.owner.getContext(), task.owner.orderId);
            new AuthFailView(task.owner.getContext(), task.owner).setCancelable(true).showDialog();
        } else if (errorCode.equals("03")) {
            result.append("交易状态:未知").append("\n")
                  .append("原因:" + respMsg);
            task.owner.queryOrder();
        } else {
            result.append("respCode=").append(errorCode).append("\n")
                  .append("respMsg=").append(respMsg);
            task.owner.queryOrder();
        }
    }
}
