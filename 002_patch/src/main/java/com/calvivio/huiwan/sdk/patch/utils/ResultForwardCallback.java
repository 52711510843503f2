/*
 * Wraps each reply in an ApiResponse for a ResultListener. The body goes through the one-argument
 * constructor and a failure reason through the constructor that takes an extra byte.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import com.calvivio.huiwan.sdk.patch.network.ApiResponse;

final class ResultForwardCallback implements ResponseHandler {

	private final ResultListener listener;

	ResultForwardCallback(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onSuccess(String response) {
		if (listener != null)
			listener.onResult(new ApiResponse(response));
	}

	@Override
	public final void onFailure(String reason) {
		if (listener != null)
			listener.onResult(new ApiResponse(reason, (byte) 0));
	}
}
