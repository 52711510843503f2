/*
 * Collects a target view, URL and callback through chained setters, then load checks them, works
 * out a decode size and hands everything to the given ImageLoader. An empty URL fails at once: it
 * passes a null drawable to ImageLoader.applyDrawable and reports an exception to the callback. A
 * null target is only logged.
 */
package com.calvivio.huiwan.sdk.patch.utils.image;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.Logger;
import com.calvivio.huiwan.sdk.patch.utils.StringUtils;

public final class ImageRequest {

	private ImageCallback callback;
	private View target;
	private Drawable placeholder;
	private String url;
	/**
	 * -100 marks a side as not chosen. No setter here changes either side, so the first load
	 * always derives both.
	 */
	private int width = -100;
	private int height = -100;

	public final ImageRequest setTarget(View arg) {
		this.target = arg;
		return this;
	}

	public final ImageRequest setCallback(ImageCallback arg) {
		this.callback = arg;
		return this;
	}

	public final ImageRequest setUrl(String arg) {
		this.url = arg;
		return this;
	}

	public final void load(ImageLoader arg) {
		if (target == null) {
			Logger.log("imageview is null");
			return;
		} else if (StringUtils.isEmpty(url)) {
			Logger.log("image url is empty");
			ImageLoader.applyDrawable(target, null, 0);
			if (callback != null)
				callback.onFailure(new RuntimeException("image url is empty"));
			return;
		}

		// When both sides are unset, the view's current size is used, and any side not laid out
		// yet falls back to half the screen. For example, width 0 on a 1080-pixel-wide screen
		// gives 540.
		if (width == -100 && height == -100) {
			width = target.getWidth();
			height = target.getHeight();
			if (width == 0)
				width = SdkHelper.getScreenWidth(target.getContext()) / 2;
			if (height == 0)
				height = SdkHelper.getScreenHeight(target.getContext()) / 2;
		} else if (width == -100) {
			width = SdkHelper.getScreenWidth(target.getContext());
		} else if (height == -100) {
			height = SdkHelper.getScreenHeight(target.getContext());
		}

		if (placeholder == null)
			placeholder = new ColorDrawable(0xFFCFCFCF);

		arg.displayImage(target, url, width, height, placeholder, 0, null, 0, callback);
	}

}
