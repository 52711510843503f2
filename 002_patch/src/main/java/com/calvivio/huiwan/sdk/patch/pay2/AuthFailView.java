/*
 * Builds the panel shown after an authentication failure and shows it inside an AlertDialog that
 * is 70% of screenWidth wide. The panel has an icon title, a close icon in the top-right corner
 * and a two-button bar. The confirm button dismisses the dialog and then calls notifyCancel on the
 * PaymentPage. The second button and the close icon only dismiss the dialog. showDialog must run
 * before any click, because onClick dismisses the dialog that showDialog creates.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.view.RoundedPanelView;

public final class AuthFailView extends RoundedPanelView {
	private TextView confirmButton;
	private TextView cancelButton;
	private PaymentPage listener;
	private ImageView closeButton;
	private TextView titleView;
	private LinearLayout buttonBar;
	private Dialog dialog;
	/**
	 * showDialog copies this flag into the dialog, so setCancelable only has an effect when it is
	 * called before showDialog. With the default of false, the back key does not close the dialog.
	 */
	private boolean cancelable = false;

	public AuthFailView(Context context, PaymentPage paymentPage) {
		super(context);
		this.listener = paymentPage;
	}
	
	/**
	 * Returns this so the call can be chained, e.g. new AuthFailView(ctx,
	 * page).setCancelable(true).showDialog().
	 */
	public final AuthFailView setCancelable(boolean flag) {
		cancelable = flag;
		return this;
	}

	@Override
	protected final void bindListeners() {
		// The view handles all three clicks itself, and onClick tells them apart by identity.
		// These fields are assigned in buildContent, so buildContent must have run before this
		// method.
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	protected final void buildContent(Context context) {
		setBackgroundColor(Color.WHITE);

		titleView = new TextView(context);
		titleView.setText(Html.fromHtml(""));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
		titleView.setTextColor(0xff333333);
		
		// The icon is drawn to the left of the title text. setBounds is required here because
		// setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws the drawable at its
		// current bounds.
		BitmapDrawable drawable = new BitmapDrawable(ResUtil.getBitmap("icon_authentication_fail.png"));
		drawable.setBounds(0, 0, getPixelWith720(64), getPixelWith720(64));
		titleView.setCompoundDrawables(drawable, null, null, null);
		
		titleView.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams ttlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ttlParams.topMargin = getPixelWith720(80);
		ttlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(titleView, ttlParams);

		closeButton = new ImageView(context);
		closeButton.setImageBitmap(ResUtil.getBitmap("close_black.png"));
		closeButton.setPadding(getPixelWith720(17), getPixelWith720(17), getPixelWith720(17), getPixelWith720(17));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getPixelWith720(60), getPixelWith720(60));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(closeButton, lp);

		buttonBar = new LinearLayout(context);
		buttonBar.setId(700417);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, getPixelWith1080(133));

		// The bar starts at getPixelWith720(200). The divider added at the end sits at
		// getPixelWith720(199) with a height of getPixelWith720(1), so it forms a thin line right
		// above the bar.
		rp.topMargin = getPixelWith720(200);

		addView(buttonBar, rp);

		confirmButton = new TextView(context);
		confirmButton.setText("确定");
		confirmButton.setTextColor(0xff666666);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
		// Both buttons have the same width and weight 1, so the bar is split evenly on either side
		// of the one-pixel vertical divider.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT, 1);
		buttonBar.addView(confirmButton, lp2);

		View vLine = new View(context);
		vLine.setBackgroundColor(0xffcecece);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(getPixelWith1080(1), RelativeLayout.LayoutParams.FILL_PARENT);
		buttonBar.addView(vLine, llp);

		cancelButton = new TextView(context);
		// This button is labelled "pay again", but onClick only dismisses the dialog for it and
		// makes no call to the PaymentPage.
		cancelButton.setText("重新支付");
		cancelButton.setTextColor(0xff00c4fb);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT, 1);
		buttonBar.addView(cancelButton, lp3);

		View hLine = new View(context);
		hLine.setBackgroundColor(0xffcecece);
		rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, getPixelWith720(1));
		rp.topMargin = getPixelWith720(199);
		addView(hLine, rp);
	}

	@Override
	protected final void applyStyle(Context context) {
		
	}
	
	public final void showDialog() {
		// setContentView runs after show because an AlertDialog installs its own layout when it is
		// first shown, and that layout would replace this view if it were set earlier. The width
		// is 70% of screenWidth, e.g. 1080 gives (int)(1080*0.7F) = 756, and the height wraps the
		// content.
		dialog = new AlertDialog.Builder(getContext()).create();
		dialog.setCancelable(cancelable);
		dialog.show();
		int fixedWidth = (int)(screenWidth * 0.7F);
		dialog.setContentView(this, new RelativeLayout.LayoutParams(fixedWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public final void onClick(View v) {
		// Each branch compares by identity. Only the confirm button informs the listener, calling
		// notifyCancel after the dialog is dismissed.
		if (confirmButton == v) {
			dialog.dismiss();
			listener.notifyCancel();
		}
		if (cancelButton == v) {
			dialog.dismiss();
		}
		if (closeButton == v) {
			dialog.dismiss();
		}
	}

}
