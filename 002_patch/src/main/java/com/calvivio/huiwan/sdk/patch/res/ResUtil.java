/*
 * Loads images and raw bytes from classpath resources. Decoded bitmaps are kept in one LRU cache,
 * reached through a lazily created shared instance.
 */
package com.calvivio.huiwan.sdk.patch.res;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@TargetApi(12)
public class ResUtil {

	private static ResUtil instance = null;
	/**
	 * sizeOf is not overridden, so this cache counts entries and holds at most 2048 bitmaps before
	 * it evicts the least recently used.
	 */
	private LruCache bitmapCache = new LruCache(2048);

	private ResUtil() {
	}

	public static Bitmap getBitmap(String path) {
		try (InputStream stream = ResUtil.class.getResourceAsStream(path)) {
			return BitmapFactory.decodeStream(stream);
		} catch (IOException e) {
			return null;
		}
	}

	public static Drawable getImageDrawable(String path) {
		try (InputStream stream = ResUtil.class.getResourceAsStream(path)) {
			return new BitmapDrawable(stream);
		} catch (IOException e) {
			return null;
		}
	}

	public static ResUtil getInstance() {
		if (null == instance)
			instance = new ResUtil();
		return instance;
	}

	/**
	 * Reads the resource in 1024-byte chunks. If the resource is missing or a read fails, the
	 * exception is printed and the bytes read so far are returned, possibly none.
	 */
	public static byte[] getSoundRes(String path) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream stream = ResUtil.class.getResourceAsStream(path)) {
			byte[] bt = new byte[1024];
			while (true) {
				int len = stream.read(bt, 0, bt.length);
				if (len == -1) {
					break;
				} else {
					out.write(bt, 0, len);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return out.toByteArray();
	}

	/**
	 * On a miss the bitmap is decoded and stored under its path. Later calls for that path return
	 * the stored bitmap until release empties the cache.
	 */
	public Bitmap cacheBitmap(String path) {
		Bitmap mbitmap = (Bitmap) bitmapCache.get(path);
		if (null == mbitmap) {
			mbitmap = getBitmap(path);
			bitmapCache.put(path, mbitmap);
		}
		return mbitmap;
	}

	public void release() {
		bitmapCache.evictAll();
	}
}
