package com.calvivio.huiwan.sdk.patch.network;

import java.io.IOException;

/** Performs one HTTP exchange for a request. */
public interface HttpStack {
    /**
     * Network turns a thrown IOException into a RequestError with no response attached.
     */
    HttpResponseData performRequest(Request request) throws IOException;
}
