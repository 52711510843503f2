/*
 * Runs queued requests on its own daemon thread. Each request is performed through Network and
 * parsed, stored in the given cache when allowed, then posted to delivery. quit sets the flag and
 * interrupts the thread, ending the blocking take.
 */
package com.calvivio.huiwan.sdk.patch.network;

import java.util.concurrent.BlockingQueue;

/** Takes requests off the network queue, performs them, caches and delivers the result. */
public class NetworkDispatcher extends Thread {
    private final BlockingQueue<Request> queue;
    private final Network network;
    private final Cache cache;
    private final ResponseDelivery delivery;
    private volatile boolean quit;

    public NetworkDispatcher(BlockingQueue queue, Network network, Cache cache, ResponseDelivery delivery) {
        this.queue = queue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
        setDaemon(true);
    }

    public void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        while (true) {
            Request request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                if (quit) {
                    return;
                }
                continue;
            }
            try {
                // A non-2xx status or an I/O failure arrives as RequestError. A RuntimeException
                // from performing or parsing is wrapped, so it does not stop the thread.
                ParsedResponse response = request.parseNetworkResponse(network.performRequest(request));
                // Storing happens before delivery, and only when the request allows caching and
                // the parse produced an entry; DownloadRequest turns caching off.
                if (request.shouldCache() && response.cacheEntry != null) {
                    cache.put(request.getCacheKey(), response.cacheEntry);
                }
                delivery.postResponse(request, response);
            } catch (RequestError e) {
                delivery.postError(request, e);
            } catch (RuntimeException e) {
                delivery.postError(request, new RequestError(e));
            }
        }
    }
}
