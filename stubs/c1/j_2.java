/*
 * Stand-in for the HTTP request library's network dispatcher (obfuscated as c1.j_2), which no
 * reachable registry serves under this name. Sends each request over HTTP, stores the answer in
 * the cache when the request should be cached, and delivers the answer or the error.
 */
package c1;

import android.os.Handler;

import d1.b_2;
import d1.h_2;

import java.util.concurrent.BlockingQueue;

public class j_2 extends Dispatcher {

    final b_2 network;

    public j_2(BlockingQueue<h_2> queue, b_2 network, d1.d_2 cache, Handler delivery) {
        super(queue, cache, delivery);
        this.network = network;
    }

    @Override
    void handle(h_2 request) {
        try {
            b_2.Response response = network.a(request);
            if (request.j) {
                cache.put(request.url, response.body, response.expiry);
            }
            request.deliver(delivery, response.body, null);
        } catch (Exception e) {
            request.deliver(delivery, null, e);
        }
    }
}
