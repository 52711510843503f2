/*
 * Reports whether the bind code was sent, passing the success flag and server message to the
 * listener; data is dropped and a null listener is skipped.
 */
package com.calvivio.huiwan.sdk.patch.verify.identity;

import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

final class SendCodeCallback implements ResultCallback {
	private final VerifyListener listener;

	SendCodeCallback(PrecheckCallback pcallback, VerifyListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onCallback(boolean success, String message, String data) {
		if (listener != null) {
			listener.onResult(success, message);
		}
	}
}
