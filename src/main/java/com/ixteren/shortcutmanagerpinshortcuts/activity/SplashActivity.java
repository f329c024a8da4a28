package com.ixteren.shortcutmanagerpinshortcuts.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import c1.j_2;
import c1.o_2;

import com.ixteren.shortcutmanagerpinshortcuts.R;

import d1.d_2;
import d1.f_2;

import helper.GcmErrorListener;
import helper.GcmRegisterRequest;
import helper.GcmResponseListener;

import java.io.File;

/**
 * Shows the splash for 5 seconds, then opens StartActivity. On the first launch only, it also
 * queues one registration request.
 */
public class SplashActivity extends AppCompatActivity {

    public static SharedPreferences preferences;
    public String baseUrl = "https://api.example/ws/service/";
    public Handler handler = new Handler();

    public d1.h_2 serverRequest;
    public o_2 requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Defaults to true, so a fresh install counts as a first launch.
        boolean isFirstTime = preferences.getBoolean("is_first_time", true);

        if (isFirstTime) {
            d1.b_2 stack = new d1.b_2(new f_2());

            File rootCache = new File(getCacheDir(), "volley");
            d_2 diskCacheStrategy = new d_2(rootCache);
            o_2 volleyQueue = new o_2(diskCacheStrategy, stack);
            c1.d_2 cacheDispatcher = volleyQueue.i;
            // Running dispatcher threads are stopped before replacements start, so each slot ends
            // up with exactly one running thread.
            if (cacheDispatcher != null) {
                cacheDispatcher.f = true;
                cacheDispatcher.interrupt();
            }

            for (j_2 networkDispatcher : volleyQueue.h) {
                if (networkDispatcher != null) {
                    networkDispatcher.f = true;
                    networkDispatcher.interrupt();
                }
            }

            c1.d_2 dispatcher = new c1.d_2(volleyQueue.c, volleyQueue.d, volleyQueue.e, volleyQueue.g);
            volleyQueue.i = dispatcher;
            dispatcher.start();

            // One new dispatcher per slot; the array length fixes how many start.
            for (int i = 0; i < volleyQueue.h.length; i++) {
                j_2 newDispatcher = new j_2(volleyQueue.d, volleyQueue.f, volleyQueue.e, volleyQueue.g);
                volleyQueue.h[i] = newDispatcher;
                newDispatcher.start();
            }

            requestQueue = volleyQueue;

            // baseUrl already ends with "/", so the path is appended without a separator.
            serverRequest = new GcmRegisterRequest(SplashActivity.this,
                    1 /* POST */, baseUrl + "storeGCM/" + "app_vendor",
                    new GcmResponseListener(this),
                    new GcmErrorListener(this));

            o_2 queue = requestQueue;
            d1.h_2 request = serverRequest;
            request.i = queue;
            // Synchronised because the dispatcher threads started above are already running
            // alongside this thread.
            synchronized (queue.b) {
                queue.b.add(request);
            }

            request.h = queue.a.incrementAndGet();
            request.a("add-to-queue");
            if (request.j) {
                queue.c.add(request);
            } else {
                queue.d.add(request);
            }

            // The flag is cleared once the request is queued, not when it succeeds, so later
            // launches never send it again.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_first_time", false);
            // commit() writes synchronously, so the flag is stored before the delayed switch to
            // StartActivity.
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
        handler.removeCallbacksAndMessages(null);
    }
}
