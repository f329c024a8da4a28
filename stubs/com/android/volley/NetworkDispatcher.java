/*
 * Stand-in for Volley's network dispatcher (see RequestQueue). Sends each request over HTTP,
 * stores the answer in the cache when the request should be cached, and delivers the answer or
 * the error.
 */
package com.android.volley;

import android.os.Handler;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;

import java.util.concurrent.BlockingQueue;

public class NetworkDispatcher extends Dispatcher {

    final BasicNetwork network;

    public NetworkDispatcher(BlockingQueue<StringRequest> queue, BasicNetwork network, DiskBasedCache cache, Handler delivery) {
        super(queue, cache, delivery);
        this.network = network;
    }

    @Override
    void handle(StringRequest request) {
        try {
            BasicNetwork.Response response = network.performRequest(request);
            if (request.shouldCache) {
                cache.put(request.url, response.body, response.expiry);
            }
            request.deliver(delivery, response.body, null);
        } catch (Exception e) {
            request.deliver(delivery, null, e);
        }
    }
}
