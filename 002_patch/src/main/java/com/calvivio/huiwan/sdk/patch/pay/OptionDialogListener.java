/*
 * Forwards an OptionView confirm to the dialog's callback and then cancels the dialog; close only
 * cancels.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import com.calvivio.huiwan.sdk.patch.view.OptionViewListener;

final class OptionDialogListener implements OptionViewListener {

    private OptionDialog dialog;

    OptionDialogListener(OptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        // With no callback set, confirm leaves the dialog open.
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
            dialog.cancel();
        }
    }

    @Override
    public final void onClose() {

        dialog.cancel();
    }
}
