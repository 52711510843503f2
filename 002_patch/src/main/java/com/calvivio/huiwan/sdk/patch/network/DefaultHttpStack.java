/*
 * Performs one blocking HTTP exchange with HttpURLConnection. performRequest lets the optional
 * rewriter change or refuse the URL and applies the optional socket factory to HTTPS connections.
 * It sets HttpConfig.TIMEOUT for both connect and read, copies the request's headers, and writes a
 * form-encoded body for POST. It then reads the status, the first value of each response header
 * and the whole body into an HttpResponseData.
 */
package com.calvivio.huiwan.sdk.patch.network;

import com.calvivio.huiwan.sdk.patch.config.HttpConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** An HttpStack on HttpURLConnection, with an optional URL rewriter and TLS socket factory. */
public class DefaultHttpStack implements HttpStack {

    /** Rewrites a URL before it is opened; null drops the request. */
    public interface UrlRewriter {
        String rewriteUrl(String url);
    }

    private final UrlRewriter rewriter;
    private final SSLSocketFactory sslSocketFactory;

    public DefaultHttpStack() {
        this(null, null);
    }

    public DefaultHttpStack(UrlRewriter rewriter, SSLSocketFactory sslSocketFactory) {
        this.rewriter = rewriter;
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public HttpResponseData performRequest(Request request) throws IOException {
        String url = request.getUrl();
        if (rewriter != null) {
            url = rewriter.rewriteUrl(url);
            if (url == null) {
                // A null from the rewriter becomes an IOException, which Network turns into a
                // RequestError.
                throw new IOException("URL blocked by rewriter: " + request.getUrl());
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The factory applies only to HTTPS connections; plain HTTP URLs ignore it.
        if (sslSocketFactory != null && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }
        connection.setConnectTimeout(HttpConfig.TIMEOUT);
        connection.setReadTimeout(HttpConfig.TIMEOUT);
        for (Map.Entry<String, String> header : ((Map<String, String>) request.getHeaders()).entrySet()) {
            // Headers with a null value are skipped.
            if (header.getValue() != null) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
        }
        byte[] body = request.getBody();
        // Method 1 is POST; any other value keeps HttpURLConnection's default method, GET.
        if (request.getMethod() == 1) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                // A null body is written as zero bytes, so a POST still opens and closes its
                // output stream.
                out.write(body == null ? new byte[0] : body);
            }
        }
        int status = connection.getResponseCode();
        Map<String, String> responseHeaders = new HashMap<>();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // The status-line entry has a null key and is skipped. For repeated headers only the
            // first value is kept.
            if (header.getKey() != null && !header.getValue().isEmpty()) {
                responseHeaders.put(header.getKey(), header.getValue().get(0));
            }
        }
        // Statuses of 400 and above are read from the error stream, which may be null; in that
        // case the body is simply empty.
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = stream.read(buffer)) != -1) {
                    data.write(buffer, 0, n);
                }
            }
        }
        // Any status is returned here; Network decides that only 2xx is a success.
        return new HttpResponseData(status, data.toByteArray(), responseHeaders);
    }
}
