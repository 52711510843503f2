/*
 * Builds a drop-target panel: a background bitmap, a centred icon, and a grey hint label under it
 * reading "drag here to hide". setReady switches the icon bitmap and the label colour between an
 * idle look and a ready look. The BaseView hooks for listeners, style and clicks are left empty.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.view.BaseView;

public final class CloseZoneView extends BaseView {

    private ImageView icon;
    private TextView label;
    private boolean ready;

    public CloseZoneView(Context context) {
        super(context);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void buildContent(final Context context) {
        setBackgroundDrawable(new BitmapDrawable(ResUtil.getBitmap("bg.png")));
        icon = new ImageView(context);
        icon.setImageBitmap(ResUtil.getBitmap("remove.png"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                getPixelWith720(80), getPixelWith720(80));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(icon, layoutParams);

        label = new TextView(context);
        label.setText("拖到此处隐藏");
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(24));
        label.setTextColor(Color.LTGRAY);
        label.setGravity(Gravity.CENTER_VERTICAL);

        layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, getPixelWith720(50));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The label's top margin equals the icon's 80-unit height, so the label starts right where
        // the icon ends.
        layoutParams.topMargin = getPixelWith720(80);
        addView(label, layoutParams);
    }

    @Override
    protected void applyStyle(final Context context) {
    }

    @Override
    public void onClick(final View v) {
    }

    /**
     * Needs buildContent to have run first, since it uses icon and label. The equality check means
     * repeated calls with the same state, such as one per drag move, reload no bitmaps. Only an
     * actual change swaps the image and colour.
     */
    public void setReady(final boolean ready) {
        if (this.ready != ready) {
            this.ready = ready;
            if (ready) {
                icon.setImageBitmap(ResUtil.getBitmap("remove_ready.png"));
                // Opaque ARGB highlight colour used for the ready state. The idle state goes back
                // to light grey.
                label.setTextColor(0xffebc40b);
            } else {
                icon.setImageBitmap(ResUtil.getBitmap("remove.png"));
                label.setTextColor(Color.LTGRAY);
            }
        }
    }
}
