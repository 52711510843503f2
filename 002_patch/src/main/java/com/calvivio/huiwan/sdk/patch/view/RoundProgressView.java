/*
 * Draws a horizontal progress bar as two rounded rectangles: a full-size track, and a fill whose
 * width is progress divided by maxProgress, times the canvas width. progress starts at 500 of
 * 1000. setProgress and the color setters store values and invalidate, so onDraw repaints.
 * animateProgress drives the bar through a ValueAnimator whose listeners receive this view and the
 * caller's callback.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 圆角进度条视图
 */
public final class RoundProgressView extends View {

    private int cornerRadius;

    private ArgbEvaluator colorEvaluator;

    private int trackColor, progressColor;
    private int progress, maxProgress;
    private Paint paint;
    private RectF trackRect, progressRect;
    /**
     * Package-visible; holds the running animation so that a new one can cancel it.
     */
    ValueAnimator animator;

    /**
     * Insets the fill from the track at the top, bottom and left; it is never reassigned, so the
     * fill touches the track edges.
     */
    private int offset = 0;

    public RoundProgressView(Context context) {
        this(context, null);
    }

    private RoundProgressView(Context context, AttributeSet attrs) {
        super(context, null);
        this.maxProgress = 1000;
        this.progress = 500;

        this.trackColor = -1;
        this.progressColor = -14837;

        paint = new Paint();
        paint.setAntiAlias(true);

        trackRect = new RectF();
        progressRect = new RectF();
        colorEvaluator = new ArgbEvaluator();

        // The corner radius is 1% of the screen width in pixels, for example 10 px on a
        // 1080-px-wide screen.
        cornerRadius = context.getResources().getDisplayMetrics().widthPixels / 100;

    }

    public final void resetCornerRadius(int v) {
        cornerRadius = 0;
        invalidate();
    }

    public final void animateProgress(long duration, int fromValue, int toValue,
                                      final ActionCallback callback) {
        // Canceling first stops an earlier animation from changing the bar alongside the new one.
        if (animator != null)
            animator.cancel();
        // The linear interpolator moves the value from fromValue to toValue at a constant rate
        // over duration milliseconds.
        animator = ValueAnimator.ofFloat(fromValue, toValue);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ProgressUpdateListener(this, callback));
        animator.addListener(new AnimationEndListener(this, callback));
        animator.start();
    }

    public final void setProgress(int progress) {
        // Values outside 0..maxProgress are ignored and leave the current progress unchanged.
        if (progress >= 0 && progress <= maxProgress) {
            this.progress = progress;
            invalidate();
        }
    }

    public final void setTrackColor(int c) {
        trackColor = c;
        invalidate();
    }

    public final void setProgressColor(int c) {
        progressColor = c;
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {

        paint.setColor(trackColor);
        trackRect.left = 0;
        trackRect.right = canvas.getWidth();
        trackRect.top = 0;
        trackRect.bottom = canvas.getHeight();
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, paint);

        // draw now progress rect
        int mixColor = (Integer) colorEvaluator.evaluate((float) progress / (float) maxProgress,
                progressColor, progressColor);
        paint.setColor(mixColor);

        progressRect.left = 0 + offset;
        progressRect.top = offset;
        progressRect.bottom = canvas.getHeight() - offset;
        // For example, progress 500 of 1000 on a 600-px canvas gives a fill 300 px wide.
        progressRect.right = (float) progress / maxProgress * canvas.getWidth() + offset;

        // The fill is never narrower than two corner radii, so its rounded ends fit. With radius
        // 10 and progress 10 of 1000 on 500 px, right would be 5 and is raised to 20.
        if (progressRect.right < cornerRadius << 1) {
            progressRect.right = (cornerRadius << 1) + offset;
        }

        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint);

        super.onDraw(canvas);
    }

}
