package com.calvivio.huiwan.sdk.patch.callback;

import com.calvivio.huiwan.sdk.base.utils.EventCallback;
import com.calvivio.huiwan.sdk.patch.pay2.PaymentPage;

/**
 * Payment back callback.
 * <p>
 * When invoked, performs a click on the payment view.
 * </p>
 */
public class PayBackCallback implements EventCallback {
    private PaymentPage view;

    /**
     * Creates a new PayBackCallback.
     *
     * @param view The PaymentPage instance to click on back press
     */
    public PayBackCallback(PaymentPage view) {
        this.view = view;
    }

    /**
     * A back event becomes a click on the payment page, so the page's own click handling decides
     * what back does. A null view throws here.
     */
    @Override
    public boolean callback(Object... args) {
        // 模拟点击支付视图
        this.view.performClick();
        // Always reports the back event as handled.
        return true;
    }
}
