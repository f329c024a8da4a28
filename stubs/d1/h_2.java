/*
 * Stand-in for the HTTP request library's string request (obfuscated as d1.h_2), which no
 * reachable registry serves under this name: method, URL, form params, and the listeners that
 * get its answer or error on the main thread.
 */
package d1;

import android.os.Handler;

import c1.o_2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public abstract class h_2 implements Comparable<h_2> {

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

    public o_2 i;
    public int h;
    public boolean j = true;

    public h_2(int method, String url, Listener listener, ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** Takes a debug label, which nothing here reads. */
    public void a(String marker) {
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
                synchronized (i.b) {
                    i.b.remove(h_2.this);
                }
            }
        });
    }

    @Override
    public int compareTo(h_2 other) {
        return h - other.h;
    }
}
