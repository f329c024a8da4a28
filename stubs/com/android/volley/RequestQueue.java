/*
 * Stand-in for Volley's request queue. Volley is served, but SplashActivity starts the
 * dispatchers and adds its request itself, through fields that Volley keeps private. Holds the
 * queues, cache, network, main-thread delivery and dispatcher slots.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {

    public final AtomicInteger sequenceGenerator = new AtomicInteger();
    public final Set<StringRequest> currentRequests = new HashSet<>();
    public final PriorityBlockingQueue<StringRequest> cacheQueue = new PriorityBlockingQueue<>();
    public final PriorityBlockingQueue<StringRequest> networkQueue = new PriorityBlockingQueue<>();
    public final DiskBasedCache cache;
    public final BasicNetwork network;
    public final Handler delivery = new Handler(Looper.getMainLooper());
    public final NetworkDispatcher[] dispatchers = new NetworkDispatcher[4];
    public CacheDispatcher cacheDispatcher;

    public RequestQueue(DiskBasedCache cache, BasicNetwork network) {
        this.cache = cache;
        this.network = network;
    }
}
