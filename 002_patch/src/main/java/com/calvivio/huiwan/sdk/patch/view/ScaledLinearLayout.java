/*
 * Linear layout base that records the display's short side and then runs buildContent and
 * bindListeners from its constructor, before any subclass field initializer runs.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.LinearLayout;

public abstract class ScaledLinearLayout extends LinearLayout {
    private int shortSide;

    public ScaledLinearLayout(Context context) {
        super(context);

        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;

        this.shortSide = (height > width) ? width : height;

        buildContent(context);
        bindListeners();
    }

    protected abstract void buildContent(Context context);

    protected abstract void bindListeners();

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Same rule as BaseView.getPixelWith720: 0 stays 0, e.g. 30 on 1080 gives 45, and a result
     * truncated to 0 becomes 1.
     */
    public final int getPixelWith720(int reference) {
        if (reference == 0)
            return 0;
        if (this.shortSide == 720)
            return reference;
        int scaled = (int) (this.shortSide * (reference / 720f));
        return (scaled == 0) ? 1 : scaled;
    }

    /**
     * Ignores its argument: returns 15 on a 1080 short side and otherwise shortSide times 15/1080,
     * e.g. 10 on 720, with a minimum of 1.
     */
    public final int getDefaultPadding(int reference) {
        if (this.shortSide == 1080)
            return 15;
        int padding = (int) (this.shortSide * 0.013888889f);
        return (padding == 0) ? 1 : padding;
    }
}
