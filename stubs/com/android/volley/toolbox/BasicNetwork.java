/*
 * Stand-in for Volley's network (see RequestQueue). Performs a request through the stack and
 * reads its answer.
 */
package com.android.volley.toolbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class BasicNetwork {

    /** An answer body and its expiry (ms, from the Expires header, 0 if none). */
    public static class Response {
        public final String body;
        public final long expiry;

        Response(String body, long expiry) {
            this.body = body;
            this.expiry = expiry;
        }
    }

    public final HurlStack stack;

    public BasicNetwork(HurlStack stack) {
        this.stack = stack;
    }

    /** Throws for a refused connection, an unknown host or a non-2xx status, with the server's reason. */
    public Response performRequest(StringRequest request) throws IOException {
        HttpURLConnection c = stack.executeRequest(request);
        int status = c.getResponseCode();
        boolean ok = status >= 200 && status <= 299;
        InputStream in = ok ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        if (!ok) {
            throw new IOException("server answered code " + status + ": " + out.toString("UTF-8"));
        }
        return new Response(out.toString("UTF-8"), c.getExpiration());
    }
}
