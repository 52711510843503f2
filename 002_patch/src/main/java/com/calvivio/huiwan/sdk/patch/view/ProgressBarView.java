/*
 * Draws a horizontal bar with rounded corners: a full-size background rectangle, then a filled
 * rectangle whose width and colour follow the progress. Progress is kept as an integer out of
 * duration (1000), and the setters change fields that onDraw reads on its next pass. The fill
 * colour is blended between fromColor and toColor by the same fraction that sets the fill's width.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条
 */
public final class ProgressBarView extends View {
    /**
     * 最大进度
     */
    private int duration = 1000;
    /**
     * 进度
     */
    private int progress = 500;
    /**
     * 背景颜色
     */
    private int backgroundColor = 0xFFFFFFFF;
    /**
     * 起始颜色
     */
    private int fromColor = 0xFFEBC40B;
    /**
     * 结束颜色
     */
    private int toColor = 0xFFEDC510;
    /**
     * 进度条内边距
     */
    private int inset = 0;
    /**
     * 画笔
     */
    private Paint paint = new Paint();
    /**
     * 大矩形
     */
    private RectF outerRect;
    /**
     * 小矩形
     */
    private RectF innerRect;
    /**
     * 颜色变化估算
     */
    private ArgbEvaluator colorEvaluator;
    /**
     * 矩形角的半径
     */
    private int cornerRadius;

    /**
     * 圆角进度条
     *
     * @param context context
     */
    public ProgressBarView(Context context) {
        this(context, null);
    }

    private ProgressBarView(Context context, AttributeSet attrs) {
        super(context, null);
        paint.setAntiAlias(true);
        outerRect = new RectF();
        innerRect = new RectF();
        colorEvaluator = new ArgbEvaluator();
        // 圆角半径取屏幕宽度的百分之一
        cornerRadius = (context.getResources().getDisplayMetrics()).widthPixels / 100;
    }

    /**
     * 进度
     *
     * @param progress 0到1之间的进度
     */
    public final void setProgress(float progress) {
        // Values outside 0..1 are ignored and leave the last progress in place; 0.25 becomes 250
        // of 1000.
        if (progress < 0f || progress > 1f) {
            return;
        }
        this.progress = (int) (progress * duration);
        invalidate();
    }

    /**
     *  设置矩形的角的半径
     *
     * @param val 矩形的角的半径
     */
    public final void setCornerRadius(int val) {
        this.cornerRadius = val;
        invalidate();
    }

    /**
     * 将进度重置为零
     */
    public final void resetProgress(int val) {
        if (this.duration < 0) {
            return;
        }
        this.progress = 0;
        invalidate();
    }

    /**
     * 将背景颜色设为透明
     */
    public final void hideBackground(int val) {
        this.backgroundColor = 0;
        invalidate();
    }

    /**
     * 设置进度条内边距
     *
     * @param val 内边距
     */
    public final void setInset(int val) {
        this.inset = val;
    }

    /**
     * 先画背景，再画按进度变色的进度条
     *
     * @param canvas 画布
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        paint.setColor(backgroundColor);
        outerRect.left = 0f;
        outerRect.right = canvas.getWidth();
        outerRect.top = 0f;
        outerRect.bottom = canvas.getHeight();
        canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, paint);

        // The progress fraction picks a colour between the two ends; at 500 of 1000 it is 0.5,
        // halfway from fromColor to toColor.
        int color = (Integer) colorEvaluator.evaluate((float) progress / duration, fromColor, toColor);

        paint.setColor(color);
        innerRect.left = inset;
        innerRect.top = inset;
        innerRect.bottom = canvas.getHeight() - inset;
        // The right edge scales with progress: at 500 of 1000 on a 720-pixel canvas with inset 0,
        // it lies at 360.
        innerRect.right = (float) progress / duration * canvas.getWidth() - inset;
        // Keeps the fill at least two corner radii wide so its rounded ends do not collapse: with
        // radius 10 and progress 10 on 720 pixels, 7.2 is raised to 20, so even zero progress
        // shows a short pill.
        if (innerRect.right - inset < (cornerRadius << 1)) {
            innerRect.right = inset + (cornerRadius << 1);
        }
        canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, paint);

        super.onDraw(canvas);
    }
}
