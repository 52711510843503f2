/*
 * Builds the phone registration form and drives registration from its clicks. The form has a
 * header with an empty title and a register label, then phone, password and code inputs, a submit
 * button, an agreement link and a back-to-login link. requestVerifyCode checks the phone and
 * starts an account check; PhoneVerifyCallback then asks the server to send the code. Submit
 * validates the fields and opens a register pending view, and its RegisterAction makes the server
 * call. The callback classes reach loginWindow, codeInput and the static handler through
 * package-private fields, so those fields must stay set while requests are in flight.
 */
package com.calvivio.huiwan.sdk.patch.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;
import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.AppUtils;
import com.calvivio.huiwan.sdk.patch.view.BaseView;
import com.calvivio.huiwan.sdk.patch.view.UnderlineTextView;

public final class PhoneRegisterView extends BaseView implements LoginCallbacks {
	/**
	 * Shared by every instance. LoginAfterRegisterAction posts its LoginTask here, and
	 * SilentHandler ignores messages, so only posted Runnables have any effect.
	 */
	static Handler callbackHandler = new SilentHandler();
	TextView loginLink;
	Button submitButton;
	LoginPanel phoneInput;
	CodeSenderView codeInput;
	PasswordInputView passwordInput;
	private TextView agreementLink;
	private UnderlineTextView titleView;
	private TextView registerLink;
	LoginWindowView loginWindow;

	public PhoneRegisterView(Context context, LoginWindowView loginWindowView) {
		super(context);
		Log.e("ccc", "PhoneRegisterView");
		this.loginWindow = loginWindowView;
		// phoneInput is assigned in buildContent, so the window is passed to it here only if it
		// already exists when the constructor body runs.
		if (this.phoneInput != null) {
			this.phoneInput.setLoginWindow(loginWindowView);
		}
	}

	// drops the view references so they can be collected
	void releaseViews() {
		// Only these five fields are cleared. agreementLink, titleView, registerLink and
		// loginWindow keep their references.
		this.loginLink = null;
		this.submitButton = null;
		this.phoneInput = null;
		this.codeInput = null;
		this.passwordInput = null;
		System.gc();
	}

	@Override
	protected final void bindListeners() {
		this.submitButton.setOnClickListener(this);
		this.loginLink.setOnClickListener(this);
		this.agreementLink.setOnClickListener(this);
		this.registerLink.setOnClickListener(this);
		this.titleView.setClickable(false);
	}

	@Override
	protected final void buildContent(Context context) {
		final int titlePaddingLeft = 0;
		final int titlePaddingRight = 0;

		LinearLayout headerLayout = new LinearLayout(context);
		// This id is the anchor that the RelativeLayout rules below use to place the header
		// divider and the body container.
		headerLayout.setId(11136);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// header layout params
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith720(80));
		this.addView(headerLayout, headerParams);

		// title view
		this.titleView = new UnderlineTextView(context, "", -14838,
				getPixelWith720(5), false);
		this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
		this.titleView.setTextColor(-14838);
		this.titleView.showBar(true);
		// title params
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
		this.titleView.setLayoutParams(titleParams);
		this.titleView.setGravity(Gravity.CENTER);
		headerLayout.addView(this.titleView);

		// divide line
		View divideLine = new View(context);
		divideLine.setBackgroundColor(-1711290870);
		// divide line params
		LinearLayout.LayoutParams divideLineParams = new LinearLayout.LayoutParams(
				SdkHelper.dipToPixels(context, 1.0F), LinearLayout.LayoutParams.MATCH_PARENT);
		divideLineParams.topMargin = getPixelWith720(20);
		divideLineParams.bottomMargin = getPixelWith720(20);
		headerLayout.addView(divideLine, divideLineParams);

