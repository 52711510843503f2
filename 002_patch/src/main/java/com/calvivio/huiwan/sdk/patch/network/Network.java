package com.calvivio.huiwan.sdk.patch.network;

import java.io.IOException;

/** Runs a request through the stack: a 2xx answer is returned, anything else is an error. */
public class Network {
    private final HttpStack stack;

    public Network(HttpStack stack) {
        this.stack = stack;
    }

    public HttpResponseData performRequest(Request request) throws RequestError {
        try {
            HttpResponseData response = stack.performRequest(request);
            // Only 200 to 299 counts as success; any other status becomes a RequestError carrying
            // the response, so its code reaches onFailure.
            if (response.statusCode < 200 || response.statusCode > 299) {
                throw new RequestError(response);
            }
            return response;
        } catch (IOException e) {
            throw new RequestError(e);
        }
    }
}
