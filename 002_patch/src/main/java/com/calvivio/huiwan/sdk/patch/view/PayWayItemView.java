/*
 * Builds one cell of the pay way grid: a centered icon-and-name row between two thin vertical
 * dividers. Sizes come from the owning PayWayPickerView's dp scaling, which is why the constructor
 * takes the picker. The adapter calls bind to fill the icon and name, then showRightDivider, then
 * hideDividers for the last column, so each cell shows at most a right-hand divider.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.bean.PayWayItem;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;

final class PayWayItemView extends RelativeLayout {

    private View leftDivider;
    private View rightDivider;
    private ImageView iconView;
    private TextView nameView;

    public PayWayItemView(PayWayPickerView owner, Context context) {
        super(context);

        // 33 units of top and bottom padding around the 37-unit content row make each cell 103
        // units tall, within the picker's 104-unit grid height.
        setPadding(0, owner.dp(33), 0, owner.dp(33));

        leftDivider = new View(context);
        leftDivider.setBackgroundColor(0xFFB2AEA8);

        LayoutParams leftDividerLayoutParams = new LayoutParams(owner.dp(1), owner.dp(37));
        leftDividerLayoutParams.addRule(CENTER_VERTICAL);
        addView(leftDivider, leftDividerLayoutParams);

        rightDivider = new View(context);
        rightDivider.setBackgroundColor(0xFFB2AEA8);

        LayoutParams rightDividerLayoutParams = new LayoutParams(owner.dp(1), owner.dp(37));
        rightDividerLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        rightDividerLayoutParams.addRule(CENTER_VERTICAL);
        addView(rightDivider, rightDividerLayoutParams);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams linearLayoutLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, owner.dp(37));
        // The inner row is wrap-content wide and centered, so the icon and name stay together in
        // the middle whatever the cell width.
        linearLayoutLayoutParams.addRule(CENTER_IN_PARENT);
        addView(linearLayout, linearLayoutLayoutParams);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);

        linearLayout.addView(iconView, new LinearLayout.LayoutParams(owner.dp(37), owner.dp(37)));

        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.dp(24));
        nameView.setTextColor(0xFF333333);
        nameView.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams nameViewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nameViewLayoutParams.leftMargin = owner.dp(7);
        linearLayout.addView(nameView, nameViewLayoutParams);
    }

    /**
     * Hides the left divider and shows the right one, so adjacent cells
     * share a single line between them.
     */
    public final void showRightDivider() {
        leftDivider.setVisibility(INVISIBLE);
        rightDivider.setVisibility(VISIBLE);
    }

    public final void bind(PayWayItem payWay) {
        // The icon file name is the pay way code plus .png; for example, code wxzf loads wxzf.png
        // through ResUtil.
        iconView.setImageBitmap(ResUtil.getBitmap(payWay.getPayWay() +".png"));
        nameView.setText(payWay.getPayName());
    }

    public final void hideDividers() {
        leftDivider.setVisibility(INVISIBLE);
        rightDivider.setVisibility(INVISIBLE);
    }
}
