/*
 * Receives the payment outcome: PaymentCallbackInfo on success, PaymentErrorMsg on failure;
 * implementers supply both methods.
 */
package com.calvivio.huiwan.sdk.yt;

import com.calvivio.huiwan.sdk.bean.PaymentCallbackInfo;
import com.calvivio.huiwan.sdk.bean.PaymentErrorMsg;

public interface OnPaymentListener {
	public void paymentSuccess(PaymentCallbackInfo info);

	public void paymentError(PaymentErrorMsg errorMsg);
}
