/*
 * Handles the SMS-code verification result for the payment page. The loading state is always
 * closed first. On success the pending authentication is cleared and an option dialog offers to
 * continue; on failure a confirm dialog lets the user cancel or go back to the payment list.
 */
package com.calvivio.huiwan.sdk.patch.verify.presenter;

import com.calvivio.huiwan.sdk.patch.pay.ConfirmDialog;
import com.calvivio.huiwan.sdk.patch.pay.OptionDialog;
import com.calvivio.huiwan.sdk.patch.verify.identity.VerifyListener;

final class CodeVerifyListener implements VerifyListener {
    private IdentityPresenter presenter;

    CodeVerifyListener(IdentityPresenter presenter) {
        this.presenter = presenter;
    }

    public final void onResult(boolean success, String message) {
        this.presenter.dialog.dismissLoading();
        if (success) {
            this.presenter.dialog.clearAuthPending();
            OptionDialog dialog = new OptionDialog(this.presenter.context);
            dialog.setListener(new DialogCallback(this.presenter));
            dialog.show();
        } else {
            ConfirmDialog cDialog = new ConfirmDialog(this.presenter.context);
            cDialog.setListener(new DialogActionListener(this.presenter));
            cDialog.show();
        }
    }
}
