/*
 * Fills the area below the wave with the wave's back paint and, when the overlay is on, the front
 * paint over it. This gives the body under the wave the same translucent layers as the wave.
 * WaveContainer passes in its WaveView's own Paint objects, so any change to those paints shows
 * here as well.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

final class WaveBackgroundView extends View {

    private Paint overlayPaint;
    private boolean overlayEnabled;
    private Paint backPaint;

    public WaveBackgroundView(Context context, AttributeSet attrs) {
        this(context, (AttributeSet) null, 0);
    }

    private WaveBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 with WRAP_CONTENT height makes this view take all vertical space left under the
        // wave in the vertical WaveContainer.
        layoutParams.weight = 1;
        setLayoutParams(layoutParams);
    }

    public void setOverlayPaint(Paint overlayPaint) {
        this.overlayPaint = overlayPaint;
    }

    public void setOverlayEnabled(boolean overlayEnabled) {
        this.overlayEnabled = overlayEnabled;
    }

    /**
     * Both paints must be set before the first draw, since they start as null.
     */
    public void setBackPaint(Paint backPaint) {
        this.backPaint = backPaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(getLeft(), 0, getRight(), getBottom(), backPaint);
        if (overlayEnabled) {
            canvas.drawRect(getLeft(), 0, getRight(), getBottom(), overlayPaint);
        }
    }
}
