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

/**
 * One grid cell showing an icon and a label, with 1-unit vertical dividers on the left and right
 * edges.
 */
final class PayWayItemView extends RelativeLayout {

	private View topDivider;
	private View bottomDivider;
	private ImageView icon;
	private TextView label;
	
	public PayWayItemView(PayWayDialog payWayDialog, Context context) {
		super(context);
		this.setPadding(0, 0, 0, 0);
		
		topDivider = new View(context);
		topDivider.setBackgroundColor(0xffb2aea8);
		// Despite its name this divider is vertical, 1 wide and 80 tall, sitting on the left edge.
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(payWayDialog.getPixelWith720(1), payWayDialog.getPixelWith720(80));
		layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(topDivider, layoutParams1);
		
		bottomDivider = new View(context);
		bottomDivider.setBackgroundColor(0xffb2aea8);
		// Despite its name this divider sits on the right edge; showBottomDivider leaves only this
		// one visible.
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(payWayDialog.getPixelWith720(1), payWayDialog.getPixelWith720(80));
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(bottomDivider, layoutParams2);
		
		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.HORIZONTAL);
		contentView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, payWayDialog.getPixelWith720(80));
		layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(contentView, layoutParams3);
		
		icon = new ImageView(context);
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(payWayDialog.getPixelWith720(32), payWayDialog.getPixelWith720(32));
		contentView.addView(icon, iconParams);
		
		label = new TextView(context);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, payWayDialog.getPixelWith720(24));
		label.setTextColor(0xff333333);
		label.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, -2);
		layoutParams5.leftMargin = payWayDialog.getPixelWith720(10);
		contentView.addView(label, layoutParams5);
	}

	public void showBottomDivider() {
		topDivider.setVisibility(View.INVISIBLE);
		bottomDivider.setVisibility(View.VISIBLE);
	}

	public void bindItem(PayWayItem payWayItem) {
		// The icon file name comes from the pay way code, e.g. "zfb" loads "zfb.png", so each
		// allowed code needs a matching bitmap.
		icon.setImageBitmap(ResUtil.getBitmap(payWayItem.getPayWay() + ".png"));
		label.setText(payWayItem.getPayName());
	}

	public void hideDividers() {
		topDivider.setVisibility(View.INVISIBLE);
		bottomDivider.setVisibility(View.INVISIBLE);
	}

}
