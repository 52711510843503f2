/*
 * Lays out a bordered row with a right-aligned send button and, to its left, a numeric field of at
 * most six digits. All sizes come from one scaled unit. A tap asks LoginCallbacks for a code, and
 * only a true reply disables the button and starts a CountDownTimer. The countdown field also
 * works as the lock that turns later taps away. resetTimer, called by the timer's finish or by the
 * owner, cancels the timer, clears that lock and restores the label.
 */
package com.calvivio.huiwan.sdk.patch.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

/**
 * The SMS code field with its "获取验证码" button. The button asks the owner for a code; when the
 * owner sends one, the button counts down 60 seconds before it can be used again.
 */
public final class CodeSenderView extends RelativeLayout implements View.OnClickListener {
	private final EditText codeInput;
	private final TextView sendButton;
	private LoginCallbacks callbacks;
	private CountDownTimer countdown;

	public CodeSenderView(Context context) {
		super(context);
		// unit is what SdkHelper.scaleBy720 gives for 10. For example, a unit of 15 makes the
		// button 270 px wide, its text 15*26/10 = 39 px and the input text 45 px. With a unit of
		// 14, integer division gives 364/10 = 36.
		int unit = SdkHelper.scaleBy720(context, 10);
		setBackgroundDrawable(HttpRequestManager.createBorderedDrawable(0xFFFFFFFF, SdkHelper.dipToPixels(context, 4),
				SdkHelper.dipToPixels(context, 1), 0xFFCCCCCC));

		sendButton = new TextView(context);
		// The input's LEFT_OF rule below refers to this id.
		sendButton.setId(1);
		sendButton.setGravity(Gravity.CENTER);
		sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, unit * 26 / 10);
		sendButton.setTextColor(0xFF333333);
		sendButton.setBackgroundColor(0xFFFFC60A);
		sendButton.setText("获取验证码");
		sendButton.setOnClickListener(this);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(unit * 18, LayoutParams.MATCH_PARENT);
		buttonParams.addRule(ALIGN_PARENT_RIGHT);
		addView(sendButton, buttonParams);

		codeInput = new EditText(context);
		codeInput.setSingleLine();
		codeInput.setBackgroundDrawable(null);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
		codeInput.setHint("请输入验证码");
		codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, unit * 3);
		codeInput.setTextColor(0xFF333333);
		codeInput.setHintTextColor(0xFF999999);
		RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		inputParams.addRule(LEFT_OF, 1);
		inputParams.leftMargin = unit * 2;
		addView(codeInput, inputParams);
	}

	public void setLoginCallbacks(LoginCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	public String getCode() {
		return codeInput.getText().toString().trim();
	}

	public void setCode(String code) {
		codeInput.setText(code);
	}

	public void setColors(int buttonColor, int textColor) {
		sendButton.setBackgroundColor(buttonColor);
		codeInput.setTextColor(textColor);
	}

	/** Ends the countdown: a code can be asked for again at once. */
	public void resetTimer() {
		if (countdown != null) {
			countdown.cancel();
			countdown = null;
		}
		sendButton.setEnabled(true);
		sendButton.setText("获取验证码");
	}

	@Override
	public void onClick(View view) {
		// Taps are ignored during a countdown, before setLoginCallbacks, and when the callbacks
		// refuse. callbacks is checked for null before it is called.
		if (countdown != null || callbacks == null || !callbacks.requestVerifyCode()) {
			return;
		}
		sendButton.setEnabled(false);
		countdown = new CountDownTimer(60_000, 1000) {
			@Override
			public void onTick(long left) {
				// left is the milliseconds remaining, so integer division gives whole seconds;
				// 59,400 ms shows 59秒后重发. The first tick fires at start.
				sendButton.setText(left / 1000 + "秒后重发");
			}

			@Override
			public void onFinish() {
				// resetTimer also sets countdown back to null, which onClick checks, so the button
				// takes taps again.
				resetTimer();
			}
		}.start();
	}
}
