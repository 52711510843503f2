/*
 * Spinning loading image. startLoading rotates the view about its centre without end, and
 * stopLoading cancels the rotation and empties its cache.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.LruCache;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.calvivio.huiwan.sdk.patch.res.ResUtil;

public final class LoadingImageView extends ImageView {

	private RotateAnimation rotateAnimation;

	private LruCache bitmapCache;

	private String loadingImageName = "loading_login.png";

	@SuppressLint("NewApi")
	public LoadingImageView(Context ctx) {
		super(ctx);
		setScaleType(ScaleType.FIT_XY);

		bitmapCache = new LruCache(256);
		setImageBitmap(ResUtil.getBitmap(loadingImageName));
	}

	public void startLoading() {
		// The null check keeps repeated calls from stacking animations. One full 360-degree turn
		// takes 1000 ms at a constant speed.
		if (rotateAnimation == null) {
			rotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setDuration(1000);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			this.startAnimation(rotateAnimation);
		}
	}

	@SuppressLint("NewApi")
	public void stopLoading() {
		if (rotateAnimation != null) {
			bitmapCache.evictAll();
			rotateAnimation.cancel();
			// Clearing the field lets the next startLoading build and start a fresh animation.
			rotateAnimation = null;
		}
	}
}
