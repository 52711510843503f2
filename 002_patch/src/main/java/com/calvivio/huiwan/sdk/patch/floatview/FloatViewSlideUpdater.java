/*
 * Slides the ball toward the right edge on each frame and drags the tip layout along. Each frame
 * moves x by the animated fraction of the gap that remains to screenWidth − smallSize, so each
 * step starts from the current position, not from where the slide began.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.animation.ValueAnimator;
import android.view.View;

final class FloatViewSlideUpdater
implements ValueAnimator.AnimatorUpdateListener {

	private FloatBallView owner;

	FloatViewSlideUpdater(FloatBallView owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		int deltaX = this.owner.screenWidth - this.owner.smallSize - this.owner.mParams.x;

		float animProgress = (float)((Float)animation.getAnimatedValue()).floatValue();
		this.owner.mParams.x = (int)(animProgress * deltaX + this.owner.mParams.x);

		if (this.owner.mWindowManager != null) {
			this.owner.mWindowManager.updateViewLayout(this.owner, this.owner.mParams);
		}
		// The tip is moved only when both the window manager and the tip params exist.
		if ((this.owner.mWindowManager == null) || (this.owner.mTipParams == null)) {
		} else 
		{
			// The tip sits left of the ball by half the ball size times 4.7 when the logo is
			// visible, otherwise times 20/3, plus a tenth of the ball size; e.g. smallSize 60
			// gives 141+6 or 200+6 px.
			if ((this.owner.mNewMsgTipLogo != null) && (this.owner.mNewMsgTipLogo.getVisibility() == View.VISIBLE)) {
				this.owner.mTipParams.x = (this.owner.mParams.x - (int)(this.owner.smallSize / 2 * 4.7F) - (int)(this.owner.smallSize * 0.1F));
			} else {
				this.owner.mTipParams.x = (this.owner.mParams.x - this.owner.smallSize / 2 * 20 / 3 - (int)(this.owner.smallSize * 0.1F));
			}

			this.owner.mWindowManager.updateViewLayout(this.owner.mTipLayout, this.owner.mTipParams);
		}

		if (FloatBallView.getPositionListener(this.owner) != null) {
			FloatBallView.getPositionListener(this.owner);
			int y = owner.mParams.y;
			int x = owner.mParams.x;
		}

	}

}
