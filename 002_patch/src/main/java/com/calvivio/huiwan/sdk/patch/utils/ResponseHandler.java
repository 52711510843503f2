package com.calvivio.huiwan.sdk.patch.utils;

/** Receives the raw body of an HTTP 200 reply, or the reason a request failed. */
public interface ResponseHandler {
    void onSuccess(String body);

    void onFailure(String reason);
}
