/*
 * Stacks a caption, a button and two links through StackedFormView.addRow and sends each tap to
 * the login window. The button leads to the set-password form, one link to the account login form
 * and the other to phone registration.
 */
package com.calvivio.huiwan.sdk.patch.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** The first view for a device with no saved account: enter at once, or log in or register. */
final class QuickToEnterView extends StackedFormView {
	private Button enterButton;
	private TextView loginLink;
	private TextView registerLink;

	QuickToEnterView(Context context, LoginWindowView loginWindow) {
		super(context, loginWindow);
	}

	@Override
	protected void buildContent(Context context) {
		addText(context, "无需注册，一键进入游戏", 0xFFCCCCCC);
		enterButton = addButton(context, "一键进入");
		loginLink = addText(context, "已有账号，立即登录", 0xFF0ABEFF);
		registerLink = addText(context, "手机注册", 0xFF0ABEFF);
	}

	@Override
	protected void bindListeners() {
		enterButton.setOnClickListener(this);
		loginLink.setOnClickListener(this);
		registerLink.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Views are matched by identity. The caption row has no listener, so only these three can
		// reach onClick.
		if (view == enterButton) {
			loginWindow.showSetPassWord();
		} else if (view == loginLink) {
			loginWindow.showUserLogin();
		} else if (view == registerLink) {
			loginWindow.phoneRegister();
		}
	}
}
