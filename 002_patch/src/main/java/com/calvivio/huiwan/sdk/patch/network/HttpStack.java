package com.calvivio.huiwan.sdk.patch.network;

import java.io.IOException;
import java.util.Map;

/** Performs one HTTP exchange for a request. */
public interface HttpStack {
    HttpResponseData performRequest(Request request, Map extraHeaders) throws IOException;
}
