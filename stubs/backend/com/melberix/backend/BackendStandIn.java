// A stand-in for the app's backend (its verify, register and data endpoints), because the real
// server can't be had here. It serves on the JDK's HttpServer and keeps every JSON body it gets.
package com.melberix.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class BackendStandIn {

    private static final String ACCOUNTS_FILE = "stubs/backend/accounts.properties";
    private static final String[] REGISTER_FIELDS = {"email", "firstname", "lastname", "phonenumber", "app"};

    private static final Map<String, List<JSONObject>> RECEIVED = new ConcurrentHashMap<>();
    private static HttpServer sServer;
    private static Properties sAccounts;

    private BackendStandIn() {
    }

    /** Serves baseUrl's host and port, with the endpoints under its path; does nothing if running. */
    public static synchronized void start(String baseUrl) {
        if (sServer != null) {
            return;
        }
        try {
            Properties accounts = new Properties();
            try (InputStream in = new FileInputStream(ACCOUNTS_FILE)) {
                accounts.load(in);
            }
            sAccounts = accounts;

            URI uri = URI.create(baseUrl);
            String host = uri.getHost() == null || uri.getHost().equals("localhost") ? "127.0.0.1" : uri.getHost();
            int port = uri.getPort() == -1 ? 80 : uri.getPort();
            String prefix = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            if (!prefix.endsWith("/")) {
                prefix = prefix + "/";
            }

            HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
            for (String name : new String[] {"verify", "register", "data"}) {
                String path = prefix + name;
                server.createContext(path, exchange -> handle(name, path, exchange));
            }
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "backend-stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            // The dispatcher thread takes its daemon flag from the thread that starts the server.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            sServer = server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    /** The bodies received so far on "verify", "register" or "data", in order. */
    public static List<JSONObject> received(String path) {
        List<JSONObject> bodies = RECEIVED.get(path);
        return bodies == null ? new ArrayList<>() : new ArrayList<>(bodies);
    }

    public static void clear() {
        RECEIVED.clear();
    }

    private static void handle(String name, String path, HttpExchange exchange) throws IOException {
        try {
            if (!exchange.getRequestURI().getPath().equals(path)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            if (!exchange.getRequestMethod().equals("POST")) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            JSONObject body;
            try {
                body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            RECEIVED.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>()).add(body);

            boolean success;
            if (name.equals("verify")) {
                success = known(body);
            } else if (name.equals("register")) {
                success = register(body);
            } else {
                success = data(body);
            }
            byte[] reply = ("{\"success\": " + success + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        } finally {
            exchange.close();
        }
    }

    private static boolean known(JSONObject body) {
        String username = body.optString("username", "");
        String password = sAccounts.getProperty(username);
        return !username.isEmpty() && password != null && password.equals(body.optString("password", null));
    }

    private static boolean register(JSONObject body) {
        for (String field : REGISTER_FIELDS) {
            Object value = body.opt(field);
            if (!(value instanceof String) || ((String) value).isEmpty()) {
                return false;
            }
        }
        System.out.println("register " + body);
        return true;
    }

    private static boolean data(JSONObject body) {
        if (!known(body)) {
            return false;
        }
        String type = body.optString("type", "");
        JSONObject data = body.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        if (type.equals("info")) {
            System.out.println("location " + data.optDouble("latitude") + "," + data.optDouble("longitude"));
        } else if (type.equals("alarm")) {
            System.out.println("alarm " + data.optString("action"));
        } else {
            System.out.println("data " + type);
        }
        return true;
    }
}
