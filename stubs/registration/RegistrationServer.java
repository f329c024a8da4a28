/*
 * Stand-in for the app's registration server, which is not reachable here: a JDK HttpServer on
 * a loopback port chosen at start. A POST to /ws/service/storeGCM/app_vendor carrying
 * package_name is kept in `received`, printed and answered with the package and its number;
 * any other request gets 400.
 * Use: start(); point SplashActivity.baseUrl at baseUrl(); stop().
 */
package registration;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegistrationServer {

    /** The form fields of each registration received, in order. */
    public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());
    public HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ws/service/storeGCM/app_vendor", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Map<String, String> fields = new LinkedHashMap<>();
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
                boolean ok = exchange.getRequestMethod().equals("POST") && fields.containsKey("package_name");
                if (ok) {
                    received.add(fields);
                    System.out.println("Registration server received: " + fields);
                }
                byte[] answer = (ok ? "{\"success\":1,\"stored\":\"" + fields.get("package_name") + "\",\"number\":" + received.size() + "}"
                        : "only a POST carrying package_name is stored").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(ok ? 200 : 400, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
    }

    /** The base URL for SplashActivity.baseUrl: http://127.0.0.1:PORT/ws/service/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ws/service/";
    }

    public void stop() {
        server.stop(0);
    }
}
