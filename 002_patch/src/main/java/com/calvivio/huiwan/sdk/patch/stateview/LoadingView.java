package com.calvivio.huiwan.sdk.patch.stateview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.view.BaseView;

/**
 * Loading indicator with a spinner ImageView and a loading text
 * TextView, stacked vertically and centered.
 * <p>
 * The spinner rotates continuously using a {@link RotateAnimation}.
 * </p>
 */
public final class LoadingView extends BaseView {

    /** Rotating spinner image (loading_progress.png). */
    private ImageView spinner;

    /** Loading indicator text ("加载中") displayed below the spinner. */
    private TextView loadingText;

    /**
     * Creates a new LoadingView.
     *
     * @param context The Android context
     */
    public LoadingView(Context context) {
        super(context);
    }

    @Override
    protected final void bindListeners() {
    }

    @Override
    protected final void buildContent(Context context) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xffffffff);
        // The corner radius uses the 1080 scale while the children use the 720 scale. Changing one
        // does not adjust the other.
        drawable.setCornerRadius(getPixelWith1080(15));
        setBackgroundDrawable(drawable);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);

        // The column fills the whole view, so its centered gravity centers the spinner and text
        // within it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        spinner = new ImageView(context);
        spinner.setImageBitmap(ResUtil.getBitmap("loading_progress.png"));
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(getPixelWith720(42), getPixelWith720(42));
        linearLayout.addView(spinner, spinnerParams);

        // Start continuous rotation
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setDuration(1000);
        // -1 is Animation.INFINITE and mode 1 is RESTART. Together with the linear interpolator
        // this gives one full turn per 1000 ms at constant speed, forever.
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setRepeatMode(1);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // The animation starts at build time and is never cancelled in this class.
        spinner.startAnimation(rotateAnimation);

        loadingText = new TextView(context);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(25));
        loadingText.setTextColor(0xff5b5b5b);
        loadingText.setText("加载中");
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = getPixelWith720(14);
        linearLayout.addView(loadingText, textParams);

        addView(linearLayout, params);
    }

    /**
     * No-op &mdash; placeholder.
     * The spinner starts animating automatically from
     * {@link #buildContent(Context)}.
     */
    @Override
    protected final void applyStyle(Context context) {
    }

    @Override
    public final void onClick(View v) {
    }
}
