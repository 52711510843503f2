/*
 * Builds a rounded white panel, shown as a non-cancelable dialog after a payment, with an icon, a
 * processing title, a hint and two text buttons. buildContent places the children with
 * RelativeLayout rules keyed by view ids. bindListeners routes both buttons to onClick, and
 * showDialog wraps the view in an AlertDialog. A click closes that dialog and then either reports
 * success to the owning PaymentPage or asks it to show the order float.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.view.BaseView;

public final class PayResultView extends BaseView {
    private ImageView iconView;
    private TextView titleView;
    private TextView tipView;
    private TextView orderButton;
    private TextView homeButton;

    private PaymentPage owner;
    /**
     * Set only by showDialog. onClick uses it, so the view must be shown through showDialog before
     * it is clicked.
     */
    private Dialog dialog;

    public PayResultView(Context context, PaymentPage dialog) {
        super(context);
        owner = dialog;
    }

    @Override
    protected final void buildContent(Context context) {
        setPadding(0, 0, 0, getPixelWith720(30));
        // showDialog reuses the width fixed here as the dialog content width; the height wraps the
        // children.
        setLayoutParams(new ViewGroup.LayoutParams(getPixelWith720(500), ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundDrawable(HttpRequestManager.createRoundedDrawable(Color.WHITE, getPixelWith720(8)));

        iconView = new ImageView(context);
        // Ids 1 to 4 serve only as anchors for the RIGHT_OF and BELOW rules below. Changing one
        // means updating every rule that names it.
        iconView.setId(1);
        iconView.setImageBitmap(ResUtil.getBitmap("icon_authentication_fail.png"));

        RelativeLayout.LayoutParams value1 = new RelativeLayout.LayoutParams(getPixelWith720(64), getPixelWith720(64));
        value1.topMargin = getPixelWith720(40);
        value1.leftMargin = getPixelWith720(30);
        addView(iconView, value1);

        titleView = new TextView(context);
        titleView.setId(2);
        titleView.setText("交易正在处理");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        titleView.setTextColor(0xff666666);
        titleView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams value2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title sits to the right of the icon. The tip goes below the title and the order
        // button below the tip, both indented past the icon.
        value2.addRule(RelativeLayout.RIGHT_OF, 1);
        value2.topMargin = getPixelWith720(45);
        value2.leftMargin = getPixelWith720(10);
        addView(titleView, value2);

        tipView = new TextView(context);
        tipView.setId(3);
        tipView.setText("若支付成功，资金将很快到账，请稍后留意到账情况，或者");
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(26));
        tipView.setTextColor(0xff999999);
        tipView.setGravity(Gravity.LEFT);

        RelativeLayout.LayoutParams value3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        value3.addRule(RelativeLayout.BELOW, 2);
        value3.addRule(RelativeLayout.RIGHT_OF, 1);
        value3.topMargin = getPixelWith720(10);
        value3.leftMargin = getPixelWith720(10);
        value3.rightMargin = getPixelWith720(30);
        addView(tipView, value3);

        orderButton = new TextView(context);
        orderButton.setId(4);
        orderButton.setText("查看订单结果");
        orderButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(26));
        orderButton.setTextColor(0xff0dbbff);

        RelativeLayout.LayoutParams value4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        value4.addRule(RelativeLayout.BELOW, 3);
        value4.addRule(RelativeLayout.RIGHT_OF, 1);
        value4.topMargin = getPixelWith720(10);
        value4.leftMargin = getPixelWith720(10);
        addView(orderButton, value4);

        homeButton = new TextView(context);
        homeButton.setText("返回游戏");
        homeButton.setTextColor(0xff0dbbff);
        homeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        homeButton.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams value5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The home button has no id because no rule refers to it. It sits under the order button
        // against the right edge.
        value5.addRule(RelativeLayout.BELOW, 4);
        value5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        value5.topMargin = getPixelWith720(30);
        value5.rightMargin = getPixelWith720(30);
        addView(homeButton, value5);
    }

    @Override
    protected final void bindListeners() {
        // Both buttons share this view's onClick, which tells them apart by identity.
        homeButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
    }

    public final void showDialog() {
        dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setCancelable(false);
        // setContentView runs after show because AlertDialog installs its own layout when first
        // shown and would replace content set earlier.
        dialog.show();
        dialog.setContentView(this, new RelativeLayout.LayoutParams(
                getLayoutParams().width, getLayoutParams().height));
    }

    @Override
    protected final void applyStyle(Context context) {
    }

    @Override
    public final void onClick(View view) {
        // The dialog closes first for either button. A click on any other view only closes it.
        dialog.dismiss();
        if (view == homeButton) {
            owner.notifySuccess();
        } else if (view == orderButton) {
            owner.showOrderFloat();
        }
    }

}
