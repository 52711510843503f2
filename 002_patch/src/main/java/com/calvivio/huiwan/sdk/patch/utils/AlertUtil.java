/*
 * Small UI helpers: a horizontal shake for a view, a loading dialog that is shown at once, and a
 * centred toast drawn as a rounded, coloured text label.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.view.LoadingDialog;

public class AlertUtil {

	/**
	 * Slides the view between -5 dp and +5 dp at 10 ms per pass. With 7 reverse repeats that makes
	 * 8 passes, about 80 ms in all.
	 */
	public static void shake(Context context, View v) {
		int margin = SdkHelper.dipToPixels(context, 5.0F);
		TranslateAnimation animation = new TranslateAnimation(-margin, margin, 0f, 0f);
		animation.setDuration(10);
		animation.setRepeatCount(7);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setInterpolator(new LinearInterpolator());
		v.startAnimation(animation);
	}

	public static LoadingDialog showProgressDialog(Context context, String msg) {
		LoadingDialog dialog = new LoadingDialog(context, false, null);
		dialog.show();
		return dialog;
	}

	public static void showToast(Context context, String text) {
		showToast(context, true, text);
	}

	public static void showToast(Context context, boolean nogify, String text) {
		// Padding comes from 10 dp: 20 dp on the left and right, and 8 dp on the top and bottom
		// (10 × 0.8, truncated to an int).
		int padding = SdkHelper.dipToPixels(context, 10.0F);
		// The toast is created on the application context, while its text view uses the context it
		// was given.
		Toast toast = new Toast(context.getApplicationContext());
		TextView textView = new TextView(context);
		textView.setPadding(padding * 2, (int) (padding * 0.8), padding * 2, (int) (padding * 0.8));
		int radius = SdkHelper.dipToPixels(context, 5.0F);
		// Gives every corner a 5 dp radius and fills with the opaque colour 0xFFCFAC09, behind
		// white 14 sp text.
		Drawable drawable = HttpRequestManager.createRoundRectDrawable(0xFFCFAC09, radius, radius, radius, radius);
		textView.setBackgroundDrawable(drawable);
		textView.setTextColor(0xffffffff);
		textView.setText(text);
		textView.setTextSize(14);
		textView.setGravity(Gravity.CENTER);

		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(textView);
		toast.show();
	}
}
