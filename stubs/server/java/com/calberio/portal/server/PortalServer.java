// Stand-in for the school portal's backend, which can't be had: a small HTTP server on loopback
// (the JDK's com.sun.net.httpserver) that serves the paths of ApiTask.buildUrl from an in-memory
// store seeded from stubs/server/seed/*.json. Test scope only; the app reaches it through the
// portal.server setting (ApiClient.SERVER_PROPERTY).
//
// Conventions for the parts' handlers:
// - One handler file per part, in this package: a class implementing PortalServer.Routes whose
//   register(server) calls server.route("mobile/<path>", handler) (or server.publicRoute for calls
//   made before login) with the path exactly as ApiTask.buildUrl writes it after the host.
//   Register it with one line in ROUTES below.
// - A handler gets a Request: req.field("page_size") reads a wire field (the name ApiClient's
//   builder writes after "params_"), req.user is the logged-in user's record (a route that is not
//   public answers code 310 before the handler runs when the token is unknown), req.store is the
//   Store. It returns the JSONObject answer; "code": 200 is added when the answer has no code.
//   throw new PortalServer.Fail(code, msg) for a business refusal (HTTP 200, {code, msg}: the
//   screens read code/msg), new PortalServer.Fail(400, msg, true) for an HTTP failure (the app
//   gets an Error with msg).
// - Seed data: stubs/server/seed/<part>.json, a JSON object of collections (arrays of records,
//   each with an "id") and single objects; every file in that folder is read at start and the
//   arrays of one name are joined. Handlers change the store in place (Store.list, find, insert,
//   remove, nextId); it is reseeded by reset(). Files in stubs/server/seed/files are served at
//   files/<name> (req.server + "files/<name>" in an answer).
package com.calberio.portal.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class PortalServer {
    /** The parts' route files; each adds its own line. */
    static final Routes[] ROUTES = {
            new CoreHandlers(),
            new MessageHandlers(),
            new AgendaHandlers(),
            new AccountHandlers(),
            new WidgetHandlers(),
            new PaymenHandlers(),
            new EshopHandlers(),
            new AttendanceHandlers(),
            new StartHandlers(),
            new CommunityHandlers(),
            new DailyHandlers(),
            new VodHandlers(),
    };

    public interface Routes {
        void register(PortalServer server);
    }

    public interface Handler {
        JSONObject handle(Request req) throws Exception;
    }

    /** A refusal: business (HTTP 200, {code, msg}) or, with http set, an HTTP failure. */
    public static class Fail extends Exception {
        final int code;
        final boolean http;

        public Fail(int code, String msg) {
            this(code, msg, false);
        }

        public Fail(int code, String msg, boolean http) {
            super(msg);
            this.code = code;
            this.http = http;
        }
    }

    public static class Request {
        public final String path;
        public final Map<String, String> fields;
        public final String token;
        public final JSONObject user;
        public final Store store;
        /** The stand-in's own address (url()), for answers that name a file it serves. */
        public final String server;

        Request(String path, Map<String, String> fields, String token, JSONObject user, Store store) {
            this(path, fields, token, user, store, null);
        }

        Request(String path, Map<String, String> fields, String token, JSONObject user, Store store, String server) {
            this.path = path;
            this.fields = fields;
            this.token = token;
            this.user = user;
            this.store = store;
            this.server = server;
        }

        /** The field's value, or null. */
        public String field(String name) {
            return fields.get(name);
        }

        public String field(String name, String fallback) {
            String value = fields.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intField(String name, int fallback) {
            try {
                return Integer.parseInt(fields.get(name));
            } catch (Exception e) {
                return fallback;
            }
        }
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> publicPaths = new HashSet<>();
    private final Store store = new Store();
    private HttpServer http;

    /** Starts on 127.0.0.1 at a free port, seeded. */
    public PortalServer start() throws IOException {
        for (Routes routes : ROUTES) {
            routes.register(this);
        }
        store.reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "portal-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** "http://127.0.0.1:PORT/", the value of the portal.server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    /** Back to the seed data; tokens are dropped. */
    public void reset() {
        store.reset();
    }

    /** A route that needs a known token. */
    public void route(String path, Handler handler) {
        handlers.put(normalize(path), handler);
    }

    /** A route that answers without a login. */
    public void publicRoute(String path, Handler handler) {
        route(path, handler);
        publicPaths.add(normalize(path));
    }

    static String normalize(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String file = normalize(exchange.getRequestURI().getPath());
        if (file.startsWith("files/") && new File(Store.SEED_DIR, file).isFile()) {
            // a file the stand-in holds (stubs/server/seed/files: the videos' covers), as it is
            byte[] bytes = Files.readAllBytes(new File(Store.SEED_DIR, file).toPath());
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            return;
        }
        int status = 200;
        JSONObject answer;
        try {
            String path = normalize(exchange.getRequestURI().getPath());
            Map<String, String> fields = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
            if ("POST".equals(exchange.getRequestMethod())) {
                parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), fields);
            }
            String token = fields.get("token");
            if (token == null) {
                token = exchange.getRequestHeaders().getFirst("XPS-Usertoken");
            }
            Handler handler = handlers.get(path);
            JSONObject user = store.userForToken(token);
            if (handler == null) {
                throw new Fail(404, "no such path: " + path, true);
            }
            if (user == null && !publicPaths.contains(path)) {
                throw new Fail(310, "Your login has expired, %s, please log in again");
            }
            synchronized (store) {
                answer = handler.handle(new Request(path, fields, token, user, store, url()));
            }
            if (!answer.has("code")) {
                answer.put("code", 200);
            }
        } catch (Fail fail) {
            answer = failure(fail.code, fail.getMessage());
            if (fail.http) {
                status = fail.code;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = failure(500, String.valueOf(e));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static JSONObject failure(int code, String msg) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", code);
            answer.put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    private static void parseForm(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toByteArray();
    }
}
