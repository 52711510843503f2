/*
 * Turns a ValueAnimator's Float value into the panel's flipView X rotation: forward maps 0..1 to
 * 180..0 degrees, reverse to 0..-180, so 0.5 gives 90 or -90.
 */
package com.calvivio.huiwan.sdk.patch.login;

import android.animation.ValueAnimator;

final class FlipAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	private LoginPanel panel;
	
	private final boolean reverse;
	
	FlipAnimationListener(LoginPanel panel, boolean reverse) {
		this.panel = panel;
		this.reverse = reverse;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		final float value = (Float)animation.getAnimatedValue();
		if(reverse) {
			this.panel.flipView.setRotationX(-value * 180);
		} else {
			this.panel.flipView.setRotationX(180 - value * 180);
		}
	}

}
