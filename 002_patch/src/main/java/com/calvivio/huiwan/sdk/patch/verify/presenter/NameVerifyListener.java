/*
 * Handles the real-name verification result the same way the SMS-code listener does. It first
 * dismisses the payment page's loading. Then it either clears the pending authentication and
 * offers an option dialog, or shows a confirm dialog whose buttons cancel payment or return to the
 * payment list.
 */
package com.calvivio.huiwan.sdk.patch.verify.presenter;

import com.calvivio.huiwan.sdk.patch.pay.ConfirmDialog;
import com.calvivio.huiwan.sdk.patch.pay.OptionDialog;
import com.calvivio.huiwan.sdk.patch.verify.identity.VerifyListener;

final class NameVerifyListener implements VerifyListener {
    private IdentityPresenter presenter;

    NameVerifyListener(IdentityPresenter presenter) {
        this.presenter = presenter;
    }

    public final void onResult(boolean success, String message) {
        this.presenter.dialog.dismissLoading();
        if (success) {
            this.presenter.dialog.clearAuthPending();
            OptionDialog optionDialog = new OptionDialog(this.presenter.context);
            optionDialog.setListener(new DialogCallback(this.presenter));
            optionDialog.show();
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(
                    this.presenter.context);
            confirmDialog.setListener(new DialogActionListener(
                    this.presenter));
            confirmDialog.show();
        }
    }
}
