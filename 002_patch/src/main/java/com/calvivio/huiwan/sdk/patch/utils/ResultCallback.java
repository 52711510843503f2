package com.calvivio.huiwan.sdk.patch.utils;

/** The result of an SDK call: success, a message for the user and the data, if any. */
public interface ResultCallback {
    /**
     * CouponHandler passes null data whenever success is false.
     */
    void onCallback(boolean success, String message, String data);
}
