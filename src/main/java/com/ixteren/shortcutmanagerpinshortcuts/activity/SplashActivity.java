/*
 * Shows the splash layout for five seconds, then opens StartActivity and finishes. On the first
 * launch only, it builds a Volley request queue and queues one POST registration request to the
 * server. It then records in shared preferences that this has been done, so later launches go
 * straight to the delay.
 */
package com.ixteren.shortcutmanagerpinshortcuts.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import com.ixteren.shortcutmanagerpinshortcuts.R;

import helper.GcmErrorListener;
import helper.GcmRegisterRequest;
import helper.GcmResponseListener;

import java.io.File;

public class SplashActivity extends AppCompatActivity {

    /**
     * Static; holds the app-private preferences file named after the package.
     */
    public static SharedPreferences preferences;
    public String baseUrl = "https://api.example/ws/service/";
    public Handler handler = new Handler();

    public StringRequest serverRequest;
    public RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The key is missing on the first launch, so the default true selects the registration
        // branch.
        boolean isFirstTime = preferences.getBoolean("is_first_time", true);

        if (isFirstTime) {
            BasicNetwork network = new BasicNetwork(new HurlStack());

            // Volley's disk cache lives in a "volley" folder under the app's cache directory.
            File rootCache = new File(getCacheDir(), "volley");
            DiskBasedCache diskCacheStrategy = new DiskBasedCache(rootCache);
            RequestQueue volleyQueue = new RequestQueue(diskCacheStrategy, network);
            // Any dispatcher threads already on the queue are told to quit and interrupted before
            // new ones start, so no two threads serve the same slot.
            CacheDispatcher cacheDispatcher = volleyQueue.cacheDispatcher;
            if (cacheDispatcher != null) {
                cacheDispatcher.quit = true;
                cacheDispatcher.interrupt();
            }

            for (NetworkDispatcher networkDispatcher : volleyQueue.dispatchers) {
                if (networkDispatcher != null) {
                    networkDispatcher.quit = true;
                    networkDispatcher.interrupt();
                }
            }

            // One cache dispatcher, plus one network dispatcher per slot of the dispatchers array,
            // is created on the queue's own queues and started; requests are processed only after
            // this.
            CacheDispatcher dispatcher = new CacheDispatcher(volleyQueue.cacheQueue, volleyQueue.networkQueue, volleyQueue.cache, volleyQueue.delivery);
            volleyQueue.cacheDispatcher = dispatcher;
            dispatcher.start();

            for (int i = 0; i < volleyQueue.dispatchers.length; i++) {
                NetworkDispatcher newDispatcher = new NetworkDispatcher(volleyQueue.networkQueue, volleyQueue.network, volleyQueue.cache, volleyQueue.delivery);
                volleyQueue.dispatchers[i] = newDispatcher;
                newDispatcher.start();
            }

            requestQueue = volleyQueue;

            serverRequest = new GcmRegisterRequest(SplashActivity.this,
                    1 /* POST */, baseUrl + "storeGCM/" + "app_vendor",
                    new GcmResponseListener(this),
                    new GcmErrorListener(this));

            // The request is linked to the queue and tracked in currentRequests under that set's
            // lock, because the set is shared with the queue's other threads.
            serverRequest.requestQueue = requestQueue;
            synchronized (requestQueue.currentRequests) {
                requestQueue.currentRequests.add(serverRequest);
            }

            // The sequence number orders requests of equal priority; a cacheable request goes to
            // the cache queue first, and any other straight to the network queue.
            serverRequest.sequence = requestQueue.sequenceGenerator.incrementAndGet();
            serverRequest.addMarker("add-to-queue");
            if (serverRequest.shouldCache) {
                requestQueue.cacheQueue.add(serverRequest);
            } else {
                requestQueue.networkQueue.add(serverRequest);
            }

            // The flag is stored right after queuing, without waiting for the response, so later
            // launches skip this block whatever the request's outcome; commit writes
            // synchronously.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_first_time", false);
            editor.commit();
        }
        // The handler is bound to this thread's looper. The switch and finish happen after 5000 ms
        // unless the splash is closed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, StartActivity.class);
                startActivity(intent);
                finish();
            }
        }, 5000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so a splash destroyed within the five
        // seconds does not open StartActivity.
        handler.removeCallbacksAndMessages(null);
    }
}
