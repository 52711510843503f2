package com.calvivio.huiwan.sdk.patch.network;

/** A failed request: no response, an HTTP error status, or a response that could not be parsed. */
public class RequestError extends Exception {
    public final HttpResponseData networkResponse;

    public RequestError(String message) {
        super(message);
        networkResponse = null;
    }

    public RequestError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public RequestError(HttpResponseData response) {
        // The message is the status, e.g. "HTTP 404"; deliverError passes it to onFailure with the
        // code.
        super("HTTP " + response.statusCode);
        networkResponse = response;
    }
}
