/*
 * Carries a decoded bitmap to an ImageCallback, so that onSuccess can be posted to the main
 * thread; the loader argument is not stored.
 */
package com.calvivio.huiwan.sdk.patch.utils.image;

import android.graphics.Bitmap;

final class BitmapSuccessTask
		implements Runnable {


	private final ImageCallback callback;
	private final Bitmap bitmap;

	BitmapSuccessTask(FileBitmapLoader fileBitmapLoader, ImageCallback imageCallback, Bitmap bitmap) {
		this.callback = imageCallback;
		this.bitmap = bitmap;
	}

	public final void run() {
		callback.onSuccess(bitmap);
	}
}
