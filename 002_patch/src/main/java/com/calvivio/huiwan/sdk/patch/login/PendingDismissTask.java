/*
 * When run, closes the login view's drop-down only if the task was built with state false, the
 * view is active and a drop-down exists.
 */
package com.calvivio.huiwan.sdk.patch.login;

final class PendingDismissTask implements Runnable {
	private PhoneLoginView view;

	private final boolean dismissable;

	PendingDismissTask(PhoneLoginView phoneLoginView, boolean state) {
		this.view = phoneLoginView;
		this.dismissable = state;
	}

	@Override
	public final void run() {
		if (!this.dismissable && view.active && view.dropDown != null)
			view.dropDown.dismiss();
	}
}
