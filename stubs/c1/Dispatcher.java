/*
 * Stand-in for the HTTP request library's dispatcher thread loop, which no reachable registry
 * serves: takes requests from its queue one by one until f is set and the thread interrupted.
 */
package c1;

import android.os.Handler;

import d1.h_2;

import java.util.concurrent.BlockingQueue;

public abstract class Dispatcher extends Thread {

    public volatile boolean f;
    final BlockingQueue<h_2> queue;
    final d1.d_2 cache;
    final Handler delivery;

    Dispatcher(BlockingQueue<h_2> queue, d1.d_2 cache, Handler delivery) {
        this.queue = queue;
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
            handle(request);
        }
    }

    abstract void handle(h_2 request);
}
