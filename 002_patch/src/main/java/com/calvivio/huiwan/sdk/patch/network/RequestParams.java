package com.calvivio.huiwan.sdk.patch.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Parameters of a queued request, sent as a query string (GET) or a form body (POST). */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        // A null key or value is dropped rather than encoded.
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** "" when empty, else "?k=v&..." to append to a URL. */
    public String toEncodedString() {
        String encoded = encode();
        return encoded.isEmpty() ? "" : "?" + encoded;
    }

    String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before every pair but the first.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Keys and values are form-encoded: a space becomes "+", and "&" becomes "%26".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
