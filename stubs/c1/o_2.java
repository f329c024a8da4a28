/*
 * Stand-in for the HTTP request library's request queue (obfuscated as c1.o_2), which no
 * reachable registry serves under this name. Holds the queues, cache, network, main-thread
 * delivery and dispatcher slots; SplashActivity starts the dispatchers and adds requests itself.
 */
package c1;

import android.os.Handler;
import android.os.Looper;

import d1.h_2;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class o_2 {

    public final AtomicInteger a = new AtomicInteger();
    public final Set<h_2> b = new HashSet<>();
    public final PriorityBlockingQueue<h_2> c = new PriorityBlockingQueue<>();
    public final PriorityBlockingQueue<h_2> d = new PriorityBlockingQueue<>();
    public final d1.d_2 e;
    public final d1.b_2 f;
    public final Handler g = new Handler(Looper.getMainLooper());
    public final j_2[] h = new j_2[4];
    public d_2 i;

    public o_2(d1.d_2 cache, d1.b_2 network) {
        e = cache;
        f = network;
    }
}
