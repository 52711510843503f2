/*
 * When the success option dialog is confirmed, this calls releasePaymentList on the presenter's
 * payment page.
 */
package com.calvivio.huiwan.sdk.patch.verify.presenter;

import com.calvivio.huiwan.sdk.patch.pay.OptionCallback;

final class DialogCallback implements OptionCallback {
    private IdentityPresenter presenter;

    DialogCallback(IdentityPresenter presenter) {
        this.presenter = presenter;
    }

    public final void onConfirm() {
        this.presenter.dialog.releasePaymentList();
    }
}
