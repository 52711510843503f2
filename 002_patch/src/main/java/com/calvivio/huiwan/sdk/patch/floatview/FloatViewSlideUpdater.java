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
		int deltaX = this.owner.screenWidth - this.owner.buttonSize - this.owner.floatParams.x;

		float animProgress = (float)((Float)animation.getAnimatedValue()).floatValue();
		this.owner.floatParams.x = (int)(animProgress * deltaX + this.owner.floatParams.x);

		if (this.owner.windowManager != null) {
			this.owner.windowManager.updateViewLayout(this.owner, this.owner.floatParams);
		}
		if ((this.owner.windowManager == null) || (this.owner.tipParams == null)) {
		} else 
		{
			if ((this.owner.messageTipView != null) && (this.owner.messageTipView.getVisibility() == View.VISIBLE)) {
				this.owner.tipParams.x = (this.owner.floatParams.x - (int)(this.owner.buttonSize / 2 * 4.7F) - (int)(this.owner.buttonSize * 0.1F));
			} else {
				this.owner.tipParams.x = (this.owner.floatParams.x - this.owner.buttonSize / 2 * 20 / 3 - (int)(this.owner.buttonSize * 0.1F));
			}

			this.owner.windowManager.updateViewLayout(this.owner.tipLayout, this.owner.tipParams);
		}

		if (FloatBallView.getCloseZoneView(this.owner) != null) {
			FloatBallView.getCloseZoneView(this.owner);
			int y = owner.floatParams.y;
			int x = owner.floatParams.x;
		}

	}

}
