/*
 * Hiding sets closeArmed and closed on the ball; cancelling shows the ball again.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

final class FloatViewStateListener
implements FloatStateCallback {

	private FloatBallView owner;

	FloatViewStateListener(FloatBallView owner) {
		this.owner = owner;
	}

	@Override
	public final void onHide() {
		this.owner.closeArmed = true;
		this.owner.closed = true;
	}

	@Override
	public final void onCancel() {
		this.owner.show();
	}

}
