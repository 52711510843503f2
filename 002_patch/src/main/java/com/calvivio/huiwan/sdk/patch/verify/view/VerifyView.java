/*
 * Display surface the identity presenter reports errors, loading and results to.
 */
package com.calvivio.huiwan.sdk.patch.verify.view;

/**
 * 实名认证显示UI view
 */
public interface VerifyView {

    void showError(String msg);

    void showLoading();

    void showResult(boolean success, String msg);
}
