/*
 * Stand-in for Volley's string request (see RequestQueue): method, URL, form params, and the
 * listeners that get its answer or error on the main thread.
 */
package com.android.volley.toolbox;

import android.os.Handler;

import com.android.volley.RequestQueue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public abstract class StringRequest implements Comparable<StringRequest> {

    public interface Listener {
        void onResponse(String response);
    }

    public interface ErrorListener {
        void onErrorResponse(Exception error);
    }

    public final int method;
    public final String url;
    public final Listener listener;
    public final ErrorListener errorListener;

    public RequestQueue requestQueue;
    public int sequence;
    public boolean shouldCache = true;

    public StringRequest(int method, String url, Listener listener, ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** Takes a debug label, which nothing here reads. */
    public void addMarker(String marker) {
    }

    /** Form fields of the body; null for none. */
    protected Map<String, String> getParams() {
        return null;
    }

    /** The params as a form-urlencoded body, or null. */
    public byte[] body() throws UnsupportedEncodingException {
        Map<String, String> params = getParams();
        if (params == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString().getBytes("UTF-8");
    }

    /** Posts the answer (or the error) to the listener through the delivery, then finishes. */
    public void deliver(Handler delivery, final String response, final Exception error) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onResponse(response);
                } else {
                    errorListener.onErrorResponse(error);
                }
                synchronized (requestQueue.currentRequests) {
                    requestQueue.currentRequests.remove(StringRequest.this);
                }
            }
        });
    }

    @Override
    public int compareTo(StringRequest other) {
        return sequence - other.sequence;
    }
}
