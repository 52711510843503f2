/*
 * Interprets an order-status response for the task that asked. A paid order shows a success or
 * result view, depending on whether the callback succeeded. For the ylzf pay way, an unpaid or
 * failed query runs queryOrder again until queryCount equals 5, then resets it and shows a failure
 * view. For other pay ways, an unpaid result passes the order id to ApiClient.queryOrder and then
 * shows PayWayDialog while processing is set, or AuthFailView otherwise.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import com.calvivio.huiwan.sdk.patch.bean.QueryOrderBean;
import com.calvivio.huiwan.sdk.patch.network.ApiResponse;
import com.calvivio.huiwan.sdk.patch.pay.PayWayDialog;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;
import com.calvivio.huiwan.sdk.patch.utils.ResultListener;

final class QueryOrderCallback implements ResultListener {
    /**
     * Gives access to the task's page, whose orderId, processing, selectedPayWay and queryCount
     * drive the branches.
     */
    private QueryOrderTask queryTask;

    QueryOrderCallback(QueryOrderTask queryOrderTask) {
        this.queryTask = queryOrderTask;
    }

    @Override
    public final void onResult(ApiResponse response) {
        // Loading is cleared before any branch, including the retry path that starts a new query.
        this.queryTask.payActivity.dismissLoading();
        if (response.isSuccess()) {
            QueryOrderBean bean = (QueryOrderBean) response.parseData(QueryOrderBean.class);
            // Missing data skips the ylzf retry and is handled like an unpaid order on other pay
            // ways.
            if (bean == null) {
                ApiClient.queryOrder(this.queryTask.payActivity.getContext(), this.queryTask.payActivity.orderId);
                if (this.queryTask.payActivity.processing) {
                    new PayWayDialog(this.queryTask.payActivity.getContext(), this.queryTask.payActivity).setCancelable(true).show();
                    return;
                }
                new AuthFailView(this.queryTask.payActivity.getContext(), this.queryTask.payActivity).setCancelable(true).showDialog();
            } else if (bean.isPaySuccess()) {
                if (bean.isCallbackSuccess()) {
                    new AuthSuccessView(this.queryTask.payActivity.getContext(), this.queryTask.payActivity).showDialog();
                } else {
                    new PayResultView(this.queryTask.payActivity.getContext(), this.queryTask.payActivity).showDialog();
                }
            } else if ("ylzf".equals(this.queryTask.payActivity.selectedPayWay.getPayWay())) {
                // This callback only resets queryCount. On any value other than exactly 5 it
                // queries again.
                if (this.queryTask.payActivity.queryCount == 5) {
                    this.queryTask.payActivity.queryCount = 0;
                    ApiClient.queryOrder(this.queryTask.payActivity.getContext(), this.queryTask.payActivity.orderId);
                    new AuthFailView(this.queryTask.payActivity.getContext(), this.queryTask.payActivity).setCancelable(true).showDialog();
                    return;
                }
                this.queryTask.payActivity.queryOrder();
            } else {
                ApiClient.queryOrder(this.queryTask.payActivity.getContext(), this.queryTask.payActivity.orderId);
                if (this.queryTask.payActivity.processing) {
                    new PayWayDialog(this.queryTask.payActivity.getContext(), this.queryTask.payActivity).setCancelable(true).show();
                } else {
                    new AuthFailView(this.queryTask.payActivity.getContext(), this.queryTask.payActivity).setCancelable(true).showDialog();
                }
            }
        } else if ("ylzf".equals(this.queryTask.payActivity.selectedPayWay.getPayWay())) {
            if (this.queryTask.payActivity.queryCount == 5) {
                this.queryTask.payActivity.queryCount = 0;
                ApiClient.queryOrder(this.queryTask.payActivity.getContext(), this.queryTask.payActivity.orderId);
                new AuthFailView(this.queryTask.payActivity.getContext(), this.queryTask.payActivity).setCancelable(true).showDialog();
                return;
            }
            this.queryTask.payActivity.queryOrder();
        } else {
            ApiClient.queryOrder(this.queryTask.payActivity.getContext(), this.queryTask.payActivity.orderId);
            if (this.queryTask.payActivity.processing) {
                new PayWayDialog(this.queryTask.payActivity.getContext(), this.queryTask.payActivity).setCancelable(true).show();
            } else {
                new AuthFailView(this.queryTask.payActivity.getContext(), this.queryTask.payActivity).setCancelable(true).showDialog();
            }
        }
    }
}
