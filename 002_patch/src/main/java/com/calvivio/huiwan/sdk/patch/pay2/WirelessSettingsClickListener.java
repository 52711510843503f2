/*
 * Dialog button handler that opens the system wireless settings screen through the page's context
 * when clicked, whichever button it is attached to.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.content.DialogInterface;
import android.content.Intent;

final class WirelessSettingsClickListener implements DialogInterface.OnClickListener {
    private PaymentPage payActivity;

    WirelessSettingsClickListener(PaymentPage paymentPage) {
        this.payActivity = paymentPage;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The string is the action value of Settings.ACTION_WIRELESS_SETTINGS.
        this.payActivity.getContext().startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }
}
