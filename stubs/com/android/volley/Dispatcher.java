/*
 * Stand-in for the dispatcher thread loop of Volley (see RequestQueue): takes requests from its
 * queue one by one until quit is set and the thread interrupted.
 */
package com.android.volley;

import android.os.Handler;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;

import java.util.concurrent.BlockingQueue;

public abstract class Dispatcher extends Thread {

    public volatile boolean quit;
    final BlockingQueue<StringRequest> queue;
    final DiskBasedCache cache;
    final Handler delivery;

    Dispatcher(BlockingQueue<StringRequest> queue, DiskBasedCache cache, Handler delivery) {
        this.queue = queue;
        this.cache = cache;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        while (true) {
            StringRequest request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                if (quit) {
                    return;
                }
                continue;
            }
            handle(request);
        }
    }

    abstract void handle(StringRequest request);
}
