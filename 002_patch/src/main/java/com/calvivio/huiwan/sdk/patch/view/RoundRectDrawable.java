/*
 * Paints a rounded rectangle with an optional stroke and a fill, sized either from explicit width
 * and height or from the canvas. draw paints the stroke outline first when strokeWidth is nonzero,
 * then paints the fill inset by the stroke width, with the corner radius reduced by the same
 * amount.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class RoundRectDrawable extends Drawable {
    private Paint paint;
    /**
     * 指定要绘制的矩形
     */
    private RectF rect;
    private int width;
    private int height;
    /**
     * 0 means no outline; any other value draws the stroke and insets the fill.
     */
    private int strokeWidth;
    /**
     * 角的半径
     */
    private float radius;
    private int strokeColor;
    /**
     * 填充颜色
     */
    private int fillColor;

    /**
     * 填满画布、无圆角的透明矩形drawable，参数未使用。
     */
    public RoundRectDrawable(int size) {
        this(-1, -1, 0, 0.0F, 0, 0);
    }

    public RoundRectDrawable(int width, int height, int strokeWidth, float radius, int strokeColor, int fillColor) {

        this.width = width;
        this.height = height;
        this.strokeWidth = strokeWidth;
        this.radius = radius;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.rect = new RectF();
    }

    /**
     * 宽高为-1或-2时使用画布的宽高，先画描边，再画填充。
     *
     * @param canvas 画布
     */
    @Override
    public final void draw(Canvas canvas) {
        int width = this.width == -2 ? canvas.getWidth() : this.width == -1 ? canvas.getWidth() : this.width;
        int height = this.height == -2 ? canvas.getHeight() : this.height == -1 ? canvas.getHeight() : this.height;
        // Inset used for the fill; it stays 0 when no stroke is drawn.
        int strokeWith;
        if (this.strokeWidth != 0) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.strokeWidth);
            this.paint.setColor(this.strokeColor);
            this.rect.left = 0.0F;
            this.rect.right = width;
            this.rect.top = 0.0F;
            this.rect.bottom = height;
            canvas.drawRoundRect(this.rect, this.radius, this.radius, this.paint);
            strokeWith = this.strokeWidth;
        } else {
            strokeWith = 0;
        }

        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.fillColor);
        this.rect.left = strokeWith;
        // The right and bottom edges move in by twice the stroke width. With width 100, stroke 2
        // and radius 10, the fill spans 2 to 96 with corner radius 8.
        this.rect.right = width - (strokeWith << 1);
        this.rect.top = strokeWith;
        this.rect.bottom = height - (strokeWith << 1);
        canvas.drawRoundRect(this.rect, this.radius - strokeWith, this.radius - strokeWith, this.paint);
    }

    /**
     * Alpha and color filters are ignored, so only the stored colors decide what is drawn.
     */
    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override
    public final int getOpacity() {
        // 0 equals PixelFormat.UNKNOWN.
        return 0;
    }
}
