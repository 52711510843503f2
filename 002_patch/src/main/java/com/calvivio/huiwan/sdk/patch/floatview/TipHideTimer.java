/*
 * One-second countdown that, when it finishes, hides the ball's tip text and detaches it from the
 * tip layout; showTip adds it back.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.os.CountDownTimer;
import android.view.View;

final class TipHideTimer extends CountDownTimer { 
	
private FloatBallView owner;

TipHideTimer(FloatBallView owner, long time, long interval) { super(1000L, 1000L);
this.owner = owner;
}

@Override
public final void onFinish() {
	owner.mTipMsg.setVisibility(View.GONE);
	owner.mTipLayout.removeView(owner.mTipMsg);
}

@Override
public final void onTick(long millisUntilFinished) {
}
}
