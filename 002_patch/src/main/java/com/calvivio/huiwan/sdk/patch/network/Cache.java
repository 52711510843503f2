package com.calvivio.huiwan.sdk.patch.network;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;

/** Response cache keyed by a request's cache key; the entries are SdkHelper cache entries. */
public interface Cache {
    SdkHelper get(String key);

    void put(String key, SdkHelper entry);

    void initialize();
}
