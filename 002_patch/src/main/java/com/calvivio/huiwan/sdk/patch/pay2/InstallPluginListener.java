/*
 * Dialog button listener that asks the UnionPay helper to install its payment plugin, using the
 * payment page's context, and then closes the dialog.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;

final class InstallPluginListener implements DialogInterface.OnClickListener {
    private PayOrderCallback payCallback;

    InstallPluginListener(PayOrderCallback callback) {
        this.payCallback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UPPayAssistEx.installUPPayPlugin(payCallback.owner.getContext());
        dialog.dismiss();
    }
}
