/*
 * Stand-in for the app's backend (which cannot be had here): a small working replacement that
 * answers the app's VentureService calls on a loopback port. It keeps real state seeded from
 * stub-seed.json (countries' settings, brands and models, colours, categories, listings with
 * photos, dealers, static pages, journal highlights, two accounts) and works on it: searches are
 * filtered, sorted and paged from the stored listings, sessions are cookies and api tokens,
 * accounts, addresses, parked vehicles and saved searches live in the Store that tests read.
 * Sellers create, edit, photograph, publish and change the status of listings (Selling), and see
 * their views, leads and messages; buyers' messages, phone requests, one-time codes (the code
 * "sent by SMS" is kept in the Store), financing requests, reports and contact messages are
 * checked and stored (Contact).
 */
package com.zenbetra.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves every path with and without a country prefix ("ph/...", the other seeded countries) and
 * an "api/<version>/" prefix, so the venture url and the "api/1.4/" catalog base both reach it.
 */
public final class StubServer {

    static final String SESSION_COOKIE = "stub_session";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Routes routes;

    private StubServer(HttpServer server) {
        this.server = server;
        String seed;
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-seed.json")) {
            seed = new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.store = new Store(seed.replace("{base}", getBaseUrl()), getBaseUrl());
        this.routes = new Routes(store, getBaseUrl());
        this.executor = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            StubServer stub = new StubServer(HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0));
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/", the default country's venture url. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(stub.getBaseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Routes.Request request = request(exchange);
            synchronized (store) {
                reply = routes.handle(request);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.fail(500, "SERVER_ERROR: " + e);
        }
        Headers headers = exchange.getResponseHeaders();
        headers.set("Content-Type", reply.type);
        if (reply.cookie != null) {
            headers.add("Set-Cookie", SESSION_COOKIE + "=" + reply.cookie + "; Path=/" + (reply.cookie.isEmpty() ? "; Max-Age=0" : ""));
        }
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private Routes.Request request(HttpExchange exchange) throws IOException {
        Routes.Request r = new Routes.Request();
        r.method = exchange.getRequestMethod().toUpperCase(Locale.US);
        URI uri = exchange.getRequestURI();
        List<String> segments = new ArrayList<>();
        for (String s : uri.getRawPath().split("/")) {
            if (!s.isEmpty()) segments.add(s);
        }
        r.country = store.defaultCountry;
        if (!segments.isEmpty() && store.seed.getAsJsonObject("countries").has(segments.get(0))) r.country = segments.remove(0);
        if (!segments.isEmpty() && segments.get(0).equals("api")) {
            segments.remove(0);
            if (!segments.isEmpty() && segments.get(0).matches("[0-9.]+")) segments.remove(0);
        }
        r.path = String.join("/", segments);
        params(uri.getRawQuery(), r.params);
        try (InputStream in = exchange.getRequestBody()) {
            r.bytes = readAll(in);
            r.body = new String(r.bytes, StandardCharsets.UTF_8);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        r.type = type == null ? "" : type;
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) params(r.body, r.params);
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        synchronized (store) {
            for (String header : cookies == null ? new ArrayList<String>() : cookies) {
                for (String cookie : header.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals(SESSION_COOKIE) && store.getSessions().containsKey(pair[1])) r.session = pair[1];
                }
            }
            r.user = r.session != null ? store.getSessions().get(r.session)
                    : r.param("api_token") == null ? null : store.userByToken(r.param("api_token"));
        }
        return r;
    }

    private static void params(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(Search.decode(kv[0]), kv.length > 1 ? Search.decode(kv[1]) : "");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
