/*
 * Coordinates network image loads on the main thread. A memory-cache hit is answered at once.
 * Otherwise callers for the same URL join one ImageBatch in pendingBatches, so one BitmapRequest
 * is sent per URL. When the request ends, onBitmapLoaded or onError moves the batch into batches
 * and schedules a single BatchDispatchTask on the main handler. That task notifies all waiting
 * containers and clears the map. A bitmap is cached before dispatch, so a later request for the
 * URL hits the cache.
 */
package com.calvivio.huiwan.sdk.patch.utils.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.calvivio.huiwan.sdk.patch.network.Request;
import com.calvivio.huiwan.sdk.patch.network.RequestError;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

import java.util.HashMap;

/**
 * 图片加载引擎
 */
public final class ImageLoaderEngine {

    private final Handler handler;

    /**
     * 内部缓存
     */
    private final BitmapMemoryCache memoryCache;

    private final long delayMillis;

    /**
     * Maps a URL to the batch waiting on its request; the entry lives only until that request
     * completes.
     */
    private final HashMap pendingBatches;


    /**
     * 分发的批量异步请求
     */
    final HashMap batches;

    /**
     * 任务
     */
    Runnable dispatchTask;

    private HttpRequestManager requestManager;

    public ImageLoaderEngine(HttpRequestManager httpRequestManager, ImageCacheConfig imageCacheConfig) {
        this.handler = new Handler(Looper.getMainLooper());

        this.pendingBatches = new HashMap();

        this.batches = new HashMap();

        this.requestManager = httpRequestManager;

        this.memoryCache = ImageCacheConfig.memoryCache;

        // With zero delay, finished batches are delivered on a later turn of the main loop, not
        // inside the completion call.
        this.delayMillis = 0L;

    }

    /**
     * Batches that finish before the posted task runs are delivered by that one task; a second
     * batch under the same key replaces the first in the map.
     */
    private void scheduleBatch(String key, ImageBatch batch) {
        batches.put(key, batch);
        if (dispatchTask == null) {
            dispatchTask = new BatchDispatchTask(this);
            this.handler.postDelayed(dispatchTask, this.delayMillis);
        }
    }


    public final ImageContainer loadImage(final String key, int maxWidth, int maxHeight, ImageCallback callback) {

        // loadImage refuses other threads, because the maps it touches are plain HashMaps.
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        final ImageContainer imageContainer;

        //先走回调开始
        callback.onStart();

        // onStart has already run, so a cache hit gives onStart and then onSuccess synchronously;
        // callback must not be null.
        final Bitmap cachedBitmap = this.memoryCache.get(key);
        if (cachedBitmap != null) {

            // The container carries no callback, because the caller was answered directly.
            imageContainer = new ImageContainer(this, cachedBitmap, key, null);
            callback.onSuccess(cachedBitmap);
        } else {

            imageContainer = new ImageContainer(this, null, key, callback);

            ImageBatch pendingbatch = (ImageBatch) this.pendingBatches.get(key);

            // A caller for a URL already in flight joins its batch; its own size limits are
            // ignored, and it receives the bitmap decoded for the first caller.
            if (pendingbatch != null)
                pendingbatch.addContainer(imageContainer);
            else {
                // The listener is bound to this key, which routes the result back to the matching
                // batch.
                Request request = new BitmapRequest(key, maxWidth, maxHeight, new ImageRequestListener(this, key));
                request.setConfig(requestManager.getConfig());
                requestManager.prepareAndEnqueue(request);
                this.pendingBatches.put(key, new ImageBatch(this, request, imageContainer));
            }

        }

        return imageContainer;

    }


    protected final void onBitmapLoaded(String url, Bitmap bitmap) {

        /**
         * 缓存
         */
        this.memoryCache.put(url, bitmap);

        // Removing the batch makes later loadImage calls for this URL start afresh, although the
        // cache normally answers them first.
        ImageBatch batch = (ImageBatch) this.pendingBatches.remove(url);

        // With no batch, nobody is waiting, so only the cache is updated.
        if (batch != null) {

            batch.bitmap = bitmap;

            scheduleBatch(url, batch);
        }
    }


    /**
     * Errors are not cached, so the next loadImage for this key sends a new request.
     */
    protected final void onError(String key, RequestError e) {
        ImageBatch batch = (ImageBatch) this.pendingBatches.remove(key);
        if (batch != null) {
            batch.setError(e);
            scheduleBatch(key, batch);
        }
    }

}
