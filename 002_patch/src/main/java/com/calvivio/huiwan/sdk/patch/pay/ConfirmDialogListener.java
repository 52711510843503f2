/*
 * Routes ConfirmView actions: primary calls onConfirm and secondary calls onCancel, and each then
 * cancels the dialog.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import com.calvivio.huiwan.sdk.patch.view.ConfirmViewListener;

final class ConfirmDialogListener implements ConfirmViewListener {

    private ConfirmDialog dialog;

    ConfirmDialogListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPrimary() {
        // The listener runs while the dialog is still showing. With no listener, the dialog stays
        // open.
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
            dialog.cancel();
        }
    }

    @Override
    public final void onSecondary() {
        if (dialog.listener != null) {
            dialog.listener.onCancel();
            dialog.cancel();
        }
    }

    @Override
    public final void onClose() {
        // Close cancels the dialog without notifying the listener.
        dialog.cancel();
    }
}
