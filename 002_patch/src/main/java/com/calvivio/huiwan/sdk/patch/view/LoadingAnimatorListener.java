/*
 * Turns the loading dialog's image a further 30 degrees on each animator repeat, keeping the
 * running angle in the dialog's rotation field.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.animation.Animator;

final class LoadingAnimatorListener implements Animator.AnimatorListener {

	private LoadingDialog dialog;

	LoadingAnimatorListener(LoadingDialog arg) {
		dialog = arg;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		dialog.imageView.setRotation(dialog.rotation += 30f);
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

}
