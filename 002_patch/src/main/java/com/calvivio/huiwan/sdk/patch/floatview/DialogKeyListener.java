/*
 * Gives the tip dialog's Back key the same effect as its cancel button. It notifies the owner's
 * listener, cancels the owner's icon timer and dismisses the dialog.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {

    private FloatDialogBuilder owner;

    DialogKeyListener(FloatDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (owner.listener != null) {
                owner.listener.onCancel();
            }
            owner.timer.cancel();
            dialog.dismiss();
        }
        // Returning true consumes every key, Back's key-up included, so the dialog's default key
        // handling never runs.
        return true;
    }
}
