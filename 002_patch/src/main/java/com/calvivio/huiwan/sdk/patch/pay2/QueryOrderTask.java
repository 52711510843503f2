/*
 * Runnable that posts an order-status query for the page's current orderId and routes the reply to
 * QueryOrderCallback, which reads the page back through this task.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.content.Context;

import com.calvivio.huiwan.sdk.patch.bean.QueryOrderBean;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;

final class QueryOrderTask implements Runnable {
    /**
     * Package-private so QueryOrderCallback can reach the page through this task.
     */
    PaymentPage payActivity;

    QueryOrderTask(PaymentPage paymentPage) {
        this.payActivity = paymentPage;
    }

    @Override
    public final void run() {
        Context context = this.payActivity.getContext();
        String queryUrl = QueryOrderBean.getQueryUrl();
        this.payActivity.getContext();
        // orderId is read when run executes, not at construction, so the latest stored order is
        // queried.
        ApiClient.postForResult(context, queryUrl, QueryOrderBean.buildQueryParams(this.payActivity.orderId), new QueryOrderCallback(this));
    }
}
