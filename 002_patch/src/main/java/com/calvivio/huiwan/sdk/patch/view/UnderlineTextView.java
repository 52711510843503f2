/*
 * Text view that can paint a coloured bar along its bottom edge under the text; showBar turns the
 * bar on and off.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

public final class UnderlineTextView extends TextView {
    private boolean drawBar;
    private String text;
    private float barHeight;
    private Paint barPaint;
    private boolean fullWidth;
    private int barColor;

    /**
     * The bar is height pixels tall and starts hidden.
     */
    public UnderlineTextView(Context context, String text, int textSize, int height, boolean isNeedBoldFont) {
        super(context);

        this.barPaint = new Paint();
        this.fullWidth = false;
        this.barColor = -14838;

        this.barHeight = height;
        this.text = text;
        setText(this.text);
        this.barPaint.setColor(this.barColor);
    }

    public final void showBar(boolean showBar) {
        this.drawBar = showBar;
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (drawBar) {
            if (!fullWidth) {
                // Insets the bar so it spans the width of the stored text, centred, e.g. a
                // 200-wide view with 80-wide text gives a bar from 60 to 140. The width comes from
                // the constructor's string, not from any later setText.
                int width = (int) ((getMeasuredWidth() - getPaint().measureText(this.text)) / 2);
                canvas.drawRect(width, getMeasuredHeight() - this.barHeight, getMeasuredWidth() - width, getMeasuredHeight(), this.barPaint);
            } else {
                canvas.drawRect(0.0f, getMeasuredHeight() - this.barHeight, getMeasuredWidth(), getMeasuredHeight(), this.barPaint);
            }
        }
        // Called after the bar is drawn, so the text appears on top of it.
        super.onDraw(canvas);
    }
}
