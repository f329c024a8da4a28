/*
 * Stand-in for the HTTP request library's cache dispatcher (obfuscated as c1.d_2), which no
 * reachable registry serves under this name. Answers a request from the cache when it holds a
 * fresh answer, else passes it on to the network queue.
 */
package c1;

import android.os.Handler;

import d1.h_2;

import java.util.concurrent.BlockingQueue;

public class d_2 extends Dispatcher {

    final BlockingQueue<h_2> networkQueue;

    public d_2(BlockingQueue<h_2> cacheQueue, BlockingQueue<h_2> networkQueue, d1.d_2 cache, Handler delivery) {
        super(cacheQueue, cache, delivery);
        this.networkQueue = networkQueue;
    }

    @Override
    void handle(h_2 request) {
        String body = cache.get(request.url);
        if (body == null) {
            networkQueue.add(request);
        } else {
            request.deliver(delivery, body, null);
        }
    }
}
