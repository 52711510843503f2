/*
 * Runs one local image load off the main thread. onPreExecute calls the callback's onStart, then
 * doInBackground calls loadFileBitmap, which posts the outcome to the callback itself.
 */
package com.calvivio.huiwan.sdk.patch.utils.image;

import com.calvivio.huiwan.sdk.patch.network.BackgroundTask;

final class FileLoadTask extends BackgroundTask {

	private final ImageCallback callback;
	private final int height;
	private final int width;
	private final String path;
	private FileBitmapLoader loader;

	public FileLoadTask(FileBitmapLoader loader, int width, int height, ImageCallback imageCallback) {
		this.loader=loader;
		this.height = height;
		this.width = width;
		this.callback = imageCallback;
		// 创建任务时记录路径，后续的加载不会改变本任务的路径
		this.path = loader.currentPath;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
        // The task result is the file bytes; the bitmap reaches the caller only through the posted
        // callback.
        return loader.loadFileBitmap(this.path,this.width, this.height, this.callback);
    }

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (this.callback != null)
			this.callback.onStart();
	}

}
