package com.calvivio.huiwan.sdk.patch.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.utils.StringUtils;
import com.calvivio.huiwan.sdk.patch.verify.identity.IdentityVerifier;

/** Real-name authentication after a login: name and ID card go to the server. */
final class AuthenticateView extends StackedFormView {
	private LoginPanel nameInput;
	private LoginPanel idCardInput;
	private Button submitButton;
	private TextView skipLink;

	AuthenticateView(Context context, LoginWindowView loginWindow) {
		super(context, loginWindow);
	}

	@Override
	protected void buildContent(Context context) {
		addText(context, "根据国家规定，游戏用户需要进行实名认证", 0xFFCCCCCC);
		nameInput = addRow(new LoginPanel(context), getPixel(0.1f));
		// The arrow is hidden so these plain fields offer no saved-account list.
		nameInput.flipView.setVisibility(GONE);
		nameInput.setHint("请输入真实姓名");
		idCardInput = addRow(new LoginPanel(context), getPixel(0.1f));
		idCardInput.flipView.setVisibility(GONE);
		idCardInput.setHint("请输入身份证号码");
		submitButton = addButton(context, "提交认证");
		skipLink = addText(context, "以后再说", 0xFF0ABEFF);
	}

	@Override
	protected void bindListeners() {
		submitButton.setOnClickListener(this);
		skipLink.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == skipLink) {
			loginWindow.closeLoginWindow();
			return;
		}
		String name = nameInput.getAccount();
		String idCard = idCardInput.getAccount();
		// The name is checked before the ID number, so only the first problem is reported.
		if (!StringUtils.isChineseName(name)) {
			refuse("姓名由2-6位中文组成");
		} else if (idCard.length() != 18) {
			refuse("身份证号码不合法");
		} else {
			// The server's result decides whether the window closes or the form refuses.
			new IdentityVerifier().verifyIdentity(getContext(), name, idCard, this::closeOrRefuse);
		}
	}

	@Override
	public boolean performClick() {
		loginWindow.closeLoginWindow();
		return true;
	}
}
