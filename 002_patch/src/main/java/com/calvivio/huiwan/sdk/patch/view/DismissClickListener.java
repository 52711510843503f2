/*
 * Close-button handler for the pay way picker that dismisses the picker's dialog, and skips this
 * when no dialog has been shown.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    private PayWayPickerView owner;

    DismissClickListener(PayWayPickerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }
}
