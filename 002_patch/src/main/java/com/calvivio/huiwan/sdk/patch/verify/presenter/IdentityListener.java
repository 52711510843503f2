/*
 * Shows the phone-check result on the verify view; a failure also shows the message as an error,
 * so the view gets two calls.
 */
package com.calvivio.huiwan.sdk.patch.verify.presenter;

import com.calvivio.huiwan.sdk.patch.verify.identity.VerifyListener;

final class IdentityListener implements VerifyListener {
    private IdentityPresenter presenter;

    IdentityListener(IdentityPresenter presenter) {
        this.presenter = presenter;
    }

    public final void onResult(boolean success, String message) {
        this.presenter.view.showResult(success, message);
        if (!success) {
            this.presenter.view.showError(message);
        }
    }
}
