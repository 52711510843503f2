package com.calvivio.huiwan.sdk.patch.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.view.BaseView;

public final class PasswordInputView extends BaseView implements
		View.OnFocusChangeListener {
	
	private ImageView lockIcon;
	EditText passwordEdit;
	private ImageView toggleIcon;
	boolean plainText = false;

	public PasswordInputView(final Context context) {
		super(context);
	}

	@Override
	protected final void bindListeners() {
		toggleIcon.setOnClickListener(this);
		passwordEdit.setOnFocusChangeListener(this);
	}

	@Override
	protected final void buildContent(final Context context) {
		setBackgroundDrawable(HttpRequestManager.createBorderedDrawable(
				Color.parseColor("#CC1A1A1A"),
				SdkHelper.dipToPixels(context, 4.0F), getPixelWith720(1),
				Color.parseColor("#FF666666")));
		final ImageView lockIcon = new ImageView(context);
		this.lockIcon = lockIcon;
		this.lockIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		this.lockIcon.setImageBitmap(ResUtil.getBitmap("pwd.png"));
		this.lockIcon.setPadding(getPixelWith720(18), getPixelWith720(15),
				getPixelWith720(18), getPixelWith720(15));
		final RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				getPixelWith720(72), getPixelWith720(72));
		addView(this.lockIcon, localLayoutParams);
		SdkHelper.getDialogWidth(context);
		getPixel(0.1F);
		getPixel(0.1F);
		
		int paddingLeft=SdkHelper.dipToPixels(context, 10.0F);
		
		final EditText editText = new EditText(context);
		passwordEdit = editText;
		passwordEdit.setBackgroundDrawable(HttpRequestManager
				.createBorderedDrawable(-4408132,
						SdkHelper.dipToPixels(context, 5.0F),
						paddingLeft / 10, -1));
		if (TextUtils.isEmpty("请输入密码"))
			passwordEdit.setHint("请输入密码");
		else
			passwordEdit.setHint("请输入密码");
		int textSize = SdkHelper.getDialogWidth(context) / 23;
		passwordEdit.setAlpha(0.85F);
		passwordEdit.setTextSize(0, textSize);
		passwordEdit.setGravity(16);
		passwordEdit.setHintTextColor(-5263441);
		passwordEdit.setPadding(paddingLeft, 0, paddingLeft, 0);
		passwordEdit.setSingleLine();
		passwordEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		
		this.passwordEdit.setPadding(getPixelWith720(72), 0, 0, 0);
		this.passwordEdit.setHintTextColor(-8355712);
		this.passwordEdit.setTextSize(0, getPixelWith720(24));
		this.passwordEdit.setTextColor(-1644826);
		this.passwordEdit.setBackgroundColor(0);
		this.passwordEdit.setInputType(0);
		
		final RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
		localLayoutParams2.rightMargin = getPixelWith720(72);
		addView(this.passwordEdit, localLayoutParams2);
		final ImageView toggleIcon = new ImageView(context);
		this.toggleIcon = toggleIcon;
		this.toggleIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		this.toggleIcon.setImageBitmap(ResUtil.getBitmap("123.png"));
		this.toggleIcon.setPadding(getPixelWith720(21), getPixelWith720(27),
				getPixelWith720(21), getPixelWith720(27));
		final RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(
				getPixelWith720(72), getPixelWith720(72));
		localLayoutParams3.addRule(11);
		addView(this.toggleIcon, localLayoutParams3);
	}

	@Override
	protected final void applyStyle(final Context context) {
		this.passwordEdit.clearFocus();
		new Handler().postDelayed(new PasswordHideTask(this), 500L);
	}

	public final String getText() {
		return this.passwordEdit.getText().toString();
	}

	public final void setText(final String text) {
		this.passwordEdit.setText(text);
	}

	public final void setHint(final String hint) {
		this.passwordEdit.setHint(hint);
	}

	@Override
	public final void clearFocus() {
		this.passwordEdit.clearFocus();
	}

	public final void setMaxLength(final int length) {
		if (this.passwordEdit != null)
			this.passwordEdit
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							length) });
	}

	public final void setToggleVisible(final boolean visible) {
		if (this.toggleIcon != null)
			this.toggleIcon.setVisibility(visible ? 0 : 8);
	}

	protected final void showPlainText() {
		this.passwordEdit.setInputType(1);
		this.passwordEdit.setTransformationMethod(null);
		this.toggleIcon.setImageBitmap(ResUtil.getBitmap("xxx.png"));
		this.plainText = true;
	}

	@Override
	public final void onClick(final View localView) {
		if (this.plainText) {
			this.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			this.toggleIcon.setImageBitmap(ResUtil.getBitmap("123.png"));
			this.plainText = false;
		}else
			this.showPlainText();
	}

	@Override
	public final void onFocusChange(final View paramView,
			final boolean focused) {
		this.lockIcon.setImageBitmap(ResUtil.getBitmap(focused ? "pwd_focus.png" : "pwd.png"));
	}
}
