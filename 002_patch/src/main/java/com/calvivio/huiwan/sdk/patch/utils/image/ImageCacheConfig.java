/*
 * Holds the static bitmap memory cache that ImageLoader creates on first use, plus a delay
 * initialised to zero.
 */
package com.calvivio.huiwan.sdk.patch.utils.image;

public final class ImageCacheConfig{

    public  static BitmapMemoryCache memoryCache;

    public long delayMillis;

    public static boolean enabled = false;

    public ImageCacheConfig() {
        this.delayMillis = 0L;
    }
}
