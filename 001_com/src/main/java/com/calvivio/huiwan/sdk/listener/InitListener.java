/*
 * Callback pair for the outcome of initialization; a failure carries a reason string.
 */
package com.calvivio.huiwan.sdk.listener;

/**
 * 初始化回调
 *
 *initListener
 */
public interface InitListener {

    void initSuccess();

    void initFailed(String reason);
}
