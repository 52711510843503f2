/*
 * Routes the outcome of one image request back to ImageLoaderEngine under the URL it was created
 * for. Success passes the bitmap to onBitmapLoaded, and failure wraps the message in a
 * RequestError for onError; the numeric code is dropped.
 */
package com.calvivio.huiwan.sdk.patch.utils.image;

import android.graphics.Bitmap;

import com.calvivio.huiwan.sdk.patch.network.AbstractResponseHandler;
import com.calvivio.huiwan.sdk.patch.network.RequestError;

/**
 * 图片请求回调
 */
final class ImageRequestListener extends AbstractResponseHandler {

	private ImageLoaderEngine engine;
	private final String url;

	ImageRequestListener(ImageLoaderEngine engine, String url) {
		this.engine = engine;
		this.url = url;
	}

	@Override
	public final void onFailure(int code, String msg) {
		super.onFailure(code, msg);
		engine.onError(this.url, new RequestError(msg));
	}

	@Override
	public final void onSuccess(Bitmap bitmap) {
		super.onSuccess(bitmap);
		engine.onBitmapLoaded(this.url, bitmap);
	}

}
