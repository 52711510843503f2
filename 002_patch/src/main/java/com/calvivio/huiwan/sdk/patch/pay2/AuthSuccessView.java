/*
 * Builds the panel shown after a successful authentication, shows it in a non-cancelable
 * AlertDialog and runs a three-second countdown that confirms automatically. showDialog starts a
 * CountdownTask thread, which lowers countdownMillis and posts messages to countdownHandler. The
 * handler writes the remaining seconds on the confirm button and, at the end, clicks it if the
 * dialog is still showing. Both buttons set finished to stop the countdown, dismiss the dialog and
 * call notifySuccess. The confirm button also asks FloatBallView to fetch its tip message, while
 * the support button opens the server center through FloatView. The package-private fields are
 * shared with these helper classes.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.floatview.FloatBallView;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.view.RoundedPanelView;

public final class AuthSuccessView extends RoundedPanelView {

	Button confirmButton;
	Dialog dialog;
	PaymentPage listener;
	/**
	 * This is volatile because the countdown thread reads it while a click on the UI sets it.
	 * Nothing resets it to false, so the countdown runs only once per view.
	 */
	volatile boolean finished;
	private TextView titleView;
	/**
	 * Holds the milliseconds left. CountdownTask lowers it in steps of 50, and the handler shows
	 * it as whole seconds.
	 */
	volatile int countdownMillis = 3000;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that constructs this
	 * view, so countdown messages are handled on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler countdownHandler = new CountdownHandler(this);

	public AuthSuccessView(Context context, PaymentPage paymentPage) {
		super(context);
		this.listener = paymentPage;
	}

	@Override
	protected final void bindListeners() {

	}

	@Override
	protected final void buildContent(Context context) {
		setBackgroundColor(Color.WHITE);
		setPadding(getPixelWith720(40), 0, getPixelWith720(40), getPixelWith720(40));
		titleView = new TextView(context);
		titleView.setId(1);
		titleView.setText(Html.fromHtml(""));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(32));
		titleView.setTextColor(0xff333333);
		titleView.setIncludeFontPadding(false);
		titleView.setGravity(Gravity.CENTER_VERTICAL);

		BitmapDrawable drawable = new BitmapDrawable(ResUtil.getBitmap("icon_authentication_success.png"));
		drawable.setBounds(0, 0, getPixelWith720(60), getPixelWith720(60));
		titleView.setCompoundDrawablePadding(getPixelWith720(20));
		titleView.setCompoundDrawables(drawable, null, null, null);

		RelativeLayout.LayoutParams ttlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ttlParams.topMargin = getPixelWith720(30);
		ttlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(titleView, ttlParams);

		TextView textView = new TextView(context);
		textView.setId(2);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
		textView.setTextColor(0xff666666);
		// A stored FloatViewServerMessageId above 0 selects the longer hint, which also mentions
		// events, rebates and gift packs. Zero or less selects the short "contact support if you
		// need help" hint.
		if (SdkHelper.getIntPref(getContext(), "huiwan_config", "FloatViewServerMessageId", 0) > 0) {
			textView.setText("更多游戏活动，返利和道具礼包申请，可联系客服小姐姐哦~");
		} else {
			textView.setText("如需帮助，可联系客服小姐姐哦~");
		}
		RelativeLayout.LayoutParams paramsB = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsB.addRule(RelativeLayout.BELOW, titleView.getId());
		paramsB.topMargin = getPixelWith720(20);
		addView(textView, paramsB);

		@SuppressWarnings("unused")
		int minHeight = getPixelWith720(250);
		@SuppressWarnings("unused")
		int marginTop = getPixelWith720(50);

		// This is the "return to game" button. It has no horizontal rule, so it sits at the left
		// under the hint, while the support button aligns to the right edge. The countdown handler
		// later replaces its text with the seconds left.
		confirmButton = SdkHelper.createStyledButton(context, "返回游戏", -1, -1, 0xffcccccc, 0xff909090);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(27));
		confirmButton.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getPixelWith720(200), getPixelWith720(60));
		params.addRule(RelativeLayout.BELOW, textView.getId());
		params.topMargin = getPixelWith720(30);
		addView(confirmButton, params);
		// The listener is set here because bindListeners is empty. The support button uses
		// ServerCenterClickListener instead of this view.
		confirmButton.setOnClickListener(this);

		@SuppressWarnings("unused")
		int spareWidth = getPixelWith720(230);
		@SuppressWarnings("unused")
		int spareHeight = getPixelWith720(72);

		Button button = SdkHelper.createStyledButton(context, "联系客服", 0xff333333, 0xff333333, 0xffffc60a, 0xffffc60a);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(27));
		button.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(getPixelWith720(200), getPixelWith720(60));
		params2.addRule(RelativeLayout.BELOW, textView.getId());
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.topMargin = getPixelWith720(30);
		addView(button, params2);
		button.setOnClickListener(new ServerCenterClickListener(this));

	}

	@Override
	protected final void applyStyle(Context context) {

	}

	public final void showDialog() {
		dialog = new AlertDialog.Builder(getContext()).create();
		dialog.setCancelable(false); // 设置点击返回键不消失
		dialog.show();
		int fixedWidth = (int) (0.7F * screenWidth);
		// Showing before setContentView keeps the AlertDialog's own layout from replacing this
		// view. The width is 70% of screenWidth, e.g. 720 gives 504.
		dialog.setContentView(this, new RelativeLayout.LayoutParams(fixedWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
		// The countdown thread starts only once the dialog is showing, so the final automatic
		// click finds it visible unless the user has already closed it.
		new Thread(new CountdownTask(this)).start();
	}

	@Override
	public final void onClick(View v) {
		// The context must be an Activity, or this cast throws. Setting finished ends the
		// CountdownTask loop at its next step, and the task's final message then finds the dialog
		// dismissed and does not click a second time.
		FloatBallView floatBall = FloatBallView.getInstance((Activity) getContext());
		floatBall.fetchTipMessage();
		finished = true; // 停止倒计时
		dialog.dismiss();
		listener.notifySuccess();
	}

}
