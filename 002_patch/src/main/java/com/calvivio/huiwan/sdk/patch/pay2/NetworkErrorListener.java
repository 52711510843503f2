/*
 * Dialog button listener that shows a network-failure toast on the owning payment page's context
 * when the button is pressed.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.content.DialogInterface;

import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;

final class NetworkErrorListener implements DialogInterface.OnClickListener {
    private PaymentPage owner;

    NetworkErrorListener(PaymentPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AlertUtil.showToast(owner.getContext(), "联网失败");
    }
}
