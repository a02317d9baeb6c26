// Stand-in for the shop's backend (which can't be had). A small working replacement written from the
// app's requests (server-api.md): JDK HttpServer + Gson, tables in memory. It answers
// POST /zdd/f_zddapp_….do (JSON body) with the JSON the app parses, GET /zdd/version.txt for the
// update check, and GET /zdd/<path> for uploaded pictures.
package zorder.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Start alone: {@code java -cp <test-classes>:<gson.jar> zorder.server.Server --port 8080
 * --admin 13800000000:secret [--host <address>] [--app-version 2 --app-url http://…/app.apk --forced-update 0]}.
 * The app then runs with {@code -Dzorder.url_head=http://<host>:8080/zdd/}
 * and {@code -Dzorder.update_url=http://<host>:8080/zdd/version.txt}.
 */
public final class Server {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store;
    private final Routes routes = Routes.all();
    private final HttpServer http;

    /** Binds host:port (port 0 = a free port) and starts answering. */
    public Server(Store store, InetAddress host, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/zdd/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "zorder-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/zdd/".length());
            if (ex.getRequestMethod().equals("POST") && routes.has(name)) {
                Map<String, String> p = params(ex);
                Object reply;
                synchronized (store) {
                    reply = routes.dispatch(name, new Routes.Req(store, p));
                }
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (ex.getRequestMethod().equals("GET") && name.equals("version.txt")) {
                String json;
                synchronized (store) { json = GSON.toJson(store.version); }
                send(ex, 200, "text/plain;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] picture;
                synchronized (store) { picture = ex.getRequestMethod().equals("GET") ? store.pictures.get(name) : null; }
                if (picture != null) send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", picture);
                else send(ex, 404, "text/plain", ("no such request: " + name).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The JSON body's members as text (JSON null → absent), plus any query parameters. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonNull()) continue;
                p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> o = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) o.put(args[i], args[i + 1]);
        String admin = o.get("--admin");
        if (admin == null || admin.indexOf(':') <= 0) {
            System.err.println("usage: Server --admin <phone>:<password> [--port 8080] [--host <address>]"
                    + " [--app-version <n> --app-url <apk url> --forced-update 0|1]");
            System.exit(2);
        }
        Store store = new Store(admin.substring(0, admin.indexOf(':')), admin.substring(admin.indexOf(':') + 1));
        store.setVersion(o.getOrDefault("--app-version", "0"), o.getOrDefault("--app-url", ""),
                o.getOrDefault("--forced-update", "0"));
        InetAddress host = o.containsKey("--host") ? InetAddress.getByName(o.get("--host")) : InetAddress.getLoopbackAddress();
        Server s = new Server(store, host, Integer.parseInt(o.getOrDefault("--port", "8080")));
        System.out.println("[zorder-server] listening on http://" + host.getHostAddress() + ":" + s.port() + "/zdd/");
    }
}
