/*
 * Fetches an image through the Request pipeline and decodes the body into a Bitmap that fits the
 * given bounds. Decoding runs under a static lock in up to three steps: read only the bounds,
 * decode with a power-of-two sample size, then scale down if the result is still too large. A null
 * decode or an out-of-memory error becomes an error response. A successful decode carries the
 * bitmap and a cache entry built from the request's config, and delivery hands the bitmap to the
 * handler's onSuccess.
 */
package com.calvivio.huiwan.sdk.patch.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.network.AbstractResponseHandler;
import com.calvivio.huiwan.sdk.patch.network.HttpResponseData;
import com.calvivio.huiwan.sdk.patch.network.ParsedResponse;
import com.calvivio.huiwan.sdk.patch.network.Request;
import com.calvivio.huiwan.sdk.patch.network.RequestError;
import com.calvivio.huiwan.sdk.patch.network.RequestPriority;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片请求
 */
public final class BitmapRequest extends Request {

    /**
     * Shared by all instances, so at most one image is decoded at a time across every
     * BitmapRequest.
     */
    private static final Object DECODE_LOCK = new Object();


    private final Map headers;

    private final int maxWidth;
    private final int maxHeight;


    public BitmapRequest(String url, int maxWidth, int maxHeight, AbstractResponseHandler handler) {
        super(0, url, handler);

        /**
         * 设置cookie
         */
        headers = new HashMap();
        // The cookie value is captured when the request is built, so a later reassignment of
        // HttpConfig.sCookie does not reach this request.
        headers.put("cookie", HttpConfig.sCookie);

        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }


    @Override
    public final RequestPriority getPriority() {
        return RequestPriority.LOW;
    }

    @Override
    public final String getCacheKey() {
        // The size bounds are not part of the key; only the URL is.
        return getUrl();
    }

    @Override
    public final Map getHeaders() {
        return this.headers;
    }


    @Override
    protected final void deliverResponse(Map map, Object o) {
        // Receives the Bitmap produced by parseNetworkResponse; the header map is unused.
        if (responseHandler != null)
            this.responseHandler.onSuccess((Bitmap) o);
    }

    /**
     * Resolves one side of the target size. With both limits 0, the source size is kept. With only
     * the other side limited, this side follows the source aspect ratio. With both limited, this
     * side shrinks if keeping it would push the other side past its limit. Example for a 400x200
     * source with a 100x100 request: the width call keeps 100, since 100*0.5=50 ≤ 100; the height
     * call sees 100*2=200 > 100 and returns 100/2=50.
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

    /**
     * Chooses the largest power of two not above the smaller shrink ratio, so the sampled image is
     * still at least the target size on both sides. For 400x200 toward 100x60 the ratios are 4 and
     * 3.33, giving 2.
     */
    private static int calcSampleSize(int width, int height, int reqWidth, int reqHeight) {
        float inSampleSize = 1.0f;
        double ratio = Math.min((double) width / reqWidth, (double) height / reqHeight);
        while (inSampleSize * 2 <= ratio) {
            inSampleSize *= 2;
        }

        return (int) inSampleSize;
    }

    @Override
    public final ParsedResponse parseNetworkResponse(HttpResponseData networkResponse) {

        synchronized (DECODE_LOCK) {
            try {
                byte[] imageData = networkResponse.data;
                Bitmap bitmap = null;

                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                // With no positive limit, the image is decoded at full size.
                if (this.maxWidth <= 0 && this.maxHeight <= 0) {
                    bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, decodeOptions);
                } else {
                    // Bounds-only pass: this fills outWidth and outHeight without allocating
                    // pixels.
                    decodeOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(imageData, 0, imageData.length, decodeOptions);

                    int actualWidth = decodeOptions.outWidth;
                    int actualHeight = decodeOptions.outHeight;


                    int desiredWidth = calcTargetSize(this.maxWidth, this.maxHeight, actualWidth, actualHeight);
                    // The same helper gives the height when called with the width and height
                    // arguments swapped.
                    int desiredHeight = calcTargetSize(this.maxHeight, this.maxWidth, actualHeight, actualWidth);


                    // This must be reset, or the next decode would again return only bounds.
                    decodeOptions.inJustDecodeBounds = false;

                    decodeOptions.inSampleSize = calcSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
                    Bitmap tempBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, decodeOptions);

                    // Sampling shrinks only by powers of two, so an image still over the target is
                    // scaled to the exact size, and the sampled copy is recycled to free its
                    // pixels at once.
                    if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight)) {
                        bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                        tempBitmap.recycle();
                    } else {
                        bitmap = tempBitmap;
                    }
                }

                // A null bitmap means the bytes could not be decoded as an image.
                if (bitmap == null) {
                    return ParsedResponse.error(new RequestError(networkResponse));
                } else {
                    return ParsedResponse.success(bitmap, networkResponse.headers, SdkHelper.buildCacheEntry(config, networkResponse));
                }
            } catch (OutOfMemoryError e) {
                // An oversized image becomes an error response instead of letting the
                // OutOfMemoryError propagate.
                Log.e("ImageRequest", "Caught OOM for " + networkResponse.data.length + " byte image, url=" + getUrl());
                return ParsedResponse.error(new RequestError(e));
            }
        }
    }
}
