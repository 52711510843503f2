/*
 * Listens to the left-edge snap animation that FloatBallView starts when a drag is released. When
 * the animation ends, it saves the ball's final window x and y to preferences as float_x and
 * float_y, unless the ball has been closed.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.animation.Animator;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;

final class EdgeSnapListener implements Animator.AnimatorListener {
    
	  private FloatBallView owner;

	EdgeSnapListener(FloatBallView owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationCancel(Animator animation)
    {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
      if (!this.owner.closed) {
        SdkHelper.putIntPref(this.owner.getContext(), "huiwan_config", "float_x", this.owner.mParams.x);
        SdkHelper.putIntPref(this.owner.getContext(), "huiwan_config", "float_y", this.owner.mParams.y);
      }
    }

    @Override
    public final void onAnimationRepeat(Animator animation)
    {
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
    }
  }
