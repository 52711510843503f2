/*
 * Passes the outcome of the mobile-binding request straight to the verify listener, dropping the
 * data field; with a null listener the result is ignored.
 */
package com.calvivio.huiwan.sdk.patch.verify.identity;

import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

final class CodeCallback implements ResultCallback {
	private final VerifyListener listener;

	CodeCallback(IdentityVerifier verifier, VerifyListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onCallback(boolean success, String message, String data) {
		if (listener != null) {
			listener.onResult(success, message);
		}
	}
}
