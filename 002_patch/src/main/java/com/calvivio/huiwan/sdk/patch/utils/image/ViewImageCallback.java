/*
 * Applies load results to a View for ImageLoader.displayImage. onStart shows the placeholder for
 * uncached URLs. onSuccess sets the bitmap, or the error image for a null bitmap, and records the
 * URL. onFailure shows the error image. View changes happen only while the view's tag equals this
 * URL, and the optional caller callback follows the view update.
 */
package com.calvivio.huiwan.sdk.patch.utils.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.calvivio.huiwan.sdk.patch.utils.AppUtils;

/**
 * 视图图片回调
 */
final class ViewImageCallback extends ImageCallback {

	private ImageLoader imageLoader;
	private final String url;
	private final View view;
	private final Drawable placeholderDrawable;
	private final int placeholderResId;
	private final ImageCallback callback;
	private final Drawable errorDrawable;
	private final int errorResId;

	ViewImageCallback(ImageLoader loader,String s, View v, Drawable placeholderDrawable,
					  int placeholderResId, ImageCallback callback,
					  Drawable errdrawable, int errResId) {
		this.imageLoader=loader;
		this.url=s;
		this.view = v;
		this.placeholderDrawable = placeholderDrawable;
		this.placeholderResId = placeholderResId;
		this.callback = callback;
		this.errorDrawable = errdrawable;
		this.errorResId = errResId;
	}

	@Override
	public final void onStart() {
		super.onStart();

		// getCachedBitmap needs the shared cache, which ImageLoader's constructor has created by
		// this point.
		if (ImageLoader.getCachedBitmap(this.url) == null){
			ImageLoader.applyDrawable(this.view, this.placeholderDrawable, this.placeholderResId);
		}
		if (this.callback != null)
			this.callback.onStart();
	}

	@Override
	public final void onSuccess(Bitmap bitmap) {
		super.onSuccess(bitmap);
		// The view may have been reused for another URL since the load began; a stale result is
		// dropped, including the caller's onSuccess and the loadedUrls entry.
		if (this.url.equals(this.view.getTag())) {
			if (bitmap != null) {
				if (this.view instanceof ImageView) {
					((ImageView) this.view).setImageBitmap(bitmap);
				} else {
					// setBackground exists from API 16; older versions use setBackgroundDrawable.
					if (AppUtils.getSdkInt() >= 16)
						this.view.setBackground(new BitmapDrawable(this.view.getResources(), bitmap));
					else
						this.view.setBackgroundDrawable(new BitmapDrawable(this.view.getResources(), bitmap));
				}
			} else {
				// A null bitmap shows the error image, yet the caller still receives
				// onSuccess(null).
				ImageLoader.applyDrawable(this.view, this.errorDrawable, this.errorResId);
			}
			if (this.callback != null)
				this.callback.onSuccess(bitmap);
			//添加加载过的
			imageLoader.loadedUrls.add(url);
		}
	}

	@Override
	public final void onFailure(Exception e) {
		super.onFailure(e);
		// Like success, the error drawable is applied only if the view still wants this URL.
		if (this.url.equals(this.view.getTag()))
			ImageLoader.applyDrawable(this.view, this.errorDrawable, this.errorResId);
		// Unlike onSuccess, the caller hears about a failure even after the view has moved on to
		// another URL.
		if (this.callback != null)
			this.callback.onFailure(e);
	}
}
