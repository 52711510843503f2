/*
 * Builds, entirely in code, a fixed-size rounded white card telling the user the payment password
 * was wrong, with a close icon, a message, and 忘记密码 and 重新输入 actions, then hosts it in a
 * FramelessDialog. Callers construct the view, attach listeners with setForgetListener and
 * setRetryListener, then call showDialog. The click listeners read the package-visible dialog and
 * forgetView fields, so a tap dismisses something only after showDialog has set dialog. Each
 * action listener dismisses the dialog before it delegates to the caller's listener.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.pay.FramelessDialog;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

/**
 * 密码错误，帮你找回密码弹框
 */
public final class PasswordErrorView extends RelativeLayout {
    /**
     * 弹框
     */
    FramelessDialog dialog;
    /**
     * 忘记密码
     */
    TextView forgetView;
    private Context context;
    private TextView messageView;
    private ImageView closeButton;
    private TextView retryView;

    /**
     * Scales a design value through SdkHelper.scaleBy720 with this view's context; every size
     * below goes through this call or the same call written out.
     */
    private int dp(int value) {
        return SdkHelper.scaleBy720(getContext(), value);
    }

    /**
     * 密码错误，帮你找回密码弹框
     *
     * @param context context
     */
    public PasswordErrorView(Context context) {
        super(context);
        this.context = context;

        // The card is fixed at 540 by 345 design units; the 250-unit message band leaves 95 units
        // for the action row.
        setLayoutParams(new LayoutParams(dp(540), dp(345)));
        setBackground(HttpRequestManager.createRoundedDrawable(0xFFFFFFFF, dp(8)));

        closeButton = new ImageView(context);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.setImageBitmap(ResUtil.getBitmap("close_black.png"));
        // A 75-unit touch target with 25 units of padding on every side leaves a 25-unit square
        // for the icon, which FIT_XY stretches to fill.
        closeButton.setPadding(SdkHelper.scaleBy720(getContext(), 25),
                SdkHelper.scaleBy720(getContext(), 25),
                SdkHelper.scaleBy720(getContext(), 25),
                SdkHelper.scaleBy720(getContext(), 25));
        LayoutParams closeButtonLayoutParams = new LayoutParams(
                SdkHelper.scaleBy720(getContext(), 75),
                SdkHelper.scaleBy720(getContext(), 75));
        closeButtonLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        addView(closeButton, closeButtonLayoutParams);

        messageView = new TextView(context);
        // Id 1 is the anchor that the forget and retry labels reference with BELOW, so changing it
        // means changing both rules.
        messageView.setId(1);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(24));
        messageView.setTextColor(0xFF000000);
        messageView.setGravity(Gravity.CENTER);
        Drawable drawable = new BitmapDrawable(ResUtil.getBitmap("card_false.png"));
        // setCompoundDrawables draws the drawable within its own bounds, so they must be set here
        // or the icon would have zero size.
        drawable.setBounds(0, 0, dp(50), dp(50));
        messageView.setCompoundDrawables(drawable, null, null, null);
        messageView.setCompoundDrawablePadding(dp(15));
        LayoutParams messageViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(250));
        messageViewLayoutParams.addRule(CENTER_HORIZONTAL);
        addView(messageView, messageViewLayoutParams);

        forgetView = new TextView(context);
        forgetView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(32));
        forgetView.setTextColor(0xFF868686);
        forgetView.setText("忘记密码");
        forgetView.setPadding(dp(20), dp(20), dp(20), dp(20));
        LayoutParams forgetViewLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        forgetViewLayoutParams.leftMargin = dp(30);
        // The -20 top margin cancels the 20-unit padding, so the label text itself sits right
        // under the message band.
        forgetViewLayoutParams.topMargin = dp(-20);
        forgetViewLayoutParams.addRule(BELOW, 1);
        forgetViewLayoutParams.addRule(ALIGN_PARENT_LEFT);
        addView(forgetView, forgetViewLayoutParams);

        retryView = new TextView(context);
        retryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(32));
        retryView.setTextColor(0xFFE29150);
        retryView.setText("重新输入");
        retryView.setPadding(dp(20), dp(20), dp(20), dp(20));
        LayoutParams retryViewLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        retryViewLayoutParams.rightMargin = dp(30);
        retryViewLayoutParams.topMargin = dp(-20);
        retryViewLayoutParams.addRule(BELOW, 1);
        retryViewLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        addView(retryView, retryViewLayoutParams);

        // The string has no tags, so Html.fromHtml yields plain text here.
        messageView.setText(Html.fromHtml("支付密码错误，请重试"));
        if (closeButton != null) {
            closeButton.setOnClickListener(new CloseClickListener(this));
        }
    }

    /**
     * Each call creates a new non-cancelable dialog and replaces the dialog field; listeners read
     * the field at click time, so they dismiss the latest dialog.
     */
    public final void showDialog() {
        dialog = new FramelessDialog(context);
        dialog.setCancelable(false);
        dialog.show();
        // A view can have only one parent, so detaching it from an earlier dialog keeps
        // setContentView from throwing when showDialog runs again.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        dialog.setContentView(this);
    }

    public final void setForgetListener(View.OnClickListener l) {
        if (forgetView != null) {
            // The caller's listener is wrapped so that a tap dismisses any shown dialog before the
            // caller's code runs.
            forgetView.setOnClickListener(new ForgetClickListener(this, l));
        }
    }

    public final void setRetryListener(View.OnClickListener l) {
        if (retryView != null) {
            // Wrapped in the same way as the forget action: the dialog is dismissed first, then
            // the caller's listener runs.
            retryView.setOnClickListener(new RetryClickListener(this, l));
        }
    }
}
