/*
 * Stacks a phone-mode LoginPanel, a CodeSenderView and two clickable rows through addRow. It
 * serves as the code field's LoginCallbacks and the phone field's focus listener. A code is sent
 * only for an 11-character number. The login button hands ApiClient.loginByMobile to the login
 * window's pending view.
 */
package com.calvivio.huiwan.sdk.patch.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;

/** Login with a phone number and an SMS code. */
final class PhoneLoginView extends StackedFormView implements LoginCallbacks, OnResultListener {
	LoginPanel phoneInput;
	private Button loginButton;
	private TextView accountLink;
	/** While the view is on screen. */
	boolean active;
	/** The phone field's drop-down, closed when the field loses the focus. */
	UserListPopup dropDown;

	PhoneLoginView(Context context, LoginWindowView loginWindow) {
		super(context, loginWindow);
	}

	@Override
	protected void buildContent(Context context) {
		phoneInput = addRow(new LoginPanel(context), getPixel(0.1f));
		phoneInput.enablePhoneMode();
		phoneInput.initStyle();
		codeInput = addRow(new CodeSenderView(context), getPixel(0.1f));
		loginButton = addButton(context, "登录");
		accountLink = addText(context, "账号登录", 0xFF0ABEFF);
	}

	@Override
	protected void bindListeners() {
		codeInput.setLoginCallbacks(this);
		phoneInput.setOnResultListener(this);
		loginButton.setOnClickListener(this);
		accountLink.setOnClickListener(this);
	}

	@Override
	public boolean requestVerifyCode() {
		String phone = phoneInput.getAccount();
		// Only the length of the trimmed text is checked. Returning false keeps CodeSenderView
		// from starting its countdown.
		if (phone.length() != 11) {
			refuse("请输入正确的手机号码");
			return false;
		}
		ApiClient.sendLoginCode(getContext(), phone, new CodeSentCallback(this));
		return true;
	}

	@Override
	public void onResult(boolean focused) {
		// The popup is read at each focus change because LoginPanel creates a new one on each
		// arrow tap. PendingDismissTask is posted, not run here, so it runs on a later pass of the
		// message queue.
		dropDown = phoneInput.popup;
		post(new PendingDismissTask(this, focused));
	}

	@Override
	public void onClick(View view) {
		if (view == accountLink) {
			loginWindow.showUserLogin();
			return;
		}
		final String phone = phoneInput.getAccount();
		final String code = codeInput.getCode();
		// The number is checked before the code, so one refusal shows at a time. The code filter
		// caps it at six digits, but any non-empty code passes here.
		if (phone.length() != 11) {
			refuse("请输入正确的手机号码");
		} else if (code.isEmpty()) {
			refuse("请输入验证码");
		} else {
			CharSequence pending = SdkHelper.buildColoredHtml(new String[] {"#CCCCCC", "#FFC60A", "#CCCCCC"},
					new String[] {" 手机 ", phone, "，登录中..."});
			// The request becomes the listener the pending view runs, with 2000 passed along.
			// WindowLoginCallback gets an empty password in this mode.
			loginWindow.showLoginPeddingView(pending, () -> ApiClient.loginByMobile(getContext(), phone, code,
					new WindowLoginCallback(this, phone, "", code, LoginWindowView.TYPE_PHONE)), 2000);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		active = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		active = false;
		super.onDetachedFromWindow();
	}

	@Override
	public boolean performClick() {
		// Returns false without calling super, so a click listener set on this view itself is
		// never run through performClick.
		return false;
	}
}
