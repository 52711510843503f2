/*
 * When the payment dialog closes, stops any polling timer, marks the query as finished and runs
 * one last order query.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.content.DialogInterface;

final class PayDialogDismissListener implements DialogInterface.OnDismissListener {
    private PaymentPage payActivity;

    PayDialogDismissListener(PaymentPage paymentPage) {
        this.payActivity = paymentPage;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (this.payActivity.pollTimer != null) {
            // cancel stops future runs and purge drops the cancelled tasks from the timer's queue.
            this.payActivity.pollTimer.cancel();
            this.payActivity.pollTimer.purge();
        }
        // Set before queryOrder so the final query runs with the finished state already in place.
        this.payActivity.queryFinished = true;
        this.payActivity.queryOrder();
    }
}
