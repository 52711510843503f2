/*
 * Handles the WeChat QR-code request. It always clears loading and processing first. On success it
 * decodes the image from the returned string, shows it in the QR dialog with the amount given at
 * construction, and starts wxqrzf polling. On failure it shows the server message.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.graphics.BitmapFactory;

import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.Base64Codec;
import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;
import com.calvivio.huiwan.sdk.patch.utils.StringUtils;

final class QrCodeCallback implements ResultCallback {
    private PaymentPage payActivity;
    /**
     * The amount shown in the QR dialog, fixed when the request was made.
     */
    private final double amount;

    QrCodeCallback(PaymentPage paymentPage, double d) {
        this.payActivity = paymentPage;
        this.amount = d;
    }

    @Override
    public final void onCallback(boolean success, String message, String data) {
        this.payActivity.dismissLoading();
        // Reset before branching, so the page accepts new actions after either outcome.
        PaymentPage.setProcessing(this.payActivity, false);
        if (success) {
            // skip the 22-character data URL prefix before the Base64 payload
            byte[] bArr = Base64Codec.decode(StringUtils.decode(data).substring(22));
            this.payActivity.showQrDialog("wxqrzf", BitmapFactory.decodeByteArray(bArr, 0, bArr.length), this.amount);
            // Polling starts only after the dialog is showing.
            this.payActivity.startPolling("wxqrzf");
            return;
        }
        AlertUtil.showToast(this.payActivity.getContext(), message);
    }
}
