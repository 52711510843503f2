/*
 * Draws one or two translucent sine waves in a strip twice the amplitude high. setWaveParams turns
 * three levels into a wave-length scale, an amplitude and a phase speed, and applyPaints loads the
 * colours into the paints. initGeometry runs on the first layout or focus with a non-zero width
 * and derives the sampling bounds and angular frequency. A WaveTicker, posted whenever window
 * visibility changes to anything but GONE, rebuilds frontPath and backPath, which onDraw fills.
 * The fields are package-visible so the ticker can update them directly.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

final class WaveView extends View {

    private Paint frontPaint;
    private Paint backPaint;
    private WaveTicker ticker;
    private int backColor;
    private int frontColor;

    float speed;
    float waveWidth;

    float frontPhase;
    /**
     * The back wave starts 0.4 × amplitude ahead (3.2 at amplitude 8). Both phases then grow by
     * the same speed, so the two waves stay out of step.
     */
    float backPhase;

    int left;
    int right;
    /**
     * Set by initGeometry 2 pixels below the view's height, so each closed path's lower edge falls
     * outside the strip.
     */
    int bottom;
    int amplitude;
    double angularFreq;
    float maxX;
    float waveScale;
    boolean secondWaveEnabled;

    Path frontPath;
    Path backPath;

    public WaveView(Context context, AttributeSet attrs) {
        this(context, (AttributeSet) null, 0);
    }

    private WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        frontPath = new Path();
        backPath = new Path();

        frontPaint = new Paint();
        backPaint = new Paint();
        frontPhase = 0;
        secondWaveEnabled = false;
    }

    /**
     * Skipped while width is 0, leaving waveWidth at 0 so the next layout or focus tries again.
     * Example: a 300-pixel view with scale 1.5 gets waveWidth 450, so one sine period spans 450
     * pixels and angularFreq is 2π/450. maxX is 320, so sampling runs one step past the right
     * edge.
     */
    private void initGeometry() {
        if (getWidth() == 0) {
            return;
        }

        waveWidth = getWidth() * waveScale;
        left = 0;
        right = getWidth();
        bottom = getHeight() + 2;
        maxX = right + 20f;
        angularFreq = 2.0f * Math.PI / waveWidth;
    }

    public Paint getFrontPaint() {
        return frontPaint;
    }

    public void setFrontColor(int frontColor) {
        this.frontColor = frontColor;
    }

    /**
     * Levels 1 to 3 select from fixed tables, and any other level gives 0 for that setting.
     */
    public void setWaveParams(final int waveShapeLevel, final int waveAmplitudeLevel, final int waveSpeedLevel) {
        //wave shape
        switch (waveShapeLevel) {
            case 1:
                waveScale = 1.5f;
                break;
            case 2:
                waveScale = 1.0f;
                break;
            case 3:
                waveScale = 0.5f;
                break;
            default:
                waveScale = 0;
        }

        //wave amplitude
        switch (waveAmplitudeLevel) {
            case 1:
                amplitude = 16;
                break;
            case 2:
                amplitude = 8;
                break;
            case 3:
                amplitude = 5;
                break;
            default:
                amplitude = 0;
        }

        //wave translate speed
        switch (waveSpeedLevel) {
            case 1:
                speed = 0.13f;
                break;
            case 2:
                speed = 0.09f;
                break;
            case 3:
                speed = 0.05f;
                break;
            default:
                speed = 0;
        }

        backPhase = 0.4f * amplitude;
        // The strip is 2 × amplitude high (16 at level 2). When WaveContainer adds this view,
        // LinearLayout converts these params to its own type, which updateTopOffset later casts.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, amplitude << 1));
    }

    public void setSecondWaveEnabled(boolean secondWaveEnabled) {
        this.secondWaveEnabled = secondWaveEnabled;
    }

    public Paint getBackPaint() {
        return backPaint;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public void applyPaints() {
        frontPaint.setColor(frontColor);
        // setAlpha after setColor replaces the colour's own alpha with 50 of 255, so both layers
        // are translucent whatever colour was given.
        frontPaint.setAlpha(50);
        frontPaint.setStyle(Paint.Style.FILL);
        frontPaint.setAntiAlias(true);

        backPaint.setColor(backColor);
        backPaint.setAlpha(50);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setAntiAlias(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The back wave is drawn first so the front wave, when enabled, lies over it.
        canvas.drawPath(backPath, backPaint);
        if (secondWaveEnabled) {
            canvas.drawPath(frontPath, frontPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry is worked out once: after waveWidth is set, later layouts keep the first
        // values.
        if (waveWidth == 0) {
            initGeometry();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && waveWidth == 0) {
            initGeometry();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (View.GONE == visibility) {
            removeCallbacks(ticker);
        } else {
            // Removing the pending ticker before posting a new one leaves a single loop after
            // repeated visibility changes. INVISIBLE still runs the loop; only GONE stops it.
            removeCallbacks(ticker);
            ticker = new WaveTicker(this);
            post(ticker);
        }
    }

}
