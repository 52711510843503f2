/*
 * Builds a rounded panel with a close icon, a centred message with a leading icon, a separator and
 * two text buttons side by side, then forwards clicks to the public listener field as onPrimary,
 * onSecondary or onClose. The message starts empty and is filled in by setMessage after
 * construction. Layout uses RelativeLayout rules anchored on ids 2 (close icon), 1 (message) and 3
 * (separator), all sized from a 500-unit width on a 720 design.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

public final class ConfirmView extends BaseView {
    private ImageView closeButton;
    private TextView messageText;
    private TextView primaryButton;
    private TextView secondaryButton;
    /**
     * Public and assigned directly by callers; while it is null, every click is ignored.
     */
    public ConfirmViewListener listener;

    public ConfirmView(Context context) {
        super(context);
    }

    @Override
    protected final void buildContent(Context context) {
        // 500 units on a 720 short side, 750 pixels on 1080; the height wraps the content.
        setLayoutParams(new ViewGroup.LayoutParams(getPixelWith720(500), ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundDrawable(HttpRequestManager.createRoundedDrawable(-1, getPixelWith720(10)));

        closeButton = new ImageView(context);
        closeButton.setId(2);
        closeButton.setImageBitmap(ResUtil.getBitmap("close_black.png"));
        closeButton.setPadding(getPixelWith720(20), getPixelWith720(20), getPixelWith720(20), getPixelWith720(20));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(getPixelWith720(66), getPixelWith720(66));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(closeButton, closeParams);

        messageText = new TextView(context);
        messageText.setId(1);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        messageText.setTextColor(-13421773);
        messageText.setText("");
        messageText.setGravity(Gravity.CENTER);
        // Side padding keeps the text 40 units from each edge, and the bottom padding adds space
        // before the separator's own 30-unit margin.
        messageText.setPadding(getPixelWith720(40), getPixelWith720(0), getPixelWith720(40), getPixelWith720(20));
        // setCompoundDrawables draws a drawable only within the bounds already set on it, which is
        // why the bounds are set explicitly to 64 units square.
        BitmapDrawable drawable = new BitmapDrawable(ResUtil.getBitmap("icon_authentication_fail.png"));
        drawable.setBounds(0, 0, getPixelWith720(64), getPixelWith720(64));
        messageText.setCompoundDrawables(drawable, null, null, null);
        messageText.setCompoundDrawablePadding(getPixelWith720(15));
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.addRule(RelativeLayout.BELOW, 2);
        messageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(messageText, messageParams);

        View separator = new View(context);
        separator.setId(3);
        separator.setBackgroundColor(-3289651);
        RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPixelWith720(1));
        separatorParams.addRule(RelativeLayout.BELOW, 1);
        separatorParams.topMargin = getPixelWith720(30);
        addView(separator, separatorParams);

        primaryButton = new TextView(context);
        primaryButton.setGravity(Gravity.CENTER);
        primaryButton.setText("放弃支付");
        primaryButton.setTextColor(-10066330);
        primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        // Each button is 250 wide, so the two fill the 500-unit panel, with the left one pinned
        // left and the right one pinned right.
        RelativeLayout.LayoutParams primaryParams = new RelativeLayout.LayoutParams(getPixelWith720(250), getPixelWith720(80));
        primaryParams.addRule(RelativeLayout.BELOW, 3);
        primaryParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        addView(primaryButton, primaryParams);

        View dividerView = new View(context);
        dividerView.setBackgroundColor(-3289651);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(getPixelWith720(1), getPixelWith720(80));
        dividerParams.addRule(RelativeLayout.BELOW, 3);
        // The divider's left margin equals the left button's width, so it starts where that button
        // ends.
        dividerParams.leftMargin = getPixelWith720(250);
        addView(dividerView, dividerParams);

        secondaryButton = new TextView(context);
        secondaryButton.setGravity(Gravity.CENTER);
        secondaryButton.setText("重新认证");
        secondaryButton.setTextColor(-16466178);
        secondaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        RelativeLayout.LayoutParams secondaryParams = new RelativeLayout.LayoutParams(getPixelWith720(250), getPixelWith720(80));
        secondaryParams.addRule(RelativeLayout.BELOW, 3);
        secondaryParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        addView(secondaryButton, secondaryParams);
    }

    /**
     * Valid only after construction, since messageText is created in buildContent; each call
     * replaces the whole text and keeps the icon.
     */
    public final void setMessage(String message) {
        messageText.setText(message);
    }

    @Override
    protected final void applyStyle(Context context) {
    }

    @Override
    protected final void bindListeners() {
        closeButton.setOnClickListener(this);
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
    }

    /**
     * Checks the secondary button first, then the primary; anything else, which in this panel is
     * only the close icon, reports onClose.
     */
    @Override
    public final void onClick(View view) {
        if (listener != null) {
            if (view == secondaryButton) {
                listener.onSecondary();
            } else if (view == primaryButton) {
                listener.onPrimary();
            } else {
                listener.onClose();
            }
        }
    }
}
