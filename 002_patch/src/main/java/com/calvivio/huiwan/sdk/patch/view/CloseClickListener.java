/*
 * Click handler for the password error card's close button: it dismisses the dialog held by the
 * owning view, and does nothing if showDialog has not yet created one.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private PasswordErrorView passwordErrorView;

    CloseClickListener(PasswordErrorView passwordErrorView) {
        this.passwordErrorView = passwordErrorView;
    }

    @Override
    public final void onClick(View v) {
        if (passwordErrorView.dialog != null) {
            passwordErrorView.dialog.dismiss();
        }
    }
}
