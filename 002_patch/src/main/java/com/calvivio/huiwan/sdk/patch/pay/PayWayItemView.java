/*
 * One cell of the pay-way grid: a centered icon and label between a left and a right vertical
 * divider. PayWayAdapter creates it with the owning PayWayDialog, whose getPixelWith720 sizes
 * every child. It then calls bindItem and showRightDivider, and calls hideDividers for the last
 * column of a row.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.bean.PayWayItem;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;

final class PayWayItemView extends RelativeLayout {

	private View leftDivider;
	private View rightDivider;
	private ImageView icon;
	private TextView label;
	
	public PayWayItemView(PayWayDialog payWayDialog, Context context) {
		super(context);
		this.setPadding(0, 0, 0, 0);
		
		leftDivider = new View(context);
		leftDivider.setBackgroundColor(0xffb2aea8);
		// The dividers are vertical, 1 wide and 80 tall.
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(payWayDialog.getPixelWith720(1), payWayDialog.getPixelWith720(80));
		leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(leftDivider, leftParams);
		
		rightDivider = new View(context);
		rightDivider.setBackgroundColor(0xffb2aea8);
		// showRightDivider leaves only this one visible.
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(payWayDialog.getPixelWith720(1), payWayDialog.getPixelWith720(80));
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(rightDivider, rightParams);
		
		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.HORIZONTAL);
		contentView.setGravity(Gravity.CENTER);
		// The content row is 80 tall like the dividers and is centered both ways, so the icon and
		// label sit in the middle of the cell.
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, payWayDialog.getPixelWith720(80));
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(contentView, contentParams);
		
		icon = new ImageView(context);
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(payWayDialog.getPixelWith720(32), payWayDialog.getPixelWith720(32));
		contentView.addView(icon, iconParams);
		
		label = new TextView(context);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, payWayDialog.getPixelWith720(24));
		label.setTextColor(0xff333333);
		label.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		labelParams.leftMargin = payWayDialog.getPixelWith720(10);
		contentView.addView(label, labelParams);
	}

	/**
	 * Both visibility methods hide the left divider, so in cells built through PayWayAdapter only
	 * the right one can show; this also restores a recycled cell that hideDividers cleared.
	 */
	public void showRightDivider() {
		leftDivider.setVisibility(View.INVISIBLE);
		rightDivider.setVisibility(View.VISIBLE);
	}

	public void bindItem(PayWayItem payWayItem) {
		// The image name is the pay-way code plus ".png", so the code "zfb" loads "zfb.png".
		icon.setImageBitmap(ResUtil.getBitmap(payWayItem.getPayWay() + ".png"));
		label.setText(payWayItem.getPayName());
	}

	/**
	 * Used for the last column of each row, where no separator follows the cell.
	 */
	public void hideDividers() {
		leftDivider.setVisibility(View.INVISIBLE);
		rightDivider.setVisibility(View.INVISIBLE);
	}

}
