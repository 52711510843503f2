/*
 * Panel telling the user WeChat is not installed, offering a WeChat QR-code payment button and an
 * other-payment button, hosted in an AlertDialog. Callers build it, attach a PayChoiceListener
 * through setListener, then call show(); the dialog is created on the first show and reused after
 * that. Each click dismisses the dialog first, then reports the choice to the listener if one is
 * set; the close button only dismisses.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.view.BaseView;
import com.calvivio.huiwan.sdk.patch.view.RoundRectDrawable;

public final class WeChatMissingDialog extends BaseView {
    
	private TextView titleText;
	private LinearLayout wechatButton;
	private LinearLayout otherButton;
	private Dialog dialog;
	private ImageView closeButton;
	/**
	 * May stay null; clicks then only dismiss the dialog.
	 */
	private PayChoiceListener listener;
	
	public WeChatMissingDialog(Context context) {
        super(context);
    }

    /**
     * Returns this so setListener and show() can be chained.
     */
    public final WeChatMissingDialog setListener(PayChoiceListener listener) {
        this.listener = listener;
        return this;
    }
    
	@Override
	protected void bindListeners() {
        wechatButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
	}

	@Override
	protected void buildContent(Context context) {
        // The 810 by 485 drawable size matches the content size that show() gives the dialog.
        setBackgroundDrawable(new RoundRectDrawable(getPixelWith1080(810), getPixelWith1080(485), 0, SdkHelper.dipToPixels(context, 4.0f), 0, Color.WHITE));
        setPadding(0, 0, 0, 0);
        closeButton = new ImageView(context);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.setImageBitmap(ResUtil.getBitmap("close_black.png"));
        closeButton.setPadding(getPixelWith720(17), getPixelWith720(17), getPixelWith720(17), getPixelWith720(17));
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(getPixelWith720(60), getPixelWith720(60));
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(closeButton, closeButtonParams);
        
        titleText = new TextView(context);
        // The id lets the line, both buttons and the divider be placed below the title.
        titleText.setId(1);
        titleText.setText("检测到未安装微信");
        titleText.setTextColor(0xff333333);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        titleText.setCompoundDrawablePadding(getPixelWith1080(20));
        RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleTextParams.topMargin = getPixelWith1080(139);
        addView(titleText, titleTextParams);

        View titleLine = new View(context);
        titleLine.setBackgroundColor(0xffb2aea8);
        RelativeLayout.LayoutParams titleLineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith1080(1));
        titleLineParams.addRule(RelativeLayout.BELOW, titleText.getId());
        // The line sits 139 units below the title and the buttons start at 140, so the 1-unit line
        // ends exactly where the buttons begin.
        titleLineParams.topMargin = getPixelWith1080(139);
        addView(titleLine, titleLineParams);
        
        wechatButton = new LinearLayout(context);
        wechatButton.setOrientation(LinearLayout.HORIZONTAL);
        wechatButton.setGravity(Gravity.CENTER);
        // With no horizontal rule, this button sits at the left edge; 405 units is half of the
        // 810-unit panel, so it and otherButton split the width.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(getPixelWith1080(405), getPixelWith1080(155));
        buttonParams.addRule(RelativeLayout.BELOW, titleText.getId());
        buttonParams.topMargin = getPixelWith1080(140);
        addView(wechatButton, buttonParams);
        
        TextView wechatText = new TextView(context);
        wechatText.setText("微信扫码支付");
        wechatText.setTextColor(0xff666666);
        wechatText.setGravity(Gravity.CENTER);
        wechatText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        wechatText.setCompoundDrawablePadding(getPixelWith1080(20));
        LinearLayout.LayoutParams wechatTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wechatButton.addView(wechatText, wechatTextParams);

        otherButton = new LinearLayout(context);
        otherButton.setOrientation(LinearLayout.HORIZONTAL);
        otherButton.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams otherButtonParams = new RelativeLayout.LayoutParams(getPixelWith1080(405), getPixelWith1080(155));
        otherButtonParams.addRule(RelativeLayout.BELOW, titleText.getId());
        // Pinned right with the same width, top margin and height as wechatButton, forming the
        // right half.
        otherButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        otherButtonParams.topMargin = getPixelWith1080(140);
        addView(otherButton, otherButtonParams);
        
        TextView otherText = new TextView(context);
        otherText.setText("其他支付方式");
        otherText.setTextColor(0xff666666);
        otherText.setGravity(Gravity.CENTER);
        otherText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        otherText.setCompoundDrawablePadding(getPixelWith1080(20));
        LinearLayout.LayoutParams otherTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        otherButton.addView(otherText, otherTextParams);

        View divider = new View(context);
        divider.setBackgroundColor(0xffb2aea8);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(getPixelWith1080(1), getPixelWith1080(155));
        dividerParams.addRule(RelativeLayout.BELOW, titleText.getId());
        dividerParams.topMargin = getPixelWith1080(140);
        // A 1-unit vertical line, centered horizontally with the buttons' top margin and height,
        // separates the two halves.
        dividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(divider, dividerParams);
	}

	@Override
	protected void applyStyle(Context context) {
	}

	public void show() {
		// The first call creates the dialog and sets this view as content after show(), so the
		// AlertDialog's own layout does not replace it; later calls reopen that same dialog.
		if(dialog == null) {
	        dialog = new AlertDialog.Builder(getContext()).create();
	        dialog.show();
	        dialog.setContentView(this, new RelativeLayout.LayoutParams(getPixelWith1080(810), getPixelWith1080(485)));
		} else {
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		// dialog is created only by show(), so clicks assume show() has run; the dialog is
		// dismissed on every click before the listener is told.
		dialog.dismiss();
		if(listener != null) {
			// The close button reports nothing and wechatButton calls onWeChatSelected; any other
			// clicked view, which among the registered ones is only otherButton, calls
			// onOtherSelected.
			if(v!=closeButton) {
				if(v==wechatButton) {
					listener.onWeChatSelected();
				} else {
					listener.onOtherSelected();
				}
			}
		}
	}

}
