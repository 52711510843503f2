/*
 * Runs each DownloadRequest's download on a fixed pool of maxTasks daemon threads; further
 * requests wait in the pool's queue. add gives the request the manager current at that time, so
 * setManager must come first.
 */
package com.calvivio.huiwan.sdk.patch.network;

import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs download requests, at most maxTasks at a time. */
public class DownloadController {
    private final ExecutorService executor;
    private HttpRequestManager manager;

    public DownloadController(int maxTasks) {
        executor = Executors.newFixedThreadPool(maxTasks, runnable -> {
            Thread thread = new Thread(runnable, "hw-download");
            thread.setDaemon(true);
            return thread;
        });
    }

    public void setManager(HttpRequestManager manager) {
        this.manager = manager;
    }

    public void add(final DownloadRequest request) {
        request.setManager(manager);
        // request.config must already be set, because its mDelivery is read here.
        executor.execute(() -> request.download(request.config.mDelivery));
    }
}
