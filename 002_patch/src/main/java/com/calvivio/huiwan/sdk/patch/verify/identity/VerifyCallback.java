/*
 * Turns the id-card verification response into the listener's success flag and message; when the
 * listener is null the response is ignored.
 */
package com.calvivio.huiwan.sdk.patch.verify.identity;

import com.calvivio.huiwan.sdk.patch.network.ApiResponse;
import com.calvivio.huiwan.sdk.patch.utils.ResultListener;

final class VerifyCallback implements ResultListener {
	private final VerifyListener listener;

	VerifyCallback(IdentityVerifier verifier, VerifyListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onResult(ApiResponse response) {
		if (listener != null) {
			listener.onResult(response.isSuccess(), response.getMessage());
		}
	}
}
