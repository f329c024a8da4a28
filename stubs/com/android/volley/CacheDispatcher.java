/*
 * Stand-in for Volley's cache dispatcher (see RequestQueue). Answers a request from the cache
 * when it holds a fresh answer, else passes it on to the network queue.
 */
package com.android.volley;

import android.os.Handler;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;

import java.util.concurrent.BlockingQueue;

public class CacheDispatcher extends Dispatcher {

    final BlockingQueue<StringRequest> networkQueue;

    public CacheDispatcher(BlockingQueue<StringRequest> cacheQueue, BlockingQueue<StringRequest> networkQueue, DiskBasedCache cache, Handler delivery) {
        super(cacheQueue, cache, delivery);
        this.networkQueue = networkQueue;
    }

    @Override
    void handle(StringRequest request) {
        String body = cache.get(request.url);
        if (body == null) {
            networkQueue.add(request);
        } else {
            request.deliver(delivery, body, null);
        }
    }
}
