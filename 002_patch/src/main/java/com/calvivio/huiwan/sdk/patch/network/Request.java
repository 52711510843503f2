package com.calvivio.huiwan.sdk.patch.network;

import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

import java.util.Collections;
import java.util.Map;

/**
 * A request in the queue of {@link HttpRequestManager}: method 0 is GET, 1 is POST. Subclasses
 * parse the raw response and deliver the result to the handler.
 */
public abstract class Request implements Comparable<Request> {
    private final int method;
    private final String url;
    protected AbstractResponseHandler responseHandler;
    protected HttpConfig config;
    private HttpRequestManager manager;
    private int sequence;
    /**
     * On by default: NetworkDispatcher stores the entry under getCacheKey() unless this is turned
     * off.
     */
    private boolean shouldCache = true;

    public Request(int method, String url, AbstractResponseHandler handler) {
        this.method = method;
        this.url = url;
        this.responseHandler = handler;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The URL alone, so requests that differ only in body share one key.
     */
    public String getCacheKey() {
        return url;
    }

    public Map getHeaders() {
        return Collections.emptyMap();
    }

    /** The body of a POST, or null. */
    public byte[] getBody() {
        return null;
    }

    public RequestPriority getPriority() {
        return RequestPriority.NORMAL;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    public void setConfig(HttpConfig config) {
        this.config = config;
    }

    public void setManager(HttpRequestManager manager) {
        this.manager = manager;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /** Tells the queue that this request is done, so that requests waiting on its key go on. */
    public void finish() {
        // Without a manager nothing is told, and the call does nothing.
        if (manager != null) {
            manager.finishRequest(this);
        }
    }

    public abstract ParsedResponse parseNetworkResponse(HttpResponseData response);

    protected abstract void deliverResponse(Map headers, Object result);

    public void deliverError(RequestError error) {
        if (responseHandler != null) {
            // -1 stands for no HTTP response, such as an IOException or a parse error.
            int code = error.networkResponse != null ? error.networkResponse.statusCode : -1;
            responseHandler.onFailure(code, error.getMessage());
        }
    }

    @Override
    public int compareTo(Request other) {
        // Higher ordinal first, so NORMAL before LOW; equal priorities go by lower sequence first,
        // e.g. 3 before 7.
        int byPriority = other.getPriority().ordinal() - getPriority().ordinal();
        return byPriority != 0 ? byPriority : sequence - other.sequence;
    }
}
