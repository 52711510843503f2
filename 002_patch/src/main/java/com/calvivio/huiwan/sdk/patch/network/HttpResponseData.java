/*
 * Holds one HTTP response. A null header map is replaced by an empty one, so readers need no null
 * check; data may still be null.
 */
package com.calvivio.huiwan.sdk.patch.network;

import java.util.Collections;
import java.util.Map;

/** The raw response: status, body and headers. */
public class HttpResponseData {
    public final int statusCode;
    public final byte[] data;
    public final Map headers;

    public HttpResponseData(int statusCode, byte[] data, Map headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers == null ? Collections.emptyMap() : headers;
    }
}
