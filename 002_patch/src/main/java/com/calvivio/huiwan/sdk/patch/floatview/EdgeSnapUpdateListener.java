/*
 * Updates each frame of the left-edge snap animation. It shrinks the ball's window x toward zero
 * and drags the tip strip along with it, keeping the strip 1.1 ball widths to the right of the
 * ball.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.animation.ValueAnimator;

final class EdgeSnapUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    
	  private FloatBallView owner;

	EdgeSnapUpdateListener(FloatBallView owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation)
    {
      float fraction = ((Float)animation.getAnimatedValue()).floatValue();
      
      // The cut is applied to the already-moved x on every frame, so x decays toward zero and
      // reaches exactly 0 when the animated value hits 1; for example, x of 200 at value 0.5
      // becomes 100.
      this.owner.mParams.x =  (int)(this.owner.mParams.x - fraction * this.owner.mParams.x);
      
      if (this.owner.mWindowManager != null) {
        this.owner.mWindowManager.updateViewLayout(this.owner, this.owner.mParams);
      }
      if ((this.owner.mWindowManager != null) && (this.owner.mTipParams != null)) {
    	  this.owner.mTipParams.x =  (this.owner.mParams.x + (int)((float)this.owner.smallSize * 1.1F));
        this.owner.mWindowManager.updateViewLayout(this.owner.mTipLayout, this.owner.mTipParams);
      }
      if (FloatBallView.getPositionListener(this.owner) != null) {
        FloatBallView.getPositionListener(this.owner);
        int y = this.owner.mParams.y;
        int x = this.owner.mParams.x;
      }
    }
  }
