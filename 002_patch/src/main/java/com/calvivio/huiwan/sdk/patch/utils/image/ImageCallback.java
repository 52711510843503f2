package com.calvivio.huiwan.sdk.patch.utils.image;

import android.graphics.Bitmap;

/**
 * 图片加载回调
 */
public abstract class ImageCallback {

    /**
     * 在请求流程开始的时候执行。
     */
    public void onStart() {

    }

    /**
     * 在图片加载成功的回调。
     */
    public void onSuccess(Bitmap b) {

    }

    /**
     * 在图片加载失败的回调。
     */
    public void onFailure(Exception e) {

    }
}
