package com.calvivio.huiwan.sdk.patch.floatview;

import android.animation.Animator;

final class FloatViewCloseListener
implements Animator.AnimatorListener {

	private FloatBallView owner;

	FloatViewCloseListener(FloatBallView ball) {
		this.owner = ball;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {}

	@Override
	public final void onAnimationEnd(Animator animation) {

		if ((this.owner.tipLayout != null) && (this.owner.messageTipView != null)) {
			this.owner.tipLayout.removeView(this.owner.messageTipView);
			FloatBallView.setMessageTipView(this.owner, null);
			if ((this.owner.windowManager != null) && (this.owner.showing)) {
				try {
					this.owner.windowManager.removeView(this.owner.tipLayout);
					this.owner.windowManager.addView(this.owner.tipLayout, this.owner.tipParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		this.owner.updateTipLayout();
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {}

	@Override
	public final void onAnimationStart(Animator animation) {}

}
