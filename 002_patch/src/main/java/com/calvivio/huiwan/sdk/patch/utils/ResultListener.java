package com.calvivio.huiwan.sdk.patch.utils;

import com.calvivio.huiwan.sdk.patch.network.ApiResponse;

/** Receives a server reply as an ApiResponse. */
public interface ResultListener {
    void onResult(ApiResponse response);
}
