/*
 * Runs a small HTTP server on the loopback address for tests. The constructor starts it on a free
 * port, answer sets the status and body returned for a path, and every request is recorded in
 * requests before it is answered. setUpPayPalCore builds a service config whose base URL points at
 * this server, requestTo finds what an operation sent, and runUntil drives the Robolectric main
 * looper until a test's callback has fired. The order is: construct, set answers, run the code
 * under test, then stop.
 */
package com.paypal.android.foundation.paypalcore;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

/**
 * Test helper: a service on 127.0.0.1 that answers each path with the status and body set for it
 * and records every request, plus the PayPal core set up to call it.
 */
public class LocalService {
    /**
     * One request as the service received it.
     */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        /**
         * Keys are lower-cased and only the first value of each header is kept, so tests look up
         * names such as "authorization" whatever case the client sent.
         */
        public final Map<String, String> headers = new HashMap<>();
        public final String body;

        Request(HttpExchange exchange, String body) {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = exchange.getRequestURI().getRawQuery();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
            this.body = body;
        }
    }

    private final HttpServer mServer;
    /**
     * Per-path status and body, read on the server's handler thread while tests write them through
     * answer, hence the synchronized maps. Keys are the path alone, without the query.
     */
    private final Map<String, Integer> mStatus = Collections.synchronizedMap(new HashMap<String, Integer>());
    private final Map<String, String> mBodies = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Copy-on-write, so requestTo can iterate on the test thread while the handler appends.
     */
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    public LocalService() throws IOException {
        // Port 0 lets the system pick a free port, which baseUrl reads back; backlog 0 takes the
        // system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            // The body is read and the request recorded before the answer goes out, so a test
            // whose callback has run can find the request.
            String body = read(exchange.getRequestBody());
            requests.add(new Request(exchange, body));
            String path = exchange.getRequestURI().getPath();
            Integer status = mStatus.get(path);
            String answer = mBodies.get(path);
            // A path with no answer gets status 200 and a body holding only an empty metadata
            // object.
            byte[] bytes = (answer == null ? "{\"metadata\":{}}" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is the UTF-8 byte count rather than the string length, so bodies with
            // non-ASCII characters are sent whole.
            exchange.sendResponseHeaders(status == null ? 200 : status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        mServer.start();
    }

    /**
     * Calling it again for the same path replaces both values.
     */
    public void answer(String path, int status, String body) {
        mStatus.put(path, status);
        mBodies.put(path, body);
    }

    public String baseUrl() {
        // The /api suffix means an operation path such as /v1/mfsconsumer/device arrives here as
        // /api/v1/mfsconsumer/device, which is the key tests pass to answer and requestTo.
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/api";
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * Sets the PayPal core up (once per process) and points it at this service.
     */
    public FoundationServiceConfig setUpPayPalCore() {
        FoundationServiceConfig config = new FoundationServiceConfig.FoundationServiceConfigBuilder(
                "device-app-id", "app-guid-1", "app-id", "proxy-client", "first-party-client", baseUrl(), "app://return")
                .build();
        FoundationPayPalCore.setup(RuntimeEnvironment.getApplication(), config);
        // The same config is also set directly, so the core uses this instance's port.
        FoundationPayPalCore.debug_setServiceConfig(config);
        return config;
    }

    public Request requestTo(String path) {
        // Returns the first recorded request with exactly this path (the query is ignored), or
        // null if none came.
        for (Request request : requests) {
            if (request.path.equals(path)) {
                return request;
            }
        }
        return null;
    }

    /**
     * Runs the main looper (where the HTTP layer delivers) until the condition holds or 10 s pass.
     */
    public static void runUntil(Callable<Boolean> condition) throws Exception {
        // Returns after 10 s even if the condition is still false, leaving the test's assertions
        // to report it.
        long deadline = System.currentTimeMillis() + 10000;
        // The condition is checked before each round, so one that already holds returns at once
        // without running the looper.
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            // Runs the tasks posted to the main looper, where responses are delivered; the sleep
            // gives the server and HTTP threads time between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads until read returns no more bytes; an empty body gives an empty string.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
