/*
 * Shows the landscape PIN entry as a bottom-anchored dialog. A shorter PIN field sits on top with
 * a prompt, a forgot-password link and a close icon laid over it. Below are a five-column digit
 * grid and, in a column to its right, delete and confirm buttons. KeypadDigitAdapter and
 * KeypadDigitClickListener handle the digit keys, while the buttons, the link and the close icon
 * share this class's onClick. show2 creates the dialog lazily and reuses it, so it must run before
 * dismiss or any click that dismisses. Configuration changes go to PasswordDialogHost, which may
 * swap in the portrait panel.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.view.PinInputView;
import com.calvivio.huiwan.sdk.patch.view.RoundRectDrawable;

public final class PasswordKeypadPanel extends RelativeLayout implements View.OnClickListener {
	private PasswordDialogHost host;
	private Dialog dialog;
	/**
	 * Package-visible so KeypadDigitClickListener can append digits.
	 */
	PinInputView passwordField;
	private TextView promptText;
	private TextView forgotText;
	private GridView gridView;
	private Button deleteButton;
	private Button confirmButton;
	/**
	 * Set through setListener. It is called with the PIN only when confirm passes the length
	 * check.
	 */
	private TextCallback listener;
	private ImageView closeImage;

	@SuppressWarnings("deprecation")
	public PasswordKeypadPanel(Context context, PasswordDialogHost host) {
		super(context);
		this.host = host;
		this.setBackgroundColor(0xffffffff);
		// show2 turns this MATCH_PARENT width into the dialog window width.
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		passwordField = new PinInputView(context);
		// Id 1 anchors the BELOW rules of the grid and the delete button; the delete button refers
		// to it by the literal value.
		passwordField.setId(0x00000001);
		LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, SdkHelper.scaleBy720(getContext(), 180));
		this.addView(passwordField, layout);

		promptText = new TextView(context);
		promptText.setText("输入密码：");
		promptText.setTextColor(0xff666666);
		promptText.setGravity(Gravity.CENTER_VERTICAL);
		promptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SdkHelper.scaleBy720(getContext(), 30));
		promptText.setGravity(Gravity.CENTER_VERTICAL);
		// The prompt is as tall as the PIN field and has no vertical rule, so it is vertically
		// centred over the field, 205 scaled units from the left.
		layout = new LayoutParams(LayoutParams.WRAP_CONTENT, SdkHelper.scaleBy720(getContext(), 180));
		layout.leftMargin = SdkHelper.scaleBy720(getContext(), 205);
		this.addView(promptText, layout);

		forgotText = new TextView(context);
		forgotText.setText("忘记密码？");
		forgotText.setTextColor(0xff666666);
		forgotText.setGravity(Gravity.CENTER_VERTICAL);
		forgotText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SdkHelper.scaleBy720(getContext(), 30));
		promptText.setGravity(Gravity.CENTER_VERTICAL);
		// The link is also as tall as the PIN field and right-aligned over it.
		layout = new LayoutParams(LayoutParams.WRAP_CONTENT, SdkHelper.scaleBy720(getContext(), 180));
		layout.rightMargin = SdkHelper.scaleBy720(getContext(), 65);
		layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.addView(forgotText, layout);

		gridView = new GridView(context);
		// Five columns for ten digits give two rows.
		gridView.setNumColumns(5);
		gridView.setBackgroundColor(0xffffffff);
		gridView.setHorizontalSpacing(SdkHelper.scaleBy720(getContext(), 15));
		gridView.setVerticalSpacing(SdkHelper.scaleBy720(getContext(), 15));
		gridView.setSelector(new RoundRectDrawable(0));
		gridView.setPadding(SdkHelper.scaleBy720(getContext(), 25), SdkHelper.scaleBy720(getContext(), 25), SdkHelper.scaleBy720(getContext(), 15), SdkHelper.scaleBy720(getContext(), 25));

		layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.BELOW, passwordField.getId());
		// The right margin leaves a strip for the delete and confirm buttons, which are 137 scaled
		// units wide with a 25-unit right margin.
		layout.rightMargin = SdkHelper.scaleBy720(getContext(), 160);
		this.addView(gridView, layout);

		deleteButton = new Button(context);
		deleteButton.setId(0x00000002);
		deleteButton.setText("删除");
		deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SdkHelper.scaleBy720(getContext(), 30));
		deleteButton.setTextColor(0xff666666);
		deleteButton.setBackgroundDrawable(HttpRequestManager.createBorderedDrawable(0xfff5f5f5, 0, SdkHelper.scaleBy720(getContext(), 1), 0xff9c9c9c));
		// Placed below the PIN field at the right edge. Confirm is then stacked below it through
		// id 2.
		layout = new LayoutParams(SdkHelper.scaleBy720(getContext(), 137), SdkHelper.scaleBy720(getContext(), 100));
		layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addRule(RelativeLayout.BELOW, 0x00000001);
		layout.topMargin = SdkHelper.scaleBy720(getContext(), 25);
		layout.rightMargin = SdkHelper.scaleBy720(getContext(), 25);
		this.addView(deleteButton, layout);

		confirmButton = new Button(context);
		confirmButton.setText("确定");
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SdkHelper.scaleBy720(getContext(), 30));
		confirmButton.setTextColor(0xffffffff);
		// Confirm has no visible stroke, since its width is 0 and its border colour equals its
		// fill. It turns darker while pressed.
		Drawable pressedDrawable = HttpRequestManager.createBorderedDrawable(0xff208cde, 0, 0, 0xff208cde);
		Drawable normalDrawable = HttpRequestManager.createBorderedDrawable(0xff2099de, 0, 0, 0xff2099de);
		StateListDrawable stateDrawable = new StateListDrawable();
		stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		stateDrawable.addState(new int[] {}, normalDrawable);
		confirmButton.setBackgroundDrawable(stateDrawable);
		layout = new LayoutParams(SdkHelper.scaleBy720(getContext(), 137), SdkHelper.scaleBy720(getContext(), 100));
		layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addRule(RelativeLayout.BELOW, deleteButton.getId());
		layout.topMargin = SdkHelper.scaleBy720(getContext(), 15);
		layout.rightMargin = SdkHelper.scaleBy720(getContext(), 25);
		this.addView(confirmButton, layout);

		closeImage = new ImageView(context);
		closeImage.setScaleType(ScaleType.FIT_XY);
		closeImage.setImageBitmap(ResUtil.getBitmap("close_black.png"));
		closeImage.setPadding(SdkHelper.scaleBy720(getContext(), 25), SdkHelper.scaleBy720(getContext(), 25), SdkHelper.scaleBy720(getContext(), 25), SdkHelper.scaleBy720(getContext(), 25));
		layout = new LayoutParams(SdkHelper.scaleBy720(getContext(), 75), SdkHelper.scaleBy720(getContext(), 75));
		// Placed at the top left over the PIN field, unlike the portrait panel's top-right close
		// icon.
		layout.topMargin = SdkHelper.scaleBy720(getContext(), 50);
		layout.leftMargin = SdkHelper.scaleBy720(getContext(), 50);
		this.addView(closeImage, layout);

		// Listeners are attached after all children exist. The delete button, confirm button,
		// forgot link and close icon all route to onClick.
		gridView.setAdapter(new KeypadDigitAdapter(this));
		gridView.setOnItemClickListener(new KeypadDigitClickListener(this));
		deleteButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		forgotText.setOnClickListener(this);
		closeImage.setOnClickListener(this);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		host.onConfigurationChanged(newConfig);
	}

	public PasswordKeypadPanel setListener(TextCallback listener) {
		this.listener = listener;
		return this;
	}
	
	public PasswordKeypadPanel setPassword(String password) {
		passwordField.setText(password);
		return this;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the four views registered in the constructor.
		if (v == deleteButton) {
			v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
			passwordField.deleteLast();
		} else if (v == confirmButton) {
			v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
			// Confirm needs at least six characters; shorter input only shows a toast. The
			// listener is optional and skipped when null.
			if (passwordField.getText().length() < 6) {
				Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				if(listener != null) {
					this.listener.onResult(passwordField.getText());
				}
			}
		} else if (v == forgotText) {
			// The forgot link closes this panel's dialog before the host opens the tip dialog.
			this.dialog.dismiss();
			this.host.showForgotPasswordDialog();
		} else if (closeImage == v) {
			this.dialog.dismiss();
		}
	}

	public void show2() {
		// The first call builds the dialog, shows it, then adjusts width, background and gravity
		// and sets this panel as the content. Later calls reshow the same dialog with the PIN
		// field unchanged.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getContext()).create();
			dialog.getWindow().getAttributes().dimAmount = 0f;
			dialog.setCancelable(false);
			dialog.show();
			WindowManager.LayoutParams pams = dialog.getWindow().getAttributes();
			// Copies the MATCH_PARENT width from this panel, so the window spans the screen width.
			pams.width = this.getLayoutParams().width;
			dialog.getWindow().setAttributes(pams);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			dialog.setContentView(PasswordKeypadPanel.this, new LayoutParams(this.getLayoutParams().width, this.getLayoutParams().height));
		} else {
			dialog.show();
		}
	}
	
	/**
	 * Requires show2 to have run first, since dialog stays null until then.
	 */
	public void dismiss() {
		this.dialog.dismiss();
	}
	
	/**
	 * Read by the host on an orientation switch to carry the typed PIN into the portrait panel.
	 */
	public String getPassword() {
		return this.passwordField.getText();
	}
}
