/*
 * Stand-in for the HTTP request library's HttpURLConnection stack (obfuscated as d1.f_2), which
 * no reachable registry serves under this name. Opens the connection and sends the request.
 */
package d1;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class f_2 {

    /** Sends the request; the returned connection holds the answer. */
    public HttpURLConnection a(h_2 request) throws IOException {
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
