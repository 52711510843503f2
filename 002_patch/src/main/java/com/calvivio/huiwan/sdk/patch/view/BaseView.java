/*
 * Base for dialog panels sized from the screen: the constructor stores the display's short and
 * long sides once, then runs prepare, buildContent, applyStyle and bindListeners in that order.
 * These hooks run inside the superclass constructor, so a subclass's field initializers and
 * constructor body have not run yet when they execute.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseView extends RelativeLayout implements View.OnClickListener {
    protected int screenLong;
    protected int screenShort;
    protected boolean landscape;
    protected int screenWidth;
    protected int screenHeight;

    public BaseView(Context context) {
        super(context);

        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;

        // When width equals height, both sides take that value and landscape stays false.
        this.screenShort = (height > width) ? width : height;
        this.screenLong = (height < width) ? width : height;
        this.landscape = width > height;
        this.screenWidth = width;
        this.screenHeight = height;

        prepare(context);
        buildContent(context);
        applyStyle(context);
        bindListeners();
    }

    protected void prepare(Context context) {
    }

    protected abstract void buildContent(Context context);

    protected abstract void applyStyle(Context context);

    protected abstract void bindListeners();

    /**
     * Only delegates, so the stored sizes keep their construction-time values after a rotation.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Requires the view to have been created with an Activity context; otherwise the cast throws
     * ClassCastException.
     */
    public void finish() {
        ((Activity) getContext()).finish();
    }

    public int getPixel(float value) {
        return (int) (this.screenShort * value);
    }

    /**
     * Scales a size drawn for a 1080-pixel short side, e.g. 30 on a 720 screen gives 720*30/1080 =
     * 20; 0 stays 0, and a nonzero size that truncates to 0 becomes 1 so a thin line keeps at
     * least one pixel.
     */
    public int getPixelWith1080(int reference) {
        int val;
        if (reference == 0) {
            val = 0;
        } else if (this.screenShort == 1080) {
            val = reference;
        } else {
            val = (int) (this.screenShort * (reference / 1080f));
            if (val == 0) {
                val = 1;
            }
        }
        return val;
    }

    /**
     * Same rule with 720 as the base, e.g. 10 on a 1080 screen gives 15.
     */
    public int getPixelWith720(int reference) {
        int val;
        if (reference == 0) {
            val = 0;
        } else if (this.screenShort == 720) {
            val = reference;
        } else {
            val = (int) (this.screenShort * (reference / 720f));
            if (val == 0) {
                val = 1;
            }
        }
        return val;
    }
}
