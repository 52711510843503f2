/*
 * Wraps a caller's listener for the 忘记密码 action: a click first dismisses any shown password error
 * dialog, then forwards the click to the wrapped listener, with forgetView as its source.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.view.View;

final class ForgetClickListener implements View.OnClickListener {
    private PasswordErrorView owner;
    private final View.OnClickListener l;

    ForgetClickListener(PasswordErrorView owner, View.OnClickListener l) {
        this.owner = owner;
        this.l = l;
    }
    @Override
    public final void onClick(View v) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        // A null listener is allowed, and then a tap only closes the dialog.
        if (l != null) {
            l.onClick(owner.forgetView);
        }
    }
}
