/*
 * Builds a fixed-size rounded panel with a close icon in its top right corner and a centred HTML
 * message with part of it coloured. The owner supplies the close action through
 * setOnCloseListener.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

public final class PayPasswordTipView extends RelativeLayout {
	private ImageView closeButton;
	private TextView messageView;

	/**
	 * Passes a size to SdkHelper.scaleBy720 for this view's context. The constructor mixes this
	 * helper with direct scaleBy720 calls to the same effect.
	 */
	private int dp(int dp) {
		return SdkHelper.scaleBy720(getContext(), dp);
	}

	public PayPasswordTipView(Context context) {
		super(context);

		this.setLayoutParams(new LayoutParams(dp(540), dp(345)));
		this.setBackground(HttpRequestManager.createRoundedDrawable(0xFFFFFFFF, dp(8)));

		closeButton = new ImageView(context);
		closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
		closeButton.setImageBitmap(ResUtil.getBitmap("close_black.png"));
		closeButton.setPadding(SdkHelper.scaleBy720(getContext(), 25), SdkHelper.scaleBy720(getContext(), 25),
				SdkHelper.scaleBy720(getContext(), 25), SdkHelper.scaleBy720(getContext(), 25));

		LayoutParams params = new LayoutParams(SdkHelper.scaleBy720(getContext(), 75),
				SdkHelper.scaleBy720(getContext(), 75));
		// Only ALIGN_PARENT_RIGHT is set, so the 75-square icon sits at the top right. Its padding
		// of 25 on each side leaves a 25 square for the bitmap under FIT_XY.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		this.addView(closeButton, params);

		messageView = new TextView(context);
		messageView.setId(1);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(24));
		messageView.setTextColor(0xFF000000);
		messageView.setGravity(Gravity.CENTER);

		params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = dp(60);
		params.rightMargin = dp(60);
		// Side margins of 60 leave a 420-wide text column in the 540 panel, centred both ways.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.addView(messageView, params);

		messageView.setText(Html.fromHtml("请在<font color='red'>星辰游戏APP</font>内进行支付密码修改或重置"));

	}

	/**
	 * The close icon has no click listener until this is called.
	 */
	public void setOnCloseListener(View.OnClickListener arg) {
		if (closeButton != null)
			closeButton.setOnClickListener(arg);
	}

}
