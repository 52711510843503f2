/*
 * Callback for a bitmap load; it receives null when the load failed.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.graphics.Bitmap;

public interface BitmapListener {
   void onBitmapLoaded(Bitmap bitmap);
}
