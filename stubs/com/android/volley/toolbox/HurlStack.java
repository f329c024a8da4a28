/*
 * Stand-in for Volley's HttpURLConnection stack (see RequestQueue). Opens the connection and
 * sends the request.
 */
package com.android.volley.toolbox;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HurlStack {

    /** Sends the request; the returned connection holds the answer. */
    public HttpURLConnection executeRequest(StringRequest request) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection();
        c.setConnectTimeout(2500);
        c.setReadTimeout(2500);
        c.setRequestMethod(new String[]{"GET", "POST"}[request.method]);
        byte[] body = request.body();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
        }
        return c;
    }
}
