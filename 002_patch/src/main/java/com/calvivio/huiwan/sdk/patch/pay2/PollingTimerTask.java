/*
 * Timer task that, while polling is not stopped on the page, posts one of two empty handler
 * messages each time it fires. The QR pay type passed at construction decides which message is
 * sent.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import java.util.TimerTask;

final class PollingTimerTask extends TimerTask {
    private PaymentPage payActivity;
    private final String payType;

    PollingTimerTask(PaymentPage paymentPage, String payType) {
        this.payActivity = paymentPage;
        this.payType = payType;
    }

    @Override
    public final void run() {
        // Reads pollStopped on each run, so setting it silences the task without cancelling the
        // timer.
        if (!this.payActivity.pollStopped) {
            // Only wxqrzf uses the first message code; every other type, including zfbqr, uses the
            // second.
            if ("wxqrzf".equals(this.payType)) {
                this.payActivity.handler.sendEmptyMessage(16777215);
            } else {
                this.payActivity.handler.sendEmptyMessage(16777212);
            }
        }
    }
}
