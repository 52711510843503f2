package com.calvivio.huiwan.sdk.patch.utils.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.calvivio.huiwan.sdk.patch.utils.AppUtils;

/**
 * 内存图片缓存
 */
public class BitmapMemoryCache {

    private LruCache cache;


    /**
     * Creates the cache sized to an eighth of the VM's maximum memory.
     */
    public BitmapMemoryCache() {
        // Get the Max size of VM
        int maxSize = (int) Runtime.getRuntime().maxMemory() / 8;

        // Set up the cache
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected final int sizeOf(String key, Bitmap value) {
                super.sizeOf(key, value);
                // Entries are weighed in bytes so the limit above is a byte budget. Before API 12
                // the byte count is computed from row bytes times height.
                return AppUtils.getSdkInt() >= 12 ? value.getByteCount() : value.getRowBytes() * value.getHeight();
            }
        };
    }


    /**
     * Retrieves a bitmap from the cache.
     *
     * @param key
     *            Cache key
     * @return Bitmap or null if not present
     */
    public Bitmap get(String key) {
        return (Bitmap) cache.get(key);
    }

    /**
     * Adds a bitmap to the cache if the key is not present yet.
     */
    public void put(String key, Bitmap value) {
        // The first bitmap stored under a key wins, and later puts for the same key are ignored.
        if (get(key) == null) {

            cache.put(key, value);
        }
    }

}
