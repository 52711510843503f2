/*
 * When an animation ends, removes the ball's new-message tip logo from the tip layout and clears
 * it, then, while the ball is showing, takes the tip layout off the window and adds it back with
 * the tip params. The tip layout is refreshed in every case, even when there was no logo.
 */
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

		if ((this.owner.mTipLayout != null) && (this.owner.mNewMsgTipLogo != null)) {
			this.owner.mTipLayout.removeView(this.owner.mNewMsgTipLogo);
			FloatBallView.clearTipLogo(this.owner, null);
			if ((this.owner.mWindowManager != null) && (this.owner.showing)) {
				// A failure to remove or re-add the layout is printed and ignored, and the refresh
				// below still runs.
				try {
					this.owner.mWindowManager.removeView(this.owner.mTipLayout);
					this.owner.mWindowManager.addView(this.owner.mTipLayout, this.owner.mTipParams);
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
