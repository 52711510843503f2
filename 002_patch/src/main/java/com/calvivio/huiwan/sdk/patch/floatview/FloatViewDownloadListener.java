/*
 * Passes download events to the menu panel's tip view: progress updates it, completion resets and
 * hides it, and a failure shows a toast asking the user to retry.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.view.View;

import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.DownloadCallback;

final class FloatViewDownloadListener
implements DownloadCallback {

	private FloatMenuView owner;

	FloatViewDownloadListener(FloatMenuView owner) {
		this.owner = owner;
	}

	@Override
	public final void onComplete() {
		this.owner.tipView.reset();
		this.owner.tipView.setVisibility(View.GONE);
	}

	@Override
	public final void onProgress(int progress) {
		this.owner.tipView.setProgress(progress);
	}

	@Override
	public final void onFailed() {
		AlertUtil.showToast(this.owner.getContext(), "下载失败，请重试");
	}

}
