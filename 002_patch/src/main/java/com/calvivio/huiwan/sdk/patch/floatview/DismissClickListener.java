/*
 * Dialog button listener that closes the dialog it was clicked in; the controller passed in is not
 * kept.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(FloatController floatController) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
