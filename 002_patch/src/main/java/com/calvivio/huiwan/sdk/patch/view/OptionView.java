/*
 * Builds a rounded success panel with a close icon at the top right, a centred message with a
 * leading icon below it, and one text button right-aligned under the message. Clicks go to the
 * public listener field: the button reports onConfirm and the close icon reports onClose. Sizes
 * come from getPixelWith720 on a 500-unit-wide design.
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

public final class OptionView extends BaseView {
    private ImageView closeButton;
    private TextView messageText;
    private TextView confirmButton;
    /**
     * Public and set directly by callers; clicks are dropped while it is null.
     */
    public OptionViewListener listener;

    public OptionView(Context context) {
        super(context);
    }

    @Override
    protected final void buildContent(Context context) {
        // 500 units on a 720 short side, 750 pixels on 1080.
        setLayoutParams(new ViewGroup.LayoutParams(getPixelWith720(500), ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundDrawable(HttpRequestManager.createRoundedDrawable(-1, getPixelWith720(10)));

        closeButton = new ImageView(context);
        // Ids 2 and 1 anchor the BELOW rules for the message and for the button.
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
        messageText.setPadding(getPixelWith720(40), getPixelWith720(0), getPixelWith720(40), getPixelWith720(20));
        BitmapDrawable icon = new BitmapDrawable(ResUtil.getBitmap("icon_authentication_success.png"));
        // Explicit bounds are needed because setCompoundDrawables uses the drawable's current
        // bounds; the icon is 64 units square and sits 15 units from the text.
        icon.setBounds(0, 0, getPixelWith720(64), getPixelWith720(64));
        messageText.setCompoundDrawables(icon, null, null, null);
        messageText.setCompoundDrawablePadding(getPixelWith720(15));
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.addRule(RelativeLayout.BELOW, 2);
        messageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(messageText, messageParams);

        confirmButton = new TextView(context);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setText("继续支付");
        confirmButton.setTextColor(-16466178);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        // Vertical padding of 20 on each side sets the button's height, since its layout height
        // only wraps the text.
        confirmButton.setPadding(0, getPixelWith720(20), 0, getPixelWith720(20));
        // 180 units wide, pinned to the right edge, 50 units below the message.
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(getPixelWith720(180), ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.addRule(RelativeLayout.BELOW, 1);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        btnParams.topMargin = getPixelWith720(50);
        addView(confirmButton, btnParams);
    }

    @Override
    protected final void applyStyle(Context context) {
    }

    @Override
    protected final void bindListeners() {
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            // Any other view, in this panel only the close icon, reports onClose.
            if (view == confirmButton) {
                listener.onConfirm();
            } else {
                listener.onClose();
            }
        }
    }
}
