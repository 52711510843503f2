/*
 * Maps CheckView clicks to the dialog's CheckCallback: left confirms, right cancels, and each then
 * cancels the dialog.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import com.calvivio.huiwan.sdk.patch.view.CheckViewListener;

final class CheckDialogListener implements CheckViewListener {

    private CheckDialog dialog;

    CheckDialogListener(CheckDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onLeftClick() {
        // The listener runs before cancel. Without a listener, the click leaves the dialog open.
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
            dialog.cancel();
        }
    }

    @Override
    public final void onRightClick() {
        if (dialog.listener != null) {
            dialog.listener.onCancel();
            dialog.cancel();
        }
    }

    @Override
    public final void onClose() {
        // Close dismisses the dialog even without a listener and reports nothing.
        dialog.cancel();
    }
}
