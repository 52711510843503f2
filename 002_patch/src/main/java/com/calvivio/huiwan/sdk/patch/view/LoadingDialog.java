/*
 * Shows a small square spinner image in a title-less, transparent, non-cancelable dialog. show
 * starts a repeating ValueAnimator whose repeats step the image's rotation through
 * LoadingAnimatorListener, and dismiss cancels that animator.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.calvivio.huiwan.sdk.base.utils.ReflectionClassUtils;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

public final class LoadingDialog extends Dialog {
	ImageView imageView;
	float rotation;
	private DialogInterface.OnKeyListener keyListener;

	private boolean cancelable;
	private ValueAnimator animator;

	/**
	 * Both constructor arguments are ignored. cancelable is forced to false and no key listener is
	 * installed, so the back key cannot cancel the dialog.
	 */
	public LoadingDialog(Context ctx, boolean unusedCancelable, DialogInterface.OnKeyListener unusedKeyListener) {
		super(ctx);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(HttpRequestManager.createEmptyDrawable(Color.TRANSPARENT));

		imageView = new ImageView(ctx);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		try {
			imageView.setImageBitmap(ReflectionClassUtils.ResUtil_getBitmap(ctx, "loading.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		int w = SdkHelper.getDialogWidth(ctx);
		// The side is a sixth of SdkHelper.getDialogWidth, e.g. 100 pixels for a width of 600.
		setContentView(imageView, new ViewGroup.LayoutParams(w / 6, w / 6));

		/*
		 * a view that cannot be cancelled
		 */
		this.cancelable = false;

		/*
		 * limit back key
		 */
		this.keyListener = null;

		setCancelable(cancelable);
		if (keyListener != null)
			setOnKeyListener(keyListener);
	}

	@Override
	@SuppressLint("NewApi")
	public void dismiss() {
		if (animator != null)
			animator.cancel();
		super.dismiss();
	}

	@Override
	@SuppressLint("NewApi")
	public void show() {
		// The animated value is never read. A 100 ms duration with endless repeats gives a
		// 30-degree step every 100 ms, a full turn each 1.2 seconds. Each show makes a new
		// animator, while rotation keeps accumulating.
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setRepeatCount(-1);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.setDuration(100L);
		animator.addListener(new LoadingAnimatorListener(this));
		animator.start();
		super.show();
	}

}
