/*
 * Carries a read or decode failure to an ImageCallback, so that onFailure can be posted to the
 * main thread; the loader argument is not kept.
 */
package com.calvivio.huiwan.sdk.patch.utils.image;

final class BitmapErrorTask
		implements Runnable {


	private final ImageCallback callback;
	private final Exception exception;

	BitmapErrorTask(FileBitmapLoader fileBitmapLoader, ImageCallback imageCallback, Exception e) {
		this.callback = imageCallback;
		this.exception = e;
	}

	public final void run() {
		callback.onFailure(exception);
	}
}
