/*
 * Shows an image in a View. displayImage tags the view with the URL and wraps the caller's
 * callback in a ViewImageCallback. It then sends URLs starting with "http" to ImageLoaderEngine
 * and any other URL to a lazily created FileBitmapLoader. Both paths share the static memory cache
 * in ImageCacheConfig, which the constructor creates on first use. applyDrawable shows a
 * placeholder or error image for either path.
 */
package com.calvivio.huiwan.sdk.patch.utils.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.calvivio.huiwan.sdk.patch.utils.AppUtils;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

import java.util.HashSet;

/**
 * 加载图片
 */
public class ImageLoader {


    /**
     * URLs whose result was applied to a view still tagged with them; ViewImageCallback fills this
     * set.
     */
    HashSet loadedUrls;

    FileBitmapLoader fileLoader;

    /**
     * 核心引擎
     */
    ImageLoaderEngine engine;

    public ImageLoader() {
        // Every loader builds its own HttpRequestManager and engine; only the memory cache is
        // shared.
        this(null);
    }

    private ImageLoader(final ImageCacheConfig imageCacheConfig) {
        this(null, null);
    }

    /**
     * @param requestManager            网络请求管理器
     * @param imageCacheConfig 图片缓存配置
     */
    private ImageLoader(final HttpRequestManager requestManager, final ImageCacheConfig imageCacheConfig) {

        this.loadedUrls = new HashSet(20);

        HttpRequestManager hRequestManager = new HttpRequestManager();

        ImageCacheConfig cacheConfig = (imageCacheConfig == null ? new ImageCacheConfig() : imageCacheConfig);

        // The engine copies this static field in its constructor, so the cache must exist before
        // the engine is built.
        if (ImageCacheConfig.memoryCache == null)
            ImageCacheConfig.memoryCache = new BitmapMemoryCache();

        this.engine = new ImageLoaderEngine(hRequestManager, cacheConfig);
    }

    /**
     * 获取缓存
     */
    public static Bitmap getCachedBitmap(String key) {
        // Requires that an ImageLoader has been constructed, since only its constructor creates
        // the cache.
        return ImageCacheConfig.memoryCache.get(key);
    }

    /**
     * 网络地址走网络加载，其余按本地文件加载
     */
    void displayImage(View view, String url, int maxWidth, int maxHeight, Drawable placeholderDrawable,
                      int placeholderResId, Drawable errorDrawable, int errorResId, ImageCallback callback) {
        // The tag records the URL the view currently wants; ViewImageCallback compares against it,
        // so a late result for an older URL is not shown in a reused view.
        view.setTag(url);
        ViewImageCallback viewCallback = new ViewImageCallback(this, url, view, placeholderDrawable,
                placeholderResId, callback, errorDrawable, errorResId);
        // Any URL starting with "http", including "https", takes the network path; every other
        // string is treated as a file path.
        if (url.startsWith("http")) {
            engine.loadImage(url, maxWidth, maxHeight, viewCallback);
        } else {
            // Created on the first file load and reused afterwards.
            if (fileLoader == null)
                fileLoader = new FileBitmapLoader();
            fileLoader.load(url, maxWidth, maxHeight, viewCallback);
        }
    }


    /**
     * A drawable wins over a resource id. With a null drawable and an id ≤ 0, the view is left
     * unchanged. A view that is not an ImageView gets the image as its background, through
     * setBackground from API 16 on.
     */
    static void applyDrawable(View view, Drawable drawable, int resId) {
        if (drawable != null) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            } else {
                if (AppUtils.getSdkInt() >= 16)
                    view.setBackground(drawable);
                else
                    view.setBackgroundDrawable(drawable);
            }
        } else if (resId > 0) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
            } else {
                view.setBackgroundResource(resId);
            }
        }
    }

}
