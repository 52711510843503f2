/*
 * Wraps a caller's listener for the retry action: a click dismisses the password error dialog if
 * one exists, then invokes the wrapped listener when it is not null.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private PasswordErrorView owner;
    private final View.OnClickListener l;

    RetryClickListener(PasswordErrorView owner, View.OnClickListener l) {
        this.owner = owner;
        this.l = l;
    }
    @Override
    public final void onClick(View v) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        if (l != null) {
            l.onClick(owner.forgetView);
        }
    }
}
