/*
 * Loads images from local file paths. load records the path and starts a FileLoadTask, whose
 * background work calls loadFileBitmap. loadFileBitmap reads the whole file, decodes it within the
 * bounds and caches the bitmap in the shared memory cache under its path. It then posts the result
 * or the error to the callback through mainHandler. The sizing steps are the same as in
 * BitmapRequest.
 */
package com.calvivio.huiwan.sdk.patch.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.calvivio.huiwan.sdk.patch.utils.FileUtils;

import java.io.FileInputStream;

public final class FileBitmapLoader {

	/**
	 * Bound to the main looper, so callbacks run on the UI thread although decoding runs in the
	 * background.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Written by load and read by the FileLoadTask constructor, so load must set it before
	 * creating the task.
	 */
	String currentPath;

	private void notifyFailure(final ImageCallback callback, final Exception e) {
		if (callback != null) {
			mainHandler.post(new BitmapErrorTask(this,callback,e));
		}
	}


	/**
	 * Returns the bytes read, or null if reading failed before they were obtained. A null callback
	 * only suppresses notification.
	 */
	byte[] loadFileBitmap(String url, int maxWidth, int maxHeight, ImageCallback callback) {

		FileInputStream fs = null;
		byte[] bytes = null;
		try {
			fs = new FileInputStream(url);
			bytes = FileUtils.readBytes(fs);
			Bitmap bitmap = null;

			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();


			// A single positive limit is enough to resize; calcTargetSize keeps the other side in
			// proportion.
			if (maxWidth > 0 || maxHeight > 0) {

				decodeOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);

				int actualWidth = decodeOptions.outWidth;
				int actualHeight = decodeOptions.outHeight;


				int desiredWidth = calcTargetSize(maxWidth, maxHeight, actualWidth, actualHeight);
				int desiredHeight = calcTargetSize(maxHeight, maxWidth, actualHeight, actualWidth);


				decodeOptions.inJustDecodeBounds = false;

				decodeOptions.inSampleSize = calcSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
				Bitmap tempBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);

				// An image still over the target after power-of-two sampling is scaled to the
				// exact size, and the sampled copy is recycled.
				if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight)) {
					bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
					tempBitmap.recycle();
				} else {
					bitmap = tempBitmap;
				}
			} else {
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
			}

			if (bitmap == null) {
				// Bytes that are not an image give a null bitmap; this is reported as a failure
				// and nothing is cached.
				notifyFailure(callback, new RuntimeException("bitmap create error"));
			}else{
				//设置缓存
				ImageCacheConfig.memoryCache.put(url, bitmap);
				// The bitmap is cached by path whether or not a callback exists; only the
				// notification depends on one.
				if (callback != null)
					mainHandler.post(new BitmapSuccessTask(this,callback,bitmap));
			}
			

		} catch (Exception e) {
			// Any exception, such as a missing file, reaches the callback on the main thread.
			notifyFailure(callback, e);
		} finally {
			// The stream is closed whether decoding succeeded or failed.
			FileUtils.closeAll(fs);
		}

		return bytes;
	}


	/**
	 * 计算采样率（2 的幂）。
	 */
	private static int calcSampleSize(int width, int height, int reqWidth, int reqHeight) {
		// For 1000x800 toward 240x200, the ratios are 4.17 and 4; the smaller is 4, so the sample
		// size is 4.
		float inSampleSize = 1.0f;
		double ratio = Math.min((double) width / reqWidth, (double) height / reqHeight);
		while (inSampleSize * 2 <= ratio) {
			inSampleSize *= 2;
		}

		return (int) inSampleSize;
	}

	/**
	 * With limits 0x300 for a 600x400 file, the width call gives 300/400*600 = 450, and the height
	 * call returns 300 unchanged because its other limit is 0.
	 */
	private static int calcTargetSize(int reqWidth, int reqHeight, int srcWidth, int srcHeight) {
		if (reqWidth == 0 && reqHeight == 0) {
			reqWidth = srcWidth;
		} else if (reqWidth == 0) {
			reqWidth = (int) ((double) reqHeight / srcHeight * srcWidth);
		} else if (reqHeight != 0) {
			double destAspectRatio = (double) srcHeight / srcWidth;

			if (reqWidth * destAspectRatio > reqHeight) {
				reqWidth = (int) (reqHeight / destAspectRatio);
			}
		}
		return reqWidth;
	}


	public final void load(String path, int width, int height, ImageCallback callback) {
		//设置路径
		currentPath = path;
		// Each call starts a new task, and tasks from earlier calls keep the path they captured.
		new FileLoadTask(this,width, height, callback).execute();
	}
	
}
