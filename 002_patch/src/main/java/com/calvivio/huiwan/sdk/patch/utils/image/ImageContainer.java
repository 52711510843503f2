/*
 * Pairs one load with its callback and, once known, its bitmap; a null callback marks a load
 * answered from cache.
 */
package com.calvivio.huiwan.sdk.patch.utils.image;

import android.graphics.Bitmap;

public final class ImageContainer {

    Bitmap bitmap;

    final ImageCallback callback;


    public ImageContainer(ImageLoaderEngine engine, Bitmap bitmap, String url, ImageCallback pCallback) {

        this.bitmap = bitmap;

        this.callback = pCallback;
    }
}
