/*
 * Serves queued requests from the shared cache on its own daemon thread. run takes requests from
 * the cache queue one at a time. A missing or expired entry sends the request on to the network
 * queue; otherwise the stored body is parsed as a 200 response and posted through the config's
 * delivery. quit sets the flag and interrupts the thread, so the blocking take returns.
 */
package com.calvivio.huiwan.sdk.patch.network;

import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;

import java.util.concurrent.BlockingQueue;

/**
 * Answers queued requests from the cache; a miss or an expired entry goes on to the network
 * queue.
 */
public class CacheDispatcher extends Thread {
    private final BlockingQueue<Request> cacheQueue;
    private final BlockingQueue<Request> networkQueue;
    private final HttpConfig config;
    private volatile boolean quit;

    public CacheDispatcher(BlockingQueue cacheQueue, BlockingQueue networkQueue, HttpConfig config) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.config = config;
        setDaemon(true);
    }

    public void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        // The cache is the static HttpConfig.mCache, initialized on this thread before any request
        // is taken.
        HttpConfig.mCache.initialize();
        while (true) {
            Request request;
            try {
                request = cacheQueue.take();
            } catch (InterruptedException e) {
                // An interrupt without quit set is ignored, and the loop waits again.
                if (quit) {
                    return;
                }
                continue;
            }
            SdkHelper entry = HttpConfig.mCache.get(request.getCacheKey());
            // expiresAt is compared with wall-clock milliseconds, so an entry whose expiresAt
            // equals the current time still counts as fresh.
            if (entry == null || entry.expiresAt < System.currentTimeMillis()) {
                networkQueue.add(request);
                continue;
            }
            ParsedResponse response = request.parseNetworkResponse(new HttpResponseData(200, entry.body, entry.headers));
            // With useDelayCache the reply is held for delayTime ms, and this single thread blocks
            // every later cached request meanwhile.
            if (config.useDelayCache) {
                try {
                    Thread.sleep(config.delayTime);
                } catch (InterruptedException ignored) {
                }
            }
            config.mDelivery.postResponse(request, response);
        }
    }
}
