/*
 * Bridges a network response handler to a BitmapListener. A successful load passes the bitmap
 * through, and a failure arrives as a null bitmap, so listeners must handle null. Neither path
 * does anything when no listener was given.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.graphics.Bitmap;

import com.calvivio.huiwan.sdk.patch.network.AbstractResponseHandler;

final class BitmapCallbackAdapter extends AbstractResponseHandler {
   private final BitmapListener callback;
   private final String url;

   BitmapCallbackAdapter(BitmapListener callback, String url) {
      this.callback = callback;
      this.url = url;
   }

   @Override
   public final void onFailure(int code, String message) {
      if(this.callback != null) {
         this.callback.onBitmapLoaded(null);
      }

   }

   @Override
   public final void onSuccess(Bitmap bitmap) {
      if(this.callback != null) {
         this.callback.onBitmapLoaded(bitmap);
      }

   }
}
