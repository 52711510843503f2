/*
 * Abstract base view that puts all of its content inside one inner RelativeLayout panel with a
 * rounded, bordered background. prepare builds the panel and attaches it with super.addView. After
 * that, addView, background and padding calls are sent to the panel, so they must not be used
 * before prepare. The size setters edit the panel's layout params in place, and shake moves the
 * whole view sideways.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

public abstract class RoundedPanelView extends BaseView {
    private RelativeLayout panel;

    /**
     * Both defaults are replaced in prepare by 1dp and 4dp converted to pixels; subclasses can
     * read them.
     */
    protected int strokeWidth = 1;

    protected int cornerRadius = 4;

    public RoundedPanelView(Context context) {
        super(context);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Children land in the panel, so subclasses lay out inside the border.
        this.panel.addView(child, params);
    }

    @Override
    protected void prepare(Context context) {
        this.cornerRadius = SdkHelper.dipToPixels(context, 4.0F);
        this.strokeWidth = SdkHelper.dipToPixels(context, 1.0F);
        this.panel = new RelativeLayout(context);

        Drawable border = HttpRequestManager.createBorderedDrawable(
                0xcc000000,
                this.cornerRadius,
                this.strokeWidth,
                0x99ffc60a);
        this.panel.setBackgroundDrawable(border);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // super.addView skips the override above, which would otherwise try to add the panel to
        // itself.
        super.addView(this.panel, params);
    }

    @Override
    public void setBackground(Drawable background) {
        this.panel.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        StateListDrawable d = new StateListDrawable();
        // Rounded 5dp fill as the only entry, matching every state; it replaces the border
        // drawable set in prepare.
        d.addState(new int[0], HttpRequestManager.createRoundedDrawable(color, SdkHelper.dipToPixels(getContext(), 5)));

        this.panel.setBackgroundDrawable(d);
    }

    public void setHeight(int height) {
        // Only valid after prepare has run, since panel is null before that.
        ViewGroup.LayoutParams params = this.panel.getLayoutParams();
        params.height = height;

        this.panel.requestLayout();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        this.panel.setPadding(left, top, right, bottom);
    }

    public void setWidth(int width) {
        // These are the RelativeLayout params given in prepare, whose width starts as
        // MATCH_PARENT.
        ViewGroup.LayoutParams params = this.panel.getLayoutParams();
        params.width = width;

        this.panel.requestLayout();
    }

    public void shake() {
        int x = SdkHelper.dipToPixels(getContext(), 5.0F);

        // Moves from -x to x and back: one run plus 7 repeats in REVERSE mode gives 8 passes of 10
        // ms, about 80 ms in all, ending at the offset the view started from.
        TranslateAnimation animation = new TranslateAnimation(-x, x, 0.0F, 0.0F);
        animation.setDuration(10L);
        animation.setRepeatCount(7);
        animation.setRepeatMode(TranslateAnimation.REVERSE);
        animation.setInterpolator(new LinearInterpolator());

        startAnimation(animation);
    }
}
