/*
 * Shows a non-cancelable "paying" dialog with a spinning icon. buildContent lays out a white panel
 * holding one centered row of icon and message. show() creates an AlertDialog, makes this panel
 * its content and starts an endless rotation on the icon. setMessage can change the text at any
 * time, but isShowing and dismiss use the dialog that only show() creates, so show() must be
 * called before them.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.view.RoundedPanelView;

public final class LoadingDialog extends RoundedPanelView {
    private ImageView loadingIcon;
    private TextView messageText;
    /**
     * Replaced by a new AlertDialog on every show() call, and null until the first one.
     */
    private Dialog dialog;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected final void bindListeners() {
        // 无需绑定监听器
    }

    @Override
    protected final void buildContent(Context context) {
        setBackgroundColor(Color.WHITE);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER);
        // Only the row's height is fixed, at getPixelWith720(300); its width wraps the icon and
        // text, and CENTER_IN_PARENT keeps it in the middle of the panel.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, getPixelWith720(300));
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(contentLayout, contentParams);

        loadingIcon = new ImageView(context);
        loadingIcon.setImageBitmap(ResUtil.getBitmap("loading_circle.png"));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(getPixelWith720(60),
                getPixelWith720(60));
        iconParams.rightMargin = getPixelWith720(5);
        contentLayout.addView(loadingIcon, iconParams);

        messageText = new TextView(context);
        messageText.setText("支付中......");
        messageText.setTextColor(0xff333333);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.leftMargin = getPixelWith720(10);
        contentLayout.addView(messageText, messageParams);
    }

    /**
     * Needs buildContent to have created messageText, but does not depend on show(), so the text
     * can be set before or after the dialog appears.
     */
    public final void setMessage(String message) {
        messageText.setText(message);
    }

    @Override
    protected final void applyStyle(Context context) {
        // 无需额外初始化
    }

    @Override
    public final void onClick(View view) {
        // 无需处理点击
    }

    public final boolean isShowing() {
        return dialog.isShowing();
    }

    public final void dismiss() {
        dialog.dismiss();
    }

    public final void show() {
        dialog = new AlertDialog.Builder(getContext()).create();
        // Back presses do not close the dialog, so it stays up until dismiss() is called.
        dialog.setCancelable(false);
        dialog.show();
        // The content is set after show(), once the AlertDialog has installed its own layout, so
        // this panel replaces that layout. The width is 70 percent of screenWidth, e.g. 756 px
        // when it is 1080.
        dialog.setContentView(this, new RelativeLayout.LayoutParams((int) (screenWidth * 0.7f),
                getPixelWith720(300)));

        // Pivot type 1 with 0.5f on both axes turns the icon about its own center. With a 1000 ms
        // duration, linear interpolation and infinite restarts, it spins at one steady turn per
        // second.
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, 359.0f, 1, 0.5f, 1, 0.5f);
        rotateAnim.setDuration(1000);
        rotateAnim.setRepeatMode(Animation.RESTART);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());
        loadingIcon.startAnimation(rotateAnim);
    }
}
