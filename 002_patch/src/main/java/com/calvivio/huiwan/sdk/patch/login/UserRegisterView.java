/*
 * Registers a new account by name and password, then logs it in. buildContent lays out a name row,
 * a password row, a submit button and a link back to login, and bindListeners sends both clicks to
 * onClick. onClick checks the input locally, then asks the server through checkMname whether the
 * name is free. Only a free name goes on to register, which calls mnameRegister and, on success,
 * shows a pending view that starts the password login.
 */
package com.calvivio.huiwan.sdk.patch.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;

/**
 * Registration by account name: the name must be free (checkMname), then mnameReg registers it
 * with the password and the new account logs in.
 */
class UserRegisterView extends StackedFormView {
	LoginPanel nameInput;
	PasswordInputView passwordInput;
	private Button submitButton;
	private TextView loginLink;

	UserRegisterView(Context context, LoginWindowView loginWindow) {
		super(context, loginWindow);
	}

	@Override
	protected void buildContent(Context context) {
		nameInput = addRow(new LoginPanel(context), getPixel(0.1f));
		// The row's flip view is hidden here; only its account field is used.
		nameInput.flipView.setVisibility(GONE);
		nameInput.setHint("6-20位字母或数字");
		passwordInput = addRow(new PasswordInputView(context), getPixel(0.1f));
		passwordInput.setHint("6-30个字母/数字/符号");
		submitButton = addButton(context, "注册并登录");
		loginLink = addText(context, "返回登录", 0xFF0ABEFF);
	}

	@Override
	protected void bindListeners() {
		submitButton.setOnClickListener(this);
		loginLink.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == loginLink) {
			loginWindow.showUserLogin();
			return;
		}
		final String name = nameInput.getAccount();
		final String password = passwordInput.getText();
		// Length is checked before the pattern: "abc12" (5 characters) is refused on length, and
		// "abc_123" is refused on the pattern because the underscore is not in [A-Za-z0-9].
		if (name.length() < 6 || name.length() > 20 || !name.matches("[A-Za-z0-9]+")) {
			refuse("账号由6-20位字母或数字组成");
		} else if (password.length() < 6) {
			refuse("密码不能少于6位");
		} else {
			ApiClient.checkMname(getContext(), name, (free, message, data) -> {
				if (free) {
					register(name, password);
				} else {
					// An empty server message falls back to the fixed text.
					refuse(TextUtils.isEmpty(message) ? "账号已存在" : message);
				}
			});
		}
	}

	final void register(final String name, final String password) {
		ApiClient.mnameRegister(getContext(), name, password, (success, message, data) -> {
			if (!success) {
				refuse(message);
				return;
			}
			CharSequence pending = SdkHelper.buildColoredHtml(new String[] {"#CCCCCC", "#FFC60A", "#CCCCCC"},
					new String[] {" 账号 ", name, "，登录中..."});
			// The pending view starts the login after 500 ms. Type TYPE_USER and an empty code go
			// to WindowLoginCallback, which saves the account on success or returns to the login
			// form on failure.
			loginWindow.showLoginPeddingView(pending, () -> ApiClient.loginWithPassword(getContext(), name, password,
					new WindowLoginCallback(this, name, password, "", LoginWindowView.TYPE_USER)), 500);
		});
	}

	@Override
	public boolean performClick() {
		return false;
	}
}
