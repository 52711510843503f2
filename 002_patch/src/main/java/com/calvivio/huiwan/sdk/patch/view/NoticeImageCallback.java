/*
 * Puts a successfully loaded bitmap into the notice dialog's image view and ignores a null result.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.graphics.Bitmap;

import com.calvivio.huiwan.sdk.patch.utils.image.ImageCallback;

final class NoticeImageCallback extends ImageCallback {

	private GameNoticeDialog dialog;

	NoticeImageCallback(GameNoticeDialog arg) {
		this.dialog = arg;
	}

	@Override
	public final void onSuccess(Bitmap arg) {
		if (arg != null)
			dialog.imageView.setImageBitmap(arg);
	}

}
