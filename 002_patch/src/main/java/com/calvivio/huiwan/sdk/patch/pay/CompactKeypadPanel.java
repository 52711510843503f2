/*
 * Shows the portrait PIN entry as a bottom-anchored dialog. A tall PIN field runs across the top,
 * with a prompt, a forgot-password link and a close icon drawn over it, and a three-column keypad
 * grid sits below. CompactKeypadAdapter renders the keys and CompactKeypadClickListener handles
 * key taps, reaching back into passwordField and listener. show creates the dialog lazily, so it
 * must run before dismiss or any click that dismisses. Configuration changes go to
 * PasswordDialogHost, which swaps between this panel and the landscape one.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.view.PinInputView;
import com.calvivio.huiwan.sdk.patch.view.RoundRectDrawable;

public final class CompactKeypadPanel extends RelativeLayout implements View.OnClickListener {
    /**
     * Owner that switches panels when the orientation changes and opens the forgot-password
     * dialog.
     */
    private PasswordDialogHost host;
    /**
     * Package-visible so the keypad's click listener can append and delete digits.
     */
    PinInputView passwordField;
    private TextView promptText;
    private TextView forgotText;
    private GridView gridView;
    /**
     * Receives the entered PIN on confirm. CompactKeypadClickListener reads it directly, and
     * nothing is sent while it is null.
     */
    TextCallback listener;
    /**
     * Null until the first show, then reused.
     */
    private Dialog dialog;
    private ImageView closeImage;

    @SuppressWarnings("deprecation")
	public CompactKeypadPanel(Context context, PasswordDialogHost host) {
        super(context);
        this.host = host;
        this.setBackgroundColor(0xffffffff);
        // show later copies this MATCH_PARENT width into the dialog window's width.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        passwordField = new PinInputView(context);
        // The id lets the grid be placed below the field through a BELOW rule.
        passwordField.setId(0x00000001);
        Log.e("YWSDK_patch","height="+SdkHelper.scaleBy720(getContext(), 265));
        LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, SdkHelper.scaleBy720(getContext(), 265));
        this.addView(passwordField, layout);

        promptText = new TextView(context);
        promptText.setText("输入密码");
        promptText.setTextColor(0xff666666);
        promptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SdkHelper.scaleBy720(getContext(), 30));
        // The prompt has no BELOW rule, so it sits in the top of the PIN field's area and is drawn
        // over the field because it is added later.
        layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.topMargin = SdkHelper.scaleBy720(getContext(), 30);
        this.addView(promptText, layout);

        forgotText = new TextView(context);
        forgotText.setText("忘记密码？");
        forgotText.setTextColor(0xff666666);
        forgotText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SdkHelper.scaleBy720(getContext(), 30));
        layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.rightMargin = SdkHelper.scaleBy720(getContext(), 80);
        layout.topMargin = SdkHelper.scaleBy720(getContext(), 200);
        layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(forgotText, layout);

        gridView = new GridView(context);
        gridView.setPadding(SdkHelper.scaleBy720(getContext(), 40), SdkHelper.scaleBy720(getContext(), 25), SdkHelper.scaleBy720(getContext(), 40), SdkHelper.scaleBy720(getContext(), 25));
        // Three columns for twelve keys give four rows: 1–9, then delete, 0 and confirm.
        gridView.setNumColumns(3);
        gridView.setBackgroundColor(0xffffffff);
        gridView.setHorizontalSpacing(SdkHelper.scaleBy720(getContext(), 15));
        gridView.setVerticalSpacing(SdkHelper.scaleBy720(getContext(), 15));
        gridView.setSelector(new RoundRectDrawable(0));
        layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.BELOW, passwordField.getId());
        this.addView(gridView, layout);

        closeImage = new ImageView(context);
        closeImage.setScaleType(ScaleType.FIT_XY);
        closeImage.setImageBitmap(ResUtil.getBitmap("close_black.png"));
        closeImage.setPadding(SdkHelper.scaleBy720(getContext(), 25), SdkHelper.scaleBy720(getContext(), 25), SdkHelper.scaleBy720(getContext(), 25), SdkHelper.scaleBy720(getContext(), 25));
        layout = new LayoutParams(SdkHelper.scaleBy720(getContext(), 75), SdkHelper.scaleBy720(getContext(), 75));
        // Aligned to the parent's top right, overlapping the PIN field.
        layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(closeImage, layout);
        
        // The adapter and listeners are attached only after every child view exists.
        gridView.setAdapter(new CompactKeypadAdapter(this));
        gridView.setOnItemClickListener(new CompactKeypadClickListener(this));
        forgotText.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    public CompactKeypadPanel setListener(TextCallback listener) {
        this.listener = listener;
        return this;
    }
    
    public CompactKeypadPanel setPassword(String password) {
        passwordField.setText(password);
        return this;
    }
    
    public String getPassword() {
		return this.passwordField.getText();
	}

	@Override
    public void onClick(View v) {
        // Only closeImage and forgotText register this listener, so any other view that arrives
        // here is the forgot link.
        if(closeImage == v) {
            this.dialog.dismiss();
        } else {
        	this.dialog.dismiss();        	
            this.host.showForgotPasswordDialog();
        }
    }

    /**
     * Requires show to have run first, since dialog is null until then.
     */
    public void dismiss() {
        this.dialog.dismiss();
    }
    
    public void show() {
        // On the first call the dialog is shown before its window attributes and content are
        // changed. Later calls just reshow the same dialog, so the typed PIN is kept.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            // Not cancelable, so the dialog closes only through the close icon, the forgot link or
            // dismiss.
            dialog.setCancelable(false);
            dialog.getWindow().getAttributes().dimAmount = 0f;
            dialog.show();
            WindowManager.LayoutParams pams = dialog.getWindow().getAttributes();
            // The width comes from this panel's MATCH_PARENT layout params, so the window spans
            // the screen width.
            pams.width = this.getLayoutParams().width;
            dialog.getWindow().setAttributes(pams);
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Sets this panel itself as the dialog content, with its own width and WRAP_CONTENT
            // height.
            dialog.setContentView(CompactKeypadPanel.this,new LayoutParams(this.getLayoutParams().width, this.getLayoutParams().height));
        } else {
            dialog.show();
        }
    }

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		host.onConfigurationChanged(newConfig);
	}
}
