/*
 * Saves the ball's window x and y to the "huiwan_config" prefs as float_x and float_y when an
 * animation ends, but only while the ball is not closed. Cancel, repeat and start events do
 * nothing.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.animation.Animator;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;

final class FloatViewPositionSaver
implements Animator.AnimatorListener {

	private FloatBallView owner;

	FloatViewPositionSaver(FloatBallView owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {}

	@Override
	public final void onAnimationEnd(Animator animation) {

		if (!this.owner.closed) {
			SdkHelper.putIntPref(this.owner.getContext(), "huiwan_config", "float_x", this.owner.mParams.x);
			SdkHelper.putIntPref(this.owner.getContext(), "huiwan_config", "float_y", this.owner.mParams.y);
		}

	}

	@Override
	public final void onAnimationRepeat(Animator animation) {}

	@Override
	public final void onAnimationStart(Animator animation) {}

}
