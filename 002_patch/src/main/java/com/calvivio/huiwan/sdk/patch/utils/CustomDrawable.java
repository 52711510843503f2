package com.calvivio.huiwan.sdk.patch.utils;

import android.graphics.drawable.GradientDrawable;

/** A rounded rectangle of a given size and fill, with an optional stroke. */
final class CustomDrawable extends GradientDrawable {

    CustomDrawable(int strokeColor, int width, int height, float radius, int fillColor, int strokeWidth) {
        setShape(RECTANGLE);
        setColor(fillColor);
        setCornerRadius(radius);
        setSize(width, height);
        if (strokeWidth > 0) {
            setStroke(strokeWidth, strokeColor);
        }
    }
}
