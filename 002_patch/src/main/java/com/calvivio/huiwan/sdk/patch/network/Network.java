package com.calvivio.huiwan.sdk.patch.network;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Runs a request through the stack: a 2xx answer is returned, anything else is an error. */
public class Network {
    private final HttpStack stack;

    public Network(HttpStack stack) {
        this.stack = stack;
    }

    public HttpResponseData performRequest(Request request) throws RequestError {
        Map<String, String> extraHeaders = new HashMap<>();
        try {
            HttpResponseData response = stack.performRequest(request, extraHeaders);
            if (response.statusCode < 200 || response.statusCode > 299) {
                throw new RequestError(response);
            }
            return response;
        } catch (IOException e) {
            throw new RequestError(e);
        }
    }
}
