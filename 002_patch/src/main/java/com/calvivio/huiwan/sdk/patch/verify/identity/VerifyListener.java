/*
 * Single callback that receives a verification step's success flag and message.
 */
package com.calvivio.huiwan.sdk.patch.verify.identity;

/**
 * 校验结果回调接口
 */
public interface VerifyListener {

    void onResult(boolean success, String message);
}
