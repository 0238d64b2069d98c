// Stand-in for the servers the app calls, which can't be had here: the top-up API (api-m.paypal.com,
// www.paypal.com/airtime/...) and the library's service API (/v1/mfsauth, /v1/mfsconsumer, ...).
// Plain JDK HTTP(S) server, state in memory (Store), computed from the requests.
// The JVM must be started with -Djdk.net.hosts.file=stubs/server/hosts (cwd = project root) so that the
// hosts the app names resolve to 127.0.0.1; TLS uses stubs/server/cert.pem + key.pem.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** Directory of the server's files, relative to the project root (the tests' working directory). */
    public static final String DIR = "stubs/server";
    public static final int HTTPS_PORT = 443;
    public static final int HTTP_PORT = 80;
    /** Ports the app's URLs name besides 443: the stage URL and the FPTI dev URL. */
    private static final int[] EXTRA_HTTPS_PORTS = {12326, 12436};

    /** JVM-wide marker (system properties are shared by all class loaders) that the server runs. */
    private static final String RUNNING = "standin.server.running";

    private static final List<HttpServer> sServers = new ArrayList<>();
    private static final List<Route> sRoutes = new ArrayList<>();
    private static Store sStore;
    private static SSLContext sSsl;
    private static ExecutorService sPool;

    private StandInServer() {
    }

    /**
     * Starts every listener once. Later calls, also from another class loader of the same JVM (each
     * Robolectric sandbox loads this class anew), find the running server and do nothing.
     */
    public static synchronized void start() {
        if (sStore != null || System.getProperty(RUNNING) != null) {
            return;
        }
        try {
            Store store = Store.seeded(file("seed.json"));
            sRoutes.clear();
            new TopupApi(store).register();
            new LibraryApi(store).register();
            // This route has no counterpart in the services imitated here. It answers with the
            // last one-time code, for the given phone when a phone parameter is present, so a test
            // can read the code a real user would receive by SMS.
            route("GET", "/stand-in/last-code", r -> Resp.ok(TopupApi.obj("code", r.query.get("phone") == null
                    ? store.lastCode() : store.lastCodeFor(r.query.get("phone")))));
            sSsl = sslContext();
            sPool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            });
            listenAll();
            sStore = store;
            System.setProperty(RUNNING, "true");
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stand-in server could not start: " + e, e);
        }
    }

    /**
     * The one-time code last sent (by SMS, as the user would read it) to the phone, or to any phone
     * when phone is null; null if none. Works from any class loader of the JVM that runs the server.
     */
    public static String lastCode(String phone) {
        try {
            String q = phone == null ? "" : "?phone=" + java.net.URLEncoder.encode(phone, StandardCharsets.UTF_8);
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL("http://localhost:" + HTTP_PORT + "/stand-in/last-code" + q).openConnection();
            try (InputStream in = c.getInputStream()) {
                JsonElement code = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().get("code");
                return code == null || code.isJsonNull() ? null : code.getAsString();
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server not reachable: " + e, e);
        }
    }

    /**
     * Stops listening (the servers can't be reached, as from a phone without network; open
     * connections close) or listens again, keeping the state. For the start's network switch.
     */
    public static synchronized void setReachable(boolean reachable) throws IOException {
        if (!reachable) {
            close();
        } else if (sStore != null && sServers.isEmpty()) {
            listenAll();
        }
    }

    public static synchronized void stop() {
        close();
        if (sStore != null) {
            System.clearProperty(RUNNING);
        }
        sStore = null;
    }

    /** Absolute path of the hosts file that -Djdk.net.hosts.file must name. */
    public static String hostsFile() {
        return file("hosts").getAbsolutePath();
    }

    /** Starts the server alone: {@code java -Djdk.net.hosts.file=stubs/server/hosts -cp ... server.StandInServer}. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server listening on 127.0.0.1:" + HTTPS_PORT + " (https), "
                + HTTP_PORT + " (http), 12326, 12436 (https)");
        System.out.println("hosts file: " + hostsFile());
        System.out.println("certificate: " + file("cert.pem").getAbsolutePath());
        Thread.currentThread().join();
    }

    static File file(String name) {
        File f = new File(DIR, name);
        if (!f.exists() && System.getProperty("standin.dir") != null) {
            f = new File(System.getProperty("standin.dir"), name);
        }
        return f;
    }

    private static void listenAll() throws IOException {
        listen(HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0));
        for (int port : EXTRA_HTTPS_PORTS) {
            listen(HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        }
        listen(HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0));
    }

    private static void close() {
        for (HttpServer s : sServers) {
            s.stop(0);
        }
        sServers.clear();
    }

    private static void listen(HttpServer server) {
        if (server instanceof HttpsServer) {
            ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(sSsl));
        }
        server.createContext("/", StandInServer::handle);
        server.setExecutor(sPool);
        server.start();
        sServers.add(server);
    }

    private static SSLContext sslContext() throws Exception {
        Certificate cert;
        try (InputStream in = Files.newInputStream(file("cert.pem").toPath())) {
            cert = CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        String pem = new String(Files.readAllBytes(file("key.pem").toPath()), StandardCharsets.US_ASCII);
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("stand-in", key, new char[0], new Certificate[]{cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, new char[0]);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---------------------------------------------------------------------------------- routing

    /** Registers a handler for a method and a path pattern (regex over the decoded path; groups are handed on). */
    static void route(String method, String pathRegex, Function<Req, Resp> handler) {
        sRoutes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    private static void handle(HttpExchange ex) throws IOException {
        Resp resp;
        Req req = null;
        try {
            req = new Req(ex);
            resp = dispatch(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = Resp.json(500, error("INTERNAL_SERVICE_EXCEPTION", "INTERNAL_SERVICE_EXCEPTION", String.valueOf(e)));
        }
        byte[] body = resp.body == null ? new byte[0] : resp.body;
        ex.getResponseHeaders().set("Content-Type", resp.contentType);
        ex.getResponseHeaders().set("Paypal-Debug-Id", Long.toHexString(System.nanoTime()));
        for (Map.Entry<String, String> h : resp.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        if (Boolean.getBoolean("standin.log") && req != null) {
            System.err.println("[stand-in] " + req.method + " " + req.path + " -> " + resp.status);
        }
        ex.sendResponseHeaders(resp.status, resp.status == 204 || body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Resp dispatch(Req req) {
        boolean pathKnown = false;
        for (Route r : sRoutes) {
            Matcher m = r.pattern.matcher(req.path);
            if (m.matches()) {
                pathKnown = true;
                if (r.method.equals(req.method)) {
                    req.groups = new String[m.groupCount()];
                    for (int i = 0; i < m.groupCount(); i++) {
                        req.groups[i] = m.group(i + 1);
                    }
                    return r.handler.apply(req);
                }
            }
        }
        String what = req.method + " " + req.path + " is not served by the stand-in server";
        // The library's services (its operations parse its envelope); the rest is the top-up API.
        if (req.path.matches("/v1/(mfs|tracking|identity|content/).*")) {
            return LibraryApi.failure(pathKnown ? 405 : 404, "ServiceMessage", "ResourceNotFound", what);
        }
        return Resp.json(pathKnown ? 405 : 404, error("RESOURCE_NOT_FOUND", "RESOURCE_NOT_FOUND", what));
    }

    /** The top-up API's error body (TopupApiServError: name, message, details[].issue, debug_id). */
    static JsonObject error(String name, String message, String issue) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("message", message);
        o.addProperty("debug_id", Long.toHexString(System.nanoTime()));
        com.google.gson.JsonArray details = new com.google.gson.JsonArray();
        JsonObject d = new JsonObject();
        d.addProperty("issue", issue);
        details.add(d);
        o.add("details", details);
        return o;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Function<Req, Resp> handler;

        Route(String method, Pattern pattern, Function<Req, Resp> handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    // ---------------------------------------------------------------------------------- request / response

    /** One request: method, decoded path, query and form parameters, headers, JSON body. */
    static final class Req {
        final String method;
        final String path;
        final String host;
        final Map<String, String> query;
        final Map<String, String> form;
        final JsonElement json;
        final String rawBody;
        private final HttpExchange mExchange;
        String[] groups = new String[0];

        Req(HttpExchange ex) throws IOException {
            mExchange = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String p = ex.getRequestURI().getPath();
            // Retrofit's " v1/wallet/topups/verify-ba" (leading space) may arrive encoded.
            path = p.replaceFirst("^/(%20| )+", "/").replaceAll("/{2,}", "/");
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            query = params(ex.getRequestURI().getRawQuery());
            byte[] bytes;
            try (InputStream in = ex.getRequestBody()) {
                bytes = in.readAllBytes();
            }
            rawBody = new String(bytes, StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("x-www-form-urlencoded")) {
                form = params(rawBody);
                json = null;
            } else {
                form = new LinkedHashMap<>();
                JsonElement parsed = null;
                if (!rawBody.trim().isEmpty()) {
                    try {
                        parsed = JsonParser.parseString(rawBody);
                    } catch (RuntimeException notJson) {
                        parsed = null;
                    }
                }
                json = parsed;
            }
        }

        String header(String name) {
            return mExchange.getRequestHeaders().getFirst(name);
        }

        /** The token of an "Authorization: Bearer x" (or any "<type> x") header, else null. */
        String bearer() {
            String a = header("Authorization");
            if (a == null || a.trim().isEmpty()) {
                return null;
            }
            String[] parts = a.trim().split("\\s+", 2);
            return parts.length == 2 ? parts[1] : parts[0];
        }

        JsonObject body() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        String param(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }

        String group(int i) {
            return groups[i];
        }

        private static Map<String, String> params(String raw) {
            Map<String, String> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) {
                return map;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return map;
        }
    }

    static final class Resp {
        final int status;
        final byte[] body;
        final String contentType;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        static Resp json(int status, JsonElement body) {
            return new Resp(status, body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8),
                    "application/json");
        }

        static Resp ok(JsonElement body) {
            return json(200, body);
        }

        static Resp status(int status) {
            return new Resp(status, new byte[0], "application/json");
        }

        static Resp bytes(byte[] data, String type) {
            return new Resp(200, data, type);
        }

        static Resp html(String html) {
            return new Resp(200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }

        Resp header(String name, String value) {
            if (value != null) {
                headers.put(name, value);
            }
            return this;
        }
    }

}
