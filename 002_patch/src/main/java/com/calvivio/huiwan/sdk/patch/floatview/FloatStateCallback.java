/*
 * Reports how the tip dialog was closed: onHide or onCancel.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

public interface FloatStateCallback {
    /**
     * 在点击隐藏按钮的时候调用
     */
    void onHide();

    /**
     * 在取消显示浮标的时候调用
     */
    void onCancel();
}
