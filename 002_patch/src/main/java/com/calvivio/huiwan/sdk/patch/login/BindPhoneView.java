package com.calvivio.huiwan.sdk.patch.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.utils.ApiClient;

/** Binds a phone to the logged-in account, with an SMS code. */
final class BindPhoneView extends StackedFormView implements LoginCallbacks {
	private LoginPanel phoneInput;
	private Button bindButton;
	private TextView skipLink;

	BindPhoneView(Context context, LoginWindowView loginWindow) {
		super(context, loginWindow);
	}

	@Override
	protected void buildContent(Context context) {
		addText(context, "绑定手机，保护账号安全", 0xFFCCCCCC);
		phoneInput = addRow(new LoginPanel(context), getPixel(0.1f));
		// Phone mode limits the field to 11 digits; initStyle then picks the matching hint.
		phoneInput.enablePhoneMode();
		phoneInput.initStyle();
		// codeInput is inherited from StackedFormView, and CodeSentCallback resets its timer
		// there.
		codeInput = addRow(new CodeSenderView(context), getPixel(0.1f));
		bindButton = addButton(context, "绑定手机");
		skipLink = addText(context, "以后再说", 0xFF0ABEFF);
	}

	@Override
	protected void bindListeners() {
		codeInput.setLoginCallbacks(this);
		bindButton.setOnClickListener(this);
		skipLink.setOnClickListener(this);
	}

	@Override
	public boolean requestVerifyCode() {
		String phone = phoneInput.getAccount();
		if (phone.length() != 11) {
			refuse("请输入正确的手机号码");
			return false;
		}
		ApiClient.sendBindCode(getContext(), phone, new CodeSentCallback(this));
		return true;
	}

	@Override
	public void onClick(View view) {
		if (view == skipLink) {
			loginWindow.closeLoginWindow();
			return;
		}
		String phone = phoneInput.getAccount();
		String code = codeInput.getCode();
		// The phone is checked before the code, so an empty code is reported only for a valid
		// number.
		if (phone.length() != 11) {
			refuse("请输入正确的手机号码");
		} else if (code.isEmpty()) {
			refuse("请输入验证码");
		} else {
			ApiClient.bindMobile(getContext(), phone, code, (success, message, data) -> closeOrRefuse(success, message));
		}
	}

	@Override
	public boolean performClick() {
		loginWindow.closeLoginWindow();
		return true;
	}
}
