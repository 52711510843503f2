/*
 * Builds a white confirmation panel with a message line, a horizontal rule and two styled buttons
 * side by side under it, and reports which button was pressed to a ConfirmListener as a single
 * boolean. The two buttons and the 1-unit divider between them add up to the panel width set at
 * the top of buildContent: 229 + 1 + 229 = 459.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;

public final class ConfirmDialogView extends RoundedPanelView {
    private Button leftButton;
    private Button rightButton;
    private TextView messageText;
    private ConfirmListener listener;

    public ConfirmDialogView(Context context, ConfirmListener listener) {
        super(context);

        // Set only after super(context) returns, so it is still null in anything the superclass
        // constructor runs; onClick reads it later, at click time.
        this.listener = listener;
    }

    @Override
    protected final void buildContent(Context context) {
        setPadding(0, 0, 0, 0);
        setWidth(getPixelWith720(459));

        messageText = new TextView(context);
        messageText.setText(Html.fromHtml(""));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(26));
        messageText.setTextColor(-10066330);
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = getPixelWith720(75);
        messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(messageText, messageParams);

        View topLine = new View(context);
        topLine.setId(1);
        topLine.setBackgroundColor(Color.LTGRAY);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith720(1));
        // The rule sits 198 units from the top, below the message and its 75-unit top margin; its
        // id 1 anchors the buttons and the divider under it.
        lineParams.topMargin = getPixelWith720(198);
        addView(topLine, lineParams);

        // Scaled once and reused so that both buttons and the divider's offset use the same
        // values.
        final int btnWidth = getPixelWith720(229);
        final int btnHeight = getPixelWith720(80);

        leftButton = SdkHelper.createStyledButton(context, "取消", -10066330, -10066330, 11776947, 8421504);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(26));
        RelativeLayout.LayoutParams leftBtnParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        leftBtnParams.addRule(RelativeLayout.BELOW, 1);
        leftBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        addView(leftButton, leftBtnParams);

        View dividerView = new View(context);
        dividerView.setBackgroundColor(-3355444);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(getPixelWith720(1), btnHeight);
        dividerParams.addRule(RelativeLayout.BELOW, 1);
        // Offsetting the divider by one button width places it right after the left button.
        dividerParams.leftMargin = btnWidth;
        addView(dividerView, dividerParams);

        rightButton = SdkHelper.createStyledButton(context, "删除", -13421773, -13421773, 15451147, 13609993);
        rightButton.setId(11122);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(26));
        RelativeLayout.LayoutParams rightBtnParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        rightBtnParams.addRule(RelativeLayout.BELOW, 1);
        rightBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        addView(rightButton, rightBtnParams);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected final void applyStyle(Context context) {
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected final void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Any click other than the right button, here the left button, reports false; a null listener
     * drops the click.
     */
    @Override
    public final void onClick(View view) {
        if (listener != null) {
            listener.onChoice(view == rightButton);
        }
    }
}
