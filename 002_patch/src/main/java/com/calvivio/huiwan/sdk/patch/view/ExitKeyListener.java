/*
 * Key listener for an exit dialog: on back-key down it fires the exit event with false through
 * EventUtil and dismisses the dialog interface it receives.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.calvivio.huiwan.sdk.base.utils.EventUtil;

final class ExitKeyListener implements DialogInterface.OnKeyListener {
    private ExitAlertDialog dialog;

    ExitKeyListener(ExitAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The exit event closes the dialog and tells the game once (ExitDialogCallback).
            EventUtil.getInstance().call("event.key.exit", false);
            if (dialogInterface != null) {
                dialogInterface.dismiss();
            }
        }
        // Returning false leaves the key unconsumed, so the dialog's default back handling still
        // runs after this.
        return false;
    }
}
