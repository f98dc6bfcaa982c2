// Stand-in for the app's backend, which can't be had: a small working server on this machine (http :80 and
// https :443, JDK HttpServer) that keeps its state in memory, seeded from data/seed.json. The app's host
// names reach it through -Djdk.net.hosts.file=stubs/server/hosts; only the endpoints the app calls are here.
// A request carrying a token or a password over plain http is refused.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StandInServer implements AutoCloseable {

    /** Answers one request: a JSONObject, JSONArray, String, byte[] (a PNG) or a Reply. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A request: its method, host, path, and the query and form parameters together. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new HashMap<String, String>();
        /** The body; a form body is read into params as well. */
        public byte[] body;
        Matcher matcher;

        Request(String method, String host, String path) {
            this.method = method;
            this.host = host;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The n-th group of the route's path pattern. */
        public String group(int n) {
            return matcher.group(n);
        }
    }

    /** An answer with a status and headers of its own. */
    public static final class Reply {
        final int status;
        final Map<String, String> headers = new HashMap<String, String>();
        final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    public final State state;
    private final List<Route> routes = new ArrayList<Route>();
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public StandInServer() throws Exception {
        state = new State(Paths.get(System.getProperty("server.data", "stubs/server/data")));
        StartRoutes.register(this);
        AccountRoutes.register(this);
        SettingsRoutes.register(this);
        TimelineRoutes.register(this);
        ReaderRoutes.register(this);
        BookcaseRoutes.register(this);
        BookstoreRoutes.register(this);
        BookRoutes.register(this);
        CloudRoutes.register(this);
        MessageRoutes.register(this);
        ClubRoutes.register(this);
        PeopleRoutes.register(this);
        OpdsRoutes.register(this);

        char[] pass = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("server.keystore",
                "stubs/server/server.p12")))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", this::serve);
            server.setExecutor(pool);
            server.start();
        }
    }

    /** Adds an endpoint; the method "*" answers any method. */
    public void route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathPattern), handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String rawPath = exchange.getRequestURI().getRawPath();
            int bang = rawPath.indexOf('!'); // image size suffixes such as "!w100h100" are ignored
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Host"),
                    URLDecoder.decode(bang < 0 ? rawPath : rawPath.substring(0, bang), "UTF-8"));
            parseParams(exchange.getRequestURI().getRawQuery(), request.params);
            request.body = readAll(exchange.getRequestBody());
            if (!"application/octet-stream".equals(exchange.getRequestHeaders().getFirst("Content-Type"))) {
                parseParams(new String(request.body, StandardCharsets.UTF_8), request.params);
            }
            if (!(exchange instanceof HttpsExchange)
                    && (request.params.containsKey("auth_token") || request.params.containsKey("password"))) {
                // a token or a password is taken over https alone: the app sends them nowhere else
                send(exchange, new Reply(403, new JSONObject().put("error", new JSONObject().put("message", "https required"))));
                return;
            }
            Object answer = new Reply(404, new JSONObject().put("error", new JSONObject().put("message", "not found")));
            for (Route route : routes) {
                Matcher m = route.path.matcher(request.path);
                if ((route.method.equals("*") || route.method.equals(request.method)) && m.matches()) {
                    request.matcher = m;
                    synchronized (state) {
                        answer = route.handler.handle(request);
                    }
                    break;
                }
            }
            send(exchange, answer instanceof Reply ? (Reply) answer : new Reply(200, answer));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, new Reply(500, e.toString()));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        byte[] body;
        String type;
        if (reply.body instanceof byte[]) {
            body = (byte[]) reply.body;
            type = "image/png";
        } else if (reply.body instanceof JSONObject || reply.body instanceof JSONArray) {
            body = reply.body.toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            body = String.valueOf(reply.body == null ? "" : reply.body).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void parseParams(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public void close() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }
}
