/*
 * Sends a GET, or a POST whose body is the params' form encoding in UTF-8, and hands the raw
 * response bytes to the handler. Each parsed response carries a cache entry built from config, so
 * config must be set before parsing.
 */
package com.calvivio.huiwan.sdk.patch.network;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** A GET or a form-encoded POST whose raw body goes to the handler's onSuccess(byte[]). */
public class NetworkRequest extends Request {
    private final RequestParams params;

    public NetworkRequest(int method, String url, RequestParams params, AbstractResponseHandler handler) {
        super(method, url, handler);
        this.params = params;
    }

    @Override
    public byte[] getBody() {
        // GETs and POSTs without params send no body; DefaultHttpStack then writes an empty POST
        // body.
        if (getMethod() != 1 || params == null) {
            return null;
        }
        return params.encode().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public ParsedResponse parseNetworkResponse(HttpResponseData response) {
        return ParsedResponse.success(response.data, response.headers, SdkHelper.buildCacheEntry(config, response));
    }

    @Override
    protected void deliverResponse(Map headers, Object result) {
        if (responseHandler != null) {
            responseHandler.onSuccess((byte[]) result);
        }
    }
}
