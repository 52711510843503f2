/*
 * Runs the Alipay SDK payment for one order string on the page's context and hands the result
 * string to the page's handler as a Message. The page's processing flag is cleared at the end,
 * whether the call succeeded or threw.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class AlipayTask implements Runnable {
    private PaymentPage payActivity;
    private final String payInfo;

    AlipayTask(PaymentPage paymentPage, String payInfo) {
        this.payActivity = paymentPage;
        this.payInfo = payInfo;
    }

    @Override
    public final void run() {
        try {
            // PayTask.pay blocks until the Alipay flow returns. The page context is cast to
            // Activity, so it must be an Activity.
            String pay = new PayTask((Activity) this.payActivity.getContext()).pay(this.payInfo, true);
            Message message = new Message();
            message.obj = pay;
            this.payActivity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the try/catch, so processing is reset even when pay or sendMessage throws.
        PaymentPage.setProcessing(this.payActivity, false);
    }
}
