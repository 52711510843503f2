/*
 * Dialog button listener that only dismisses the dialog; the callback passed in is not kept.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener(PayOrderCallback callback) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
