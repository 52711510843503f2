/*
 * Moves the ball's window sideways on each animation frame, taking x from the animator's Float
 * value, truncated to an int, and pushing the new layout to the window manager only while the ball
 * is showing.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.animation.ValueAnimator;

final class FloatViewPositionUpdater
implements ValueAnimator.AnimatorUpdateListener {

	private FloatBallView owner;

	FloatViewPositionUpdater(FloatBallView owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		float x = (float)((Float)animation.getAnimatedValue()).floatValue();
		this.owner.mParams.x = (int)x;

		if ((this.owner.mWindowManager != null) && (this.owner.showing)) {
			this.owner.mWindowManager.updateViewLayout(this.owner, this.owner.mParams);
		}
	}

}
