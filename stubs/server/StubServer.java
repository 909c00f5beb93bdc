/*
 * Stand-in for the app's backend (a server that can't be had): one small HTTP server with in-memory
 * state, answering exactly the endpoints the app calls: LocationApi the location half's `*.aspx`
 * calls (query or form parameters, answers {result, msg, data}), PhoneApi the phonelocation half's
 * `/api/<method>` calls (a JSON body, answers {code, message, data}). A JSON body's top-level fields
 * and the "token" header reach a route as parameters. Run: `java server.StubServer [port]`.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class StubServer {
    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    private final List<Map<String, String>> calls = new ArrayList<>();
    private final Map<String, Object> nextAnswers = new HashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        LocationApi.register(routes);
        PhoneApi.register(routes);
        PhoneApi.downloadUrl = url() + "/app.apk";
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("stub server on " + s.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The parameters of every call to path so far, oldest first. */
    public synchronized List<Map<String, String>> calls(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : calls) {
            if (path.equals(c.get("_path"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** Test-only: the next call to path gets this answer (a failure, say) instead of its route's. */
    public synchronized void answerNext(String path, Object answer) {
        nextAnswers.put(path, answer);
    }

    /** Forgets the calls so far. */
    public synchronized void clearCalls() {
        calls.clear();
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", 1);
        m.put("msg", "成功");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", 0);
        m.put("msg", msg);
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        } else if (type != null && type.startsWith("application/json") && !body.isEmpty()) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : GSON.fromJson(body, com.google.gson.JsonObject.class).entrySet()) {
                com.google.gson.JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? null : v.toString());
            }
        }
        String token = ex.getRequestHeaders().getFirst("token");
        if (token != null) {
            params.put("token", token);
        }
        Function<Map<String, String>, Object> route = routes.get(path);
        byte[] out;
        int status = 200;
        synchronized (this) {
            Object next = nextAnswers.remove(path);
            out = route == null ? new byte[0] : GSON.toJson(next != null ? next : route.apply(params)).getBytes(StandardCharsets.UTF_8);
        }
        if (route == null) {
            status = 404;
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        // Recorded once answered, so that a test waiting for the call finds its answer on the way.
        synchronized (this) {
            Map<String, String> call = new LinkedHashMap<>(params);
            call.put("_path", path);
            calls.add(call);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
