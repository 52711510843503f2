/*
 * A countdown that, once its full time runs out, hides the ball's tip message, detaches it from
 * the tip layout, hides that layout and asks the ball to refresh it. Ticks do nothing.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.os.CountDownTimer;
import android.view.View;

final class AutoHideTimer extends CountDownTimer {

	private FloatBallView owner;
	
	AutoHideTimer(FloatBallView owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onFinish() {
		this.owner.mTipMsg.setVisibility(View.GONE);
		this.owner.mTipLayout.removeView(this.owner.mTipMsg);
		this.owner.mTipLayout.setVisibility(View.GONE);	
		this.owner.updateTipLayout();
	}

	@Override
	public void onTick(long unit) {}
	
}
