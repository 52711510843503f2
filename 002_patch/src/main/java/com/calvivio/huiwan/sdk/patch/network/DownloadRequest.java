/*
 * Downloads a URL into the file at fileName on the calling thread, posting progress after each
 * chunk. It then reads the whole file back and posts its bytes as the result. The request is a GET
 * with caching off, and download is called from DownloadController's pool rather than by a
 * dispatcher. parseNetworkResponse and deliverResponse pass the raw bytes to the handler's
 * onSuccess(byte[]).
 */
package com.calvivio.huiwan.sdk.patch.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import com.calvivio.huiwan.sdk.patch.config.HttpConfig;

/**
 * Downloads a URL into a file, reporting progress; the handler then gets the file's bytes. It runs
 * on the download controller's threads rather than in the request queue.
 */
public class DownloadRequest extends Request {
    private final String fileName;

    public DownloadRequest(String fileName, String url, AbstractResponseHandler handler) {
        super(0, url, handler);
        this.fileName = fileName;
        setShouldCache(false);
    }

    /** Streams the body into the file; runs off the main thread. */
    void download(ResponseDelivery delivery) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(getUrl()).openConnection();
            connection.setConnectTimeout(HttpConfig.TIMEOUT);
            connection.setReadTimeout(HttpConfig.TIMEOUT);
            int status = connection.getResponseCode();
            // Only exactly 200 counts. Any other status, such as 204, is posted as an error
            // carrying that status with no body or headers.
            if (status != 200) {
                delivery.postError(this, new RequestError(new HttpResponseData(status, null, null)));
                return;
            }
            // This is -1 when the server sends no length.
            long total = connection.getContentLengthLong();
            File file = new File(fileName);
            if (file.getParentFile() != null) {
                // Parent directories are created, and an existing file at that path is
                // overwritten.
                file.getParentFile().mkdirs();
            }
            long current = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    // With no known length, total is reported as the bytes read so far: after
                    // reads of 8192 and 4000 bytes, progress is (12192, 12192).
                    delivery.postProgress(this, total > 0 ? total : current, current);
                }
            }
            // The whole file is read into memory for the result, so a download needs memory for
            // its full size.
            byte[] content = Files.readAllBytes(file.toPath());
            // No headers and no cache entry are passed, and the file stays on disk.
            delivery.postResponse(this, ParsedResponse.success(content, null, null));
        } catch (IOException e) {
            delivery.postError(this, new RequestError(e));
        }
    }

    @Override
    public ParsedResponse parseNetworkResponse(HttpResponseData response) {
        return ParsedResponse.success(response.data, response.headers, null);
    }

    @Override
    protected void deliverResponse(Map headers, Object result) {
        if (responseHandler != null) {
            responseHandler.onSuccess((byte[]) result);
        }
    }
}
