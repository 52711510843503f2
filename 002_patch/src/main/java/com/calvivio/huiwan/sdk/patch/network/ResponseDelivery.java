/*
 * Runs the end of a request on the given Handler's thread. postResponse posts one Runnable that
 * calls either the result or the error delivery, then the response handler's onFinish, then the
 * request's finish, always in that order. postError wraps an error as a failed ParsedResponse and
 * takes the same path. postProgress posts separately and touches only the response handler.
 */
package com.calvivio.huiwan.sdk.patch.network;

import android.os.Handler;

/** Hands results, errors and progress to the request's handler on the handler's thread. */
public class ResponseDelivery {
    private final Handler handler;

    public ResponseDelivery(Handler handler) {
        this.handler = handler;
    }

    public void postResponse(final Request request, final ParsedResponse response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // isSuccess picks exactly one of deliverResponse or deliverError, so a request
                // never sees both.
                if (response.isSuccess()) {
                    request.deliverResponse(response.headers, response.result);
                } else {
                    request.deliverError(response.error);
                }
                if (request.responseHandler != null) {
                    request.responseHandler.onFinish();
                }
                request.finish();
            }
        });
    }

    public void postError(Request request, RequestError error) {
        postResponse(request, ParsedResponse.error(error));
    }

    public void postProgress(final Request request, final long total, final long current) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (request.responseHandler != null) {
                    request.responseHandler.onProgress(total, current);
                }
            }
        });
    }
}
