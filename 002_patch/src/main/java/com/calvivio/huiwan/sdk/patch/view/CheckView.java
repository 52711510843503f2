/*
 * Builds a rounded panel with a corner close icon, a fixed notice text, a separator and a row of
 * two text buttons, stacked with RelativeLayout BELOW rules on the ids 2, 1 and 3. All sizes come
 * from getPixelWith720, so the panel is 500 units wide on a 720 design and 750 pixels on a 1080
 * short side. Clicks from the three controls go to onClick, which maps them to the
 * CheckViewListener given to setListener. setSingleButton and setShowClose reshape the panel after
 * construction.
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

import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

public final class CheckView extends BaseView {
    private ImageView closeButton;
    private TextView messageText;
    private LinearLayout buttonRow;
    private TextView confirmButton;
    private View divider;
    private TextView cancelButton;
    /**
     * May stay null, and clicks are then ignored; it can be set at any time because bindListeners
     * registers this view, not the listener.
     */
    private CheckViewListener listener;

    public CheckView(Context context) {
        super(context);
    }

    public final void setListener(CheckViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void buildContent(Context context) {
        // Width scales with the short side; the height wraps whatever the content needs.
        setLayoutParams(new ViewGroup.LayoutParams(getPixelWith720(500), ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundDrawable(HttpRequestManager.createRoundedDrawable(-1, getPixelWith720(10)));

        closeButton = new ImageView(context);
        // These ids are the anchors the BELOW rules refer to, so changing one means changing the
        // rule that points at it.
        closeButton.setId(2);
        closeButton.setImageBitmap(ResUtil.getBitmap("close.png"));
        closeButton.setPadding(getPixelWith720(20), getPixelWith720(20), getPixelWith720(20), getPixelWith720(20));
        // A 66-unit square with 20 units of padding on each side leaves 26 units for the image.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(getPixelWith720(66), getPixelWith720(66));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(closeButton, closeParams);

        messageText = new TextView(context);
        messageText.setId(1);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        messageText.setTextColor(-10066330);
        messageText.setText("尊敬的用户，您好：\n    根据文化部《互联网文化管理暂行规定》和《网络游戏管理暂行办法》的相关规定，未完成实名认证的用户将不能在游戏中进行支付。");
        messageText.setPadding(getPixelWith720(40), getPixelWith720(0), getPixelWith720(40), getPixelWith720(20));
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.addRule(RelativeLayout.BELOW, 2);
        addView(messageText, messageParams);

        View separator = new View(context);
        separator.setId(3);
        separator.setBackgroundColor(-3289651);
        RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPixelWith720(1));
        separatorParams.addRule(RelativeLayout.BELOW, 1);
        // The margin puts 30 units between the text's bottom padding and the line.
        separatorParams.topMargin = getPixelWith720(30);
        addView(separator, separatorParams);

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.addRule(RelativeLayout.BELOW, 3);
        addView(buttonRow, rowParams);

        confirmButton = new TextView(context);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setText("去认证");
        confirmButton.setTextColor(-10066330);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        // Both buttons share the same base width and weight 1, so leftover row width is split
        // evenly around the 1-unit divider; when the right button is gone, the left one takes the
        // whole row.
        LinearLayout.LayoutParams leftBtnParams = new LinearLayout.LayoutParams(getPixelWith720(250), getPixelWith720(80));
        leftBtnParams.weight = 1.0f;
        buttonRow.addView(confirmButton, leftBtnParams);

        divider = new View(context);
        divider.setBackgroundColor(-3289651);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(getPixelWith720(1), getPixelWith720(80));
        buttonRow.addView(divider, dividerParams);

        cancelButton = new TextView(context);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setText("继续支付");
        cancelButton.setTextColor(-16466178);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        LinearLayout.LayoutParams rightBtnParams = new LinearLayout.LayoutParams(getPixelWith720(250), getPixelWith720(80));
        rightBtnParams.weight = 1.0f;
        buttonRow.addView(cancelButton, rightBtnParams);
    }

    @Override
    protected final void applyStyle(Context context) {
    }

    @Override
    protected final void bindListeners() {
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Any view other than the two text buttons, which here is only the close icon, reports
     * onClose.
     */
    @Override
    public final void onClick(View view) {
        if (listener != null) {
            if (view == confirmButton) {
                listener.onLeftClick();
            } else if (view == cancelButton) {
                listener.onRightClick();
            } else {
                listener.onClose();
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the icon stops taking space in the layout.
     */
    public final void setShowClose(boolean show) {
        closeButton.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * True hides the right button and divider and gives the left button the colour the right one
     * had; false restores the two-button look, so the call can be repeated in either direction.
     */
    public final void setSingleButton(boolean b) {
        if (b) {
            cancelButton.setVisibility(GONE);
            divider.setVisibility(GONE);
            confirmButton.setTextColor(-16466178);
        } else {
            cancelButton.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
            confirmButton.setTextColor(-10066330);
        }
    }
}
