/*
 * Draws a fill gauge by stacking a WaveView above a WaveBackgroundView in a vertical LinearLayout.
 * The wave strip is pushed down by a top margin so its crest marks the fill line, and the
 * background fills everything beneath it. Both views draw with the WaveView's two Paint objects.
 * The percent is capped at 100, reapplied when window focus returns, and carried across
 * instance-state saves through SavedState.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class WaveContainer extends LinearLayout {

    private WaveView wave;
    private WaveBackgroundView background;

    private int frontColor = 0xFFFFFFFF;
    private int backColor = 0xFFFFFFFF;
    private int percent = 80;
    /**
     * Levels passed to the WaveView tables: shape 1 is scale 1.5, amplitude 2 is 8 pixels, and
     * speed 2 is 0.09 per tick.
     */
    private int amplitudeLevel = 2;
    private int shapeLevel = 1;
    private int speedLevel = 2;
    private int topOffset;

    public WaveContainer(Context context, AttributeSet attrs) {
        super(context, null);
        setOrientation(LinearLayout.VERTICAL);
        wave = new WaveView(context, null);
        wave.setWaveParams(shapeLevel, amplitudeLevel, speedLevel);
        wave.setFrontColor(frontColor);
        wave.setBackColor(backColor);
        // Runs after both colours are set, because it copies them into the paints that the
        // background then shares.
        wave.applyPaints();

        background = new WaveBackgroundView(context, null);
        background.setOverlayPaint(wave.getFrontPaint());
        background.setBackPaint(wave.getBackPaint());

        addView(wave);
        addView(background);
        // getHeight() is still 0 here, so the first offset is 0 until focus triggers a
        // recomputation.
        setPercent(percent);
    }

    /**
     * The offset is the empty share of the height: at 75% in a 200-pixel container, 200 × 0.25
     * puts the wave 50 pixels down. Calling setLayoutParams again makes the new margin take effect
     * in layout.
     */
    private void updateTopOffset() {
        topOffset = (int) (getHeight() * (1 - percent / 100f));
        LayoutParams layoutParams = (LayoutParams) wave.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = topOffset;
        }
        wave.setLayoutParams(layoutParams);
    }

    public void setPercent(final int percent) {
        // Values above 100 are stored as 100, which keeps 1 − percent/100 from going negative.
        this.percent = (percent > 100) ? 100 : percent;
        updateTopOffset();
    }

    public void setEffectsEnabled(boolean enabled) {
        // Switches the front wave path and the background's front-paint overlay together, so the
        // crest and the body keep matching layers.
        wave.setSecondWaveEnabled(enabled);
        background.setOverlayEnabled(enabled);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast holds because onSaveInstanceState always returns a SavedState.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setPercent(savedState.percent);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.percent = percent;
        return savedState;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Recomputes with the current height, replacing the zero-height offset set in the
            // constructor.
            updateTopOffset();
        }
    }


    /** The gauge's percent, kept over a configuration change. */
    static final class SavedState extends View.BaseSavedState {
        int percent;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the order writeToParcel wrote: the super state first, then percent.
            percent = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(percent);
        }

        /**
         * The framework looks up this static CREATOR to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
