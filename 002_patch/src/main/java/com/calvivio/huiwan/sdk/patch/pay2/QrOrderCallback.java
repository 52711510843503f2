/*
 * Handles the response that creates an Alipay QR order. After clearing loading and processing, a
 * missing bean shows an error toast. Response code 2 goes straight to a result view. Any other
 * successful code stores the order id and a formatted creation time, shows the QR dialog with the
 * paid amount, and starts zfbqr polling. A failed response shows the server message.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import com.calvivio.huiwan.sdk.patch.bean.AliQrcodeOrderInfoBean;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.network.ApiResponse;
import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.ResultListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class QrOrderCallback implements ResultListener {
    private PaymentPage payActivity;

    QrOrderCallback(PaymentPage paymentPage) {
        this.payActivity = paymentPage;
    }

    @Override
    public final void onResult(ApiResponse response) {
        this.payActivity.dismissLoading();
        // Cleared first so every branch below leaves the page idle.
        PaymentPage.setProcessing(this.payActivity, false);
        if (response.isSuccess()) {
            AliQrcodeOrderInfoBean bean = (AliQrcodeOrderInfoBean) response.parseData(AliQrcodeOrderInfoBean.class);
            if (bean == null) {
                AlertUtil.showToast(this.payActivity.getContext(), "抱歉，无法创建订单");
            } else if (response.getCode() == 2) {
                if (bean.callback_status == 1) {
                    new AuthSuccessView(this.payActivity.getContext(), this.payActivity).showDialog();
                } else {
                    new PayResultView(this.payActivity.getContext(), this.payActivity).showDialog();
                }
            } else {
                // orderId is stored here so that later polling and queries use this order.
                this.payActivity.orderId = bean.orderid;
                PaymentPage paymentPage = this.payActivity;
                // create_time may be given in seconds; convert to milliseconds
                long m = bean.create_time < 1000000000000L ? bean.create_time * 1000 : bean.create_time;
                // The time is formatted as 14 digits in the device's default time zone; the locale
                // only fixes the formatting symbols.
                paymentPage.orderTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(m));
                // The QR bitmap is built from qr_code, and the dialog shows the amount from the
                // bean, not the page's balance.
                this.payActivity.showQrDialog("zfbqr", SdkHelper.createQrCode(bean.qr_code), bean.getPaysAmount());
                this.payActivity.startPolling("zfbqr");
            }
        } else {
            this.payActivity.dismissLoading();
            AlertUtil.showToast(this.payActivity.getContext(), response.getMessage());
        }
    }
}
