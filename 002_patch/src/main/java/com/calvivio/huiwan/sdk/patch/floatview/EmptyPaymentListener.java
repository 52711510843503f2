/*
 * Payment listener whose success and error callbacks do nothing, for places that must pass a
 * listener but ignore the result; the controller is not stored.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import com.calvivio.huiwan.sdk.bean.PaymentCallbackInfo;
import com.calvivio.huiwan.sdk.bean.PaymentErrorMsg;
import com.calvivio.huiwan.sdk.yt.OnPaymentListener;

final class EmptyPaymentListener implements OnPaymentListener {
    EmptyPaymentListener(FloatController floatController) {
    }

    @Override
    public void paymentSuccess(PaymentCallbackInfo info) {
    }

    @Override
    public void paymentError(PaymentErrorMsg error) {
    }
}
