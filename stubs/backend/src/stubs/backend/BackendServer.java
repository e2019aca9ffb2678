/*
 * STAND-IN (not the real service): a small in-memory HTTP server that plays the app's backend and the
 * account server on 127.0.0.1 for the start command and the tests. Its data comes from
 * stubs/backend/data.json and is changed by the calls; each area of the API registers its routes
 * from its own *Routes class.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer implements Closeable {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One call: path parameters, query, body and headers. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final String rawBody;

        Request(String method, String path, String rawBody) {
            this.method = method;
            this.path = path;
            this.rawBody = rawBody;
        }

        public String param(String name) { return params.get(name); }

        public String query(String name, String fallback) { return query.getOrDefault(name, fallback); }

        public String header(String name) { return headers.get(name.toLowerCase()); }

        /** The body as JSON, or form fields as a JSON object. */
        public JsonObject json() {
            if (rawBody == null || rawBody.isEmpty()) return new JsonObject();
            String ct = header("content-type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                JsonObject o = new JsonObject();
                parseQuery(rawBody, o);
                return o;
            }
            JsonElement e = JsonParser.parseString(rawBody);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    /** An answer: status, JSON body (or raw bytes with a content type). */
    public static final class Response {
        final int status;
        final byte[] body;
        final String contentType;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    /** The in-memory data, loaded from the data file; routes read and change it. */
    public final JsonObject data;
    public final Path folder;
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;

    private BackendServer(int port, Path dataFile) throws IOException {
        this.folder = dataFile.toAbsolutePath().getParent();
        this.data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        ConfigRoutes.register(this);
        UserRoutes.register(this);
        LogRoutes.register(this);
        AnalyticsRoutes.register(this);
        MediaRoutes.register(this);
        AccountRoutes.register(this);
        AlbumRoutes.register(this);
        SubscriptionRoutes.register(this);
        PodcastRoutes.register(this);
        NotificationRoutes.register(this);
        LiveRoutes.register(this);
        MessageRoutes.register(this);
        CalendarRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) with the data of the given file. */
    public static BackendServer start(int port, Path dataFile) throws IOException {
        return new BackendServer(port, dataFile);
    }

    /** Starts with stubs/backend/data.json found from the working folder. */
    public static BackendServer start(int port) throws IOException {
        Path p = Paths.get("stubs/backend/data.json");
        if (!Files.exists(p)) p = Paths.get("../stubs/backend/data.json");
        return start(port, p);
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** Registers a route; {name} in the pattern is a path parameter. */
    public void route(String method, String pattern, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{([a-zA-Z_]+)}").matcher(pattern);
        StringBuilder regex = new StringBuilder();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(pattern.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(pattern.substring(last)));
        routes.add(new Route(method, Pattern.compile(regex + "/?"), names, handler));
    }

    public static Response json(int status, Object body) {
        String text = body instanceof JsonElement ? GSON.toJson((JsonElement) body) : GSON.toJson(body);
        return new Response(status, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** The backend's error body: {code, message}. */
    public static Response error(int status, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return json(status, o);
    }

    private void serve(HttpExchange ex) throws IOException {
        Response r;
        try (InputStream in = ex.getRequestBody()) {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            Request req = new Request(method, path, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                JsonObject q = new JsonObject();
                parseQuery(rawQuery, q);
                q.entrySet().forEach(e -> req.query.put(e.getKey(), e.getValue().getAsString()));
            }
            r = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!route.method.equals(method)) continue;
                for (int i = 0; i < route.names.size(); i++) {
                    req.params.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
                }
                synchronized (data) {
                    r = route.handler.handle(req);
                }
                break;
            }
            if (r == null) r = pathKnown ? error(405, 405, "method not allowed") : error(404, 404, "not found: " + path);
        } catch (Exception e) {
            r = error(500, 500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", r.contentType);
        r.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    private static void parseQuery(String raw, JsonObject into) {
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            into.addProperty(k, v);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the stand-in alone: java stubs.backend.BackendServer [port]. */
    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("backend stand-in on " + s.baseUrl());
    }
}