		// register text view
		TextView registerText = new TextView(context);
		String register = "账号注册";
		if (TextUtils.isEmpty(register)) {
			register = "TextView";
		}
		registerText.setText(register);
		registerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SdkHelper.getDialogWidth(context) / 12f);
		registerText.setTextColor(Color.LTGRAY);
		registerText.setSingleLine();
		this.registerLink = registerText;
		// register link params
		this.registerLink.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
		LinearLayout.LayoutParams registerLinkParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
		this.registerLink.setLayoutParams(registerLinkParams);
		// set text padding
		this.registerLink.setPadding(titlePaddingLeft, getPixelWith720(20),
				titlePaddingRight, getPixelWith720(20));
		this.registerLink.setGravity(Gravity.CENTER);

		// add register text view
		headerLayout.addView(this.registerLink);

		// header bottom divide line
		View headerDivideLine = new View(context);
		headerDivideLine.setBackgroundColor(-14838);
		// divede line params
		RelativeLayout.LayoutParams headerDivideLineParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith720(1));
		// Aligns the accent line with the header's bottom edge; the bottom margin then lifts it
		// slightly.
		headerDivideLineParams.addRule(RelativeLayout.ALIGN_BOTTOM, 11136);
		headerDivideLineParams.bottomMargin = getPixelWith720(2);
		headerDivideLineParams.leftMargin = SdkHelper.dipToPixels(context, 1.0F);
		headerDivideLineParams.rightMargin = SdkHelper.dipToPixels(context, 1.0F);
		this.addView(headerDivideLine, headerDivideLineParams);

		// body container
		RelativeLayout bodyContainer = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyContainerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The body starts below the header (id 11136). Inside the body, each control is chained by
		// id: phone 11132, then password 11134, then code 11133, then the button 11131, then the
		// agreement and login links together on one row.
		bodyContainerParams.addRule(RelativeLayout.BELOW, 11136);
		bodyContainer.setPadding(this.getPixel(0.05f), this.getPixel(0.039f), this.getPixel(0.05f), 0);
		
		// phone input view
		this.phoneInput = new LoginPanel(context);
		this.phoneInput.setId(11132);
		this.phoneInput.enablePhoneMode();
		this.phoneInput.initStyle();
		RelativeLayout.LayoutParams phoneInputParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, this.getPixel(0.1f));
		bodyContainer.addView(this.phoneInput, phoneInputParams);
		
		// password input view
		this.passwordInput = new PasswordInputView(context);
		this.passwordInput.setId(11134);
		// The hint's upper bound matches setMaxLength(30). The lower bound of 6 is checked only
		// when submit is clicked.
		this.passwordInput.setHint("6-30个字母/数字/符号");
		this.passwordInput.setMaxLength(30);
		RelativeLayout.LayoutParams passwordInputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.getPixel(0.1f));
		passwordInputParams.addRule(RelativeLayout.BELOW, 11132);
		// The margin is truncated to an int; for example, screenShort 720 gives 720 * 0.034 =
		// 24.48, which becomes 24.
		passwordInputParams.topMargin = (int) (this.screenShort * 0.034);
		bodyContainer.addView(this.passwordInput, passwordInputParams);
		
		// code input view
		this.codeInput = new CodeSenderView(context);
		this.codeInput.setId(11133);
		RelativeLayout.LayoutParams codeInputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.getPixel(0.1f));
		codeInputParams.addRule(RelativeLayout.BELOW, 11134);
		codeInputParams.topMargin = (int) (this.screenShort * 0.034);
		bodyContainer.addView(this.codeInput, codeInputParams);
		
		
		// sumbmit button
		this.submitButton = SdkHelper.createStyledButton(context, "注册", -13424638, -13424638, -14838, -3167223);
		this.submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(30));
		this.submitButton.setId(11131);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith720(72));
		buttonParams.addRule(RelativeLayout.BELOW, 11133);
		buttonParams.topMargin = getPixel(0.028f);

		bodyContainer.addView(this.submitButton, buttonParams);
		
		// agreement link view
		this.agreementLink = SdkHelper.createTextView(context, 
				"服务条款", 14.0f, -8355712, false);
		this.agreementLink.setId(11135);
		this.agreementLink.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(24));
		Bitmap checkImage = ResUtil.getBitmap("check.png");
		BitmapDrawable dw = new BitmapDrawable(checkImage);
		// setCompoundDrawables draws the drawable at its current bounds, so without this setBounds
		// call the check image would have zero size.
		dw.setBounds(0, 0, this.getPixelWith720(22), this.getPixelWith720(22));
		this.agreementLink.setCompoundDrawables(dw, (Drawable)null, (Drawable)null, (Drawable)null);
		RelativeLayout.LayoutParams agreementLinkParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		agreementLinkParams.addRule(RelativeLayout.BELOW, 11131);
		agreementLinkParams.topMargin = getPixel(0.028f);
		bodyContainer.addView(this.agreementLink, agreementLinkParams);

		// 返回登陆链接
		this.loginLink = SdkHelper.createTextView(context, 
				"返回登录",
				15.0f, -16072961, false);
		this.loginLink.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
		this.loginLink.setGravity(Gravity.TOP);
		RelativeLayout.LayoutParams loginLinkParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, getPixelWith720(70));
		loginLinkParams.topMargin = getPixelWith720(20);
		loginLinkParams.addRule(RelativeLayout.BELOW, 11131);
		// Both links are placed below the button; this rule pushes the login link to the right
		// edge while the agreement link stays at the left.
		loginLinkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bodyContainer.addView(this.loginLink, loginLinkParams);
		this.addView(bodyContainer, bodyContainerParams);
		
		// set code sender
		this.codeInput.setLoginCallbacks(this);
	}

	@Override
	protected final void applyStyle(Context context) {
		String phoneNumber = SdkHelper.getPhoneNumber(context);
		// Fills in the phone field only when SdkHelper returns a non-empty number. Otherwise the
		// field is left as built.
		if (!TextUtils.isEmpty(phoneNumber)) {
			this.phoneInput.setAccount(phoneNumber);
		}
	}

	/* from LoginCallbacks */
	@Override
	public final boolean requestVerifyCode() {
		boolean result = true;
		String phoneNumber = this.phoneInput.getAccount();
		if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
			this.loginWindow.shake();
			AlertUtil.showToast(this.getContext(), "请输入正确的手机号码");
			result = false;
		} else {
			ApiClient.checkAccount(this.getContext(), phoneNumber,
					new PhoneVerifyCallback(this, phoneNumber));
		}
		return result;
	}

	@Override
	public final void onClick(View v) {
		if (v == this.submitButton) {
			// 提交
			if (!AppUtils.isNetworkAvailable(this.getContext())) {
				AlertUtil.showToast(this.getContext(), true, "");
				this.loginWindow.shake();
			} else {
				String phoneNumber = this.phoneInput.getAccount().toString();
				String password = this.passwordInput.getText().toString();
				String code = this.codeInput.getCode().toString();
				
				// The checks run in order: phone empty, phone length not 11, password empty,
				// password shorter than 6, code empty. The first one that fails shakes the window,
				// shows a toast and stops.
				if (TextUtils.isEmpty(phoneNumber)) {
					this.loginWindow.shake();
					AlertUtil.showToast(this.getContext(), false, "请输入手机号");
				} else if (phoneNumber.length() != 11) {
					this.loginWindow.shake();
					AlertUtil.showToast(this.getContext(), false, "请输入正确的手机号");
				} else if (TextUtils.isEmpty(password)) {
					this.loginWindow.shake();
					AlertUtil.showToast(this.getContext(), false, "");
				} else if (password.length() < 6) {
					this.loginWindow.shake();
					AlertUtil.showToast(this.getContext(), false, "");
				} else if (TextUtils.isEmpty(code)) {
					this.loginWindow.shake();
					AlertUtil.showToast(this.getContext(), false, "");
				} else {
					// Registration does not start here. The pending view is shown first, and
					// RegisterAction.onConfirm makes the server call when that view confirms.
					this.loginWindow.showRegisterPeddingView(SdkHelper.buildColoredHtml(
							new String[]{}, new String[]{}), 
							new RegisterAction(this, phoneNumber, password, code));
				}
			}
		} else if (v == this.loginLink) {
			// 返回登陆
			this.loginWindow.showUserLogin();
		} else if (v == this.agreementLink) {
			// 服务协议
			SdkHelper.openServiceAgreement(this.getContext());
		// 注册视图中的注册按钮
		} else if (v == this.registerLink) {
			this.loginWindow.showUserRegister();
		}
	}

	protected final void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	public final boolean performClick() {
		super.performClick();
		// Returns false whatever super.performClick returned.
		return false;
	}
}
