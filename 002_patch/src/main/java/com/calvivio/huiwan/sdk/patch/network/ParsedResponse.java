/*
 * Carries either a success, with result, headers and an optional cache entry, or an error, never
 * both. isSuccess checks only that error is null. The private constructor leaves the two factories
 * as the only way to build one.
 */
package com.calvivio.huiwan.sdk.patch.network;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;

import java.util.Map;

/** A parsed result with the cache entry to store, or the error. */
public class ParsedResponse {
    public final Object result;
    public final Map headers;
    public final SdkHelper cacheEntry;
    public final RequestError error;

    private ParsedResponse(Object result, Map headers, SdkHelper cacheEntry, RequestError error) {
        this.result = result;
        this.headers = headers;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static ParsedResponse success(Object result, Map headers, SdkHelper cacheEntry) {
        return new ParsedResponse(result, headers, cacheEntry, null);
    }

    public static ParsedResponse error(RequestError error) {
        return new ParsedResponse(null, null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
