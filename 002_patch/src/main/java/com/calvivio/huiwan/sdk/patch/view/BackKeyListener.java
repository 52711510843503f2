/*
 * On a back-key press, records the host's key through HttpRequestManager unless the host is
 * already marked recorded, dismisses the host's dialog and then runs the host's click action.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    private DialogButtonView host;

    BackKeyListener(DialogButtonView host) {
        this.host = host;
    }

    @Override
    public final boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!host.recorded) {
                HttpRequestManager.recordId(host.getContext(), host.recordKey);
            }
            host.dialog.dismiss();
            host.performClick();
        }
        // True for every key code, not only back, so the dialog never applies its own key
        // handling.
        return true;
    }
}
