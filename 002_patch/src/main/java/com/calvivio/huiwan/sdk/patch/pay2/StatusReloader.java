/*
 * Retries from the error view. It shows the loading view, then sends the customer-service request
 * again through applyStyle.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import com.calvivio.huiwan.sdk.patch.stateview.RetryListener;

final class StatusReloader implements RetryListener {
	private StatusView owner;

	StatusReloader(StatusView pOwner) {
		owner = pOwner;
	}

	@Override
	public final void onRetry() {
		owner.showLoading();
		owner.applyStyle(owner.getContext());
	}
}
