/*
 * Shows a progress gauge: a WaveContainer filled to a percent, a BubbleView over it, and a white
 * percent label kept inside the filled part. Any thread can call postProgress, which sends the
 * value as the message code to ProgressHandler. On its own thread, that handler makes the view
 * visible and calls setProgress. setProgress updates the wave level, the label text, the bubble
 * speed and the label position. Progress starts at 80, matching both the initial text and
 * WaveContainer's own default.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.view.BaseView;

public final class FloatTipView extends BaseView {
    private WaveContainer waveContainer;
    private TextView percentText;
    private BubbleView bubbleView;
    private int progress = 80;
    private Handler handler = new ProgressHandler(this);

    public FloatTipView(final Context context) {
        super(context);
    }

    @Override
    protected void bindListeners() {
    }

    public void setProgress(final int p) {
        // Values outside 0–100 and repeats of the current value are ignored, so setProgress(80)
        // right after construction changes nothing.
        if (p >= 0 && p <= 100 && progress != p) {
            progress = p;
            waveContainer.setPercent(p);
            percentText.setText("" + p + "%");
            // Bubble speed follows the filled height: a 400-pixel view at 50% gives 400 × 0.5 =
            // 200, plus getPixelWith720(20).
            bubbleView.setBubbleSpeed((int) (getHeight() * (p / 100f)) + getPixelWith720(20));
            bubbleView.start();
            updateLabelPosition();
        }
    }

    /**
     * Centres the label within the filled part by setting its bottom margin, which works because
     * the label is aligned to the parent's bottom. Example: a 400-pixel view at 50% has a
     * 200-pixel fill, so a 30-pixel label gets (200 − 30) / 2 = 85. When the fill is shorter than
     * the label, the margin is clamped to 0.
     */
    private void updateLabelPosition() {
        float y = getHeight() * (progress / 100f);

        int realY = (int) ((y - percentText.getHeight()) / 2f);
        if (realY < 0) {
            realY = 0;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) percentText.getLayoutParams();
        layoutParams.bottomMargin = realY;
        percentText.requestLayout();
    }

    @Override
    protected void buildContent(final Context context) {
        waveContainer = new WaveContainer(context, null);
        // Turns off the second wave and the background overlay, so only the back layer is drawn.
        waveContainer.setEffectsEnabled(false);
        //layout
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(waveContainer, layoutParams);

        bubbleView = new BubbleView(context);
        layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bubbleView, layoutParams);

        percentText = new TextView(context);
        percentText.setText("80%");
        percentText.setTextColor(Color.WHITE);
        percentText.setGravity(Gravity.CENTER_HORIZONTAL);
        percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(26));
        layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(percentText, layoutParams);
    }

    @Override
    protected void applyStyle(final Context context) {
        // Depends on getHeight(); while that is 0, the margin comes out 0.
        updateLabelPosition();
    }

    @Override
    public void onClick(final View v) {
    }

    /** Back to no download: the bubbles stop and the gauge is empty. */
    public void reset() {
        stopBubbles();
        setProgress(0);
    }

    public void stopBubbles() {
        bubbleView.stop();
    }

    /**
     * Skips sending a message for an unchanged value. setProgress repeats that check on the
     * handler's thread and also drops values outside 0–100.
     */
    public void postProgress(int progress) {
        if (this.progress != progress) {
            handler.sendEmptyMessage(progress);
        }
    }
}
