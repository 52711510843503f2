/*
 * Routes the two outcomes of a check prompt: confirming opens the payment list, and cancelling
 * clears the pending-auth state before pay-way selection runs again.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import com.calvivio.huiwan.sdk.patch.pay.CheckCallback;

final class PayActionListener implements CheckCallback {
    private PaymentPage payActivity;

    PayActionListener(PaymentPage paymentPage) {
        this.payActivity = paymentPage;
    }

    @Override
    public final void onConfirm() {
        this.payActivity.showPaymentList();
    }

    @Override
    public final void onCancel() {
        // The pending flag is cleared first, so that selectPayWay does not meet the same check
        // again.
        this.payActivity.clearAuthPending();
        this.payActivity.selectPayWay();
    }
}
