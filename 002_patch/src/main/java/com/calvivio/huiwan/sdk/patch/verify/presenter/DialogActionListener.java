/*
 * Maps the failure dialog's buttons: confirm tells the payment page to cancel, while cancel
 * returns to the payment list.
 */
package com.calvivio.huiwan.sdk.patch.verify.presenter;

import com.calvivio.huiwan.sdk.patch.pay.ConfirmCallback;

final class DialogActionListener implements ConfirmCallback {
    private IdentityPresenter presenter;

    DialogActionListener(IdentityPresenter presenter) {
        this.presenter = presenter;
    }

    public final void onConfirm() {
        this.presenter.dialog.notifyCancel();
    }

    public final void onCancel() {
        this.presenter.dialog.showPaymentList();
    }
}
