/*
 * Stand-in for the HTTP request library's network dispatcher (obfuscated as c1.j_2), which no
 * reachable registry serves under this name. Sends each request over HTTP, stores the answer in
 * the cache when the request should be cached, and delivers the answer or the error. Setting f,
 * then interrupt(), stops it.
 */
package c1;

import android.os.Handler;

import d1.b_2;
import d1.h_2;

import java.util.concurrent.BlockingQueue;

public class j_2 extends Thread {

    public volatile boolean f;
    final BlockingQueue<h_2> queue;
    final b_2 network;
    final d1.d_2 cache;
    final Handler delivery;

    public j_2(BlockingQueue<h_2> queue, b_2 network, d1.d_2 cache, Handler delivery) {
        this.queue = queue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        while (true) {
            h_2 request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                if (f) {
                    return;
                }
                continue;
            }
            request.a("network-queue-take");
            try {
                b_2.Response response = network.a(request);
                request.a("network-http-complete");
                if (request.j) {
                    cache.put(request.cacheKey(), response.body, response.expiry);
                    request.a("network-cache-written");
                }
                request.deliver(delivery, response.body, null);
            } catch (Exception e) {
                request.deliver(delivery, null, e);
            }
        }
    }
}
