/*
 * Binds a confirm view's three buttons to the payment page and its dialog. The primary button
 * closes the dialog and opens the pay ways, the close button only closes it, and the secondary
 * button reports a cancel.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.app.AlertDialog;

import com.calvivio.huiwan.sdk.patch.view.ConfirmViewListener;

final class PayDialogListener implements ConfirmViewListener {
    private final AlertDialog dialog;
    private PaymentPage payActivity;

    PayDialogListener(PaymentPage paymentPage, AlertDialog alertDialog) {
        this.payActivity = paymentPage;
        this.dialog = alertDialog;
    }

    @Override
    public final void onPrimary() {
        this.dialog.dismiss();
        this.payActivity.showPayWays();
    }

    @Override
    public final void onClose() {
        this.dialog.dismiss();
    }

    @Override
    public final void onSecondary() {
        // The dialog is not dismissed here; the page's notifyCancel handles what happens next.
        this.payActivity.notifyCancel();
    }
}
