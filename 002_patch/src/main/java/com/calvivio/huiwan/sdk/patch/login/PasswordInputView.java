/*
 * Builds a password field with a lock icon on the left and a show or hide toggle on the right, all
 * sized by getPixelWith720. The field starts with input type TYPE_NULL. applyStyle clears focus
 * and, 500 ms later, PasswordHideTask switches it to text input and masks it unless plainText is
 * set. Toggle clicks flip plainText and the masking, and focus changes swap the lock image.
 * plainText and passwordEdit are package-visible so PasswordHideTask can reach them.
 */
package com.calvivio.huiwan.sdk.patch.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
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
	/**
	 * True while the password is shown unmasked; PasswordHideTask reads it.
	 */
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
		this.lockIcon = new ImageView(context);
		this.lockIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		this.lockIcon.setImageBitmap(ResUtil.getBitmap("pwd.png"));
		// A 72 by 72 lock icon at the left edge; the edit's later left padding of 72 keeps the
		// text clear of it.
		this.lockIcon.setPadding(getPixelWith720(18), getPixelWith720(15),
				getPixelWith720(18), getPixelWith720(15));
		final RelativeLayout.LayoutParams lockParams = new RelativeLayout.LayoutParams(
				getPixelWith720(72), getPixelWith720(72));
		addView(this.lockIcon, lockParams);
		
		int paddingLeft=SdkHelper.dipToPixels(context, 10.0F);
		
		passwordEdit = new EditText(context);
		passwordEdit.setBackgroundDrawable(HttpRequestManager
				.createBorderedDrawable(-4408132,
						SdkHelper.dipToPixels(context, 5.0F),
						paddingLeft / 10, Color.WHITE));
		passwordEdit.setHint("请输入密码");
		// The text size, padding, hint color and background set in this block are replaced just
		// below by 720-based values and a transparent background.
		int textSize = SdkHelper.getDialogWidth(context) / 23;
		passwordEdit.setAlpha(0.85F);
		passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		passwordEdit.setGravity(Gravity.CENTER_VERTICAL);
		passwordEdit.setHintTextColor(-5263441);
		passwordEdit.setPadding(paddingLeft, 0, paddingLeft, 0);
		passwordEdit.setSingleLine();
		passwordEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		
		this.passwordEdit.setPadding(getPixelWith720(72), 0, 0, 0);
		this.passwordEdit.setHintTextColor(-8355712);
		this.passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(24));
		this.passwordEdit.setTextColor(-1644826);
		this.passwordEdit.setBackgroundColor(Color.TRANSPARENT);
		// Input type stays TYPE_NULL until PasswordHideTask switches it to text input.
		this.passwordEdit.setInputType(InputType.TYPE_NULL);
		
		final RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The right margin leaves room for the 72-wide toggle aligned to the parent's right edge.
		editParams.rightMargin = getPixelWith720(72);
		addView(this.passwordEdit, editParams);
		this.toggleIcon = new ImageView(context);
		this.toggleIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		this.toggleIcon.setImageBitmap(ResUtil.getBitmap("123.png"));
		this.toggleIcon.setPadding(getPixelWith720(21), getPixelWith720(27),
				getPixelWith720(21), getPixelWith720(27));
		final RelativeLayout.LayoutParams toggleParams = new RelativeLayout.LayoutParams(
				getPixelWith720(72), getPixelWith720(72));
		toggleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(this.toggleIcon, toggleParams);
	}

	@Override
	protected final void applyStyle(final Context context) {
		this.passwordEdit.clearFocus();
		// Posted on a Handler bound to the calling thread's Looper; the field is still TYPE_NULL
		// until the task runs.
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

	/**
	 * Replaces any existing input filters with one length filter; does nothing before the edit
	 * exists.
	 */
	public final void setMaxLength(final int length) {
		if (this.passwordEdit != null)
			this.passwordEdit
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							length) });
	}

	public final void setToggleVisible(final boolean visible) {
		if (this.toggleIcon != null)
			this.toggleIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Plain text input with no transformation shows the typed characters.
	 */
	protected final void showPlainText() {
		this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		this.passwordEdit.setTransformationMethod(null);
		this.toggleIcon.setImageBitmap(ResUtil.getBitmap("xxx.png"));
		this.plainText = true;
	}

	@Override
	public final void onClick(final View view) {
		if (this.plainText) {
			this.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			this.toggleIcon.setImageBitmap(ResUtil.getBitmap("123.png"));
			this.plainText = false;
		}else
			this.showPlainText();
	}

	@Override
	public final void onFocusChange(final View view,
			final boolean focused) {
		// Focused and unfocused states use different lock images.
		this.lockIcon.setImageBitmap(ResUtil.getBitmap(focused ? "pwd_focus.png" : "pwd.png"));
	}
}
