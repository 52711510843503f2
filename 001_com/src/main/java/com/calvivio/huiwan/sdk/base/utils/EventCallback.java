package com.calvivio.huiwan.sdk.base.utils;

public interface EventCallback {
    /**
     * 回调
     * @param objs  参数(可无)
     * @return  是否要中断当前event
     */
    boolean callback(Object... objs);
}
