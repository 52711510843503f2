/*
 * Stacks three views by id: a message, an elapsed-seconds line below it and a button below that.
 * startCountdown shows the view and runs a 30-second CountDownTimer that counts up on the line.
 * hide cancels that timer and hides the view. setLoginMode decides whether the button shows, and
 * its click hands control back to the login window.
 */
package com.calvivio.huiwan.sdk.patch.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.view.BaseView;

/**
 * The "logging in" screen: the message, the seconds waited, and in login mode a button that
 * cancels the login and goes back to the account form.
 */
public final class LoginPeddingView extends BaseView {
	private TextView messageView;
	private TextView countView;
	private Button cutButton;
	private CountDownTimer countdown;
	private LoginWindowView loginWindow;

	public LoginPeddingView(Context context, LoginWindowView loginWindow) {
		super(context);
		this.loginWindow = loginWindow;
	}

	@Override
	protected void buildContent(Context context) {
		setPadding(getPixelWith720(36), getPixelWith720(40), getPixelWith720(36), getPixelWith720(40));
		messageView = new TextView(context);
		messageView.setId(1);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
		messageView.setTextColor(0xFFCCCCCC);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(messageView, params);

		countView = new TextView(context);
		countView.setId(2);
		countView.setGravity(Gravity.CENTER);
		countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(24));
		countView.setTextColor(0xFF999999);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// BELOW 1 keeps the count line under the message; the button below uses id 2 the same way.
		params.addRule(BELOW, 1);
		params.topMargin = getPixelWith720(20);
		addView(countView, params);

		cutButton = SdkHelper.createStyledButton(context, "切换账号", 0xFF333333, 0xFF333333, 0xFFFFC60A, 0xFFCFAC09);
		cutButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(30));
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith720(72));
		params.addRule(BELOW, 2);
		params.topMargin = getPixelWith720(40);
		addView(cutButton, params);
	}

	@Override
	protected void applyStyle(Context context) {
	}

	@Override
	protected void bindListeners() {
		cutButton.setOnClickListener(this);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	/** True while logging in, when the login can still be cancelled; false while registering. */
	public void setLoginMode(boolean login) {
		cutButton.setVisibility(login ? VISIBLE : GONE);
	}

	public void startCountdown() {
		// hide first cancels any running countdown, so calling startCountdown twice leaves only
		// one timer writing to the count line.
		hide();
		setVisibility(VISIBLE);
		countdown = new CountDownTimer(30_000, 1000) {
			@Override
			public void onTick(long left) {
				// left is the remaining milliseconds, so the line shows seconds waited. With
				// 27,500 ms left, 27 whole seconds remain and 30 - 27 = 3s is shown.
				countView.setText((30 - left / 1000) + "s");
			}

			@Override
			public void onFinish() {
				// After 30 seconds the line is only cleared; the view stays visible until hide is
				// called.
				countView.setText("");
			}
		}.start();
	}

	public void hide() {
		// With no timer running, hide only hides the view.
		if (countdown != null) {
			countdown.cancel();
			countdown = null;
		}
		setVisibility(GONE);
	}

	@Override
	public void onClick(View view) {
		// cutLogin runs first, then the view cancels its timer and hides, and the window switches
		// to the account form.
		loginWindow.cutLogin();
		hide();
		loginWindow.showUserLogin();
	}
}
