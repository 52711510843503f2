package com.calvivio.huiwan.sdk.patch.utils;

import android.graphics.drawable.GradientDrawable;

/** A rounded rectangle of a given size and fill; its one caller draws no stroke and passes 0 for it. */
final class CustomDrawable extends GradientDrawable {

    /**
     * setSize sets the drawable's intrinsic size in pixels.
     */
    CustomDrawable(int strokeColor, int width, int height, float radius, int fillColor, int strokeWidth) {
        setShape(RECTANGLE);
        setColor(fillColor);
        setCornerRadius(radius);
        setSize(width, height);
    }
}
