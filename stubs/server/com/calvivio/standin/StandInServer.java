/*
 * Stand-in for the SDK's game server, which the source does not hold: a small HTTP server on
 * 127.0.0.1 port 80 (stubs/hosts maps the code's hosts here). It serves the paths the SDK calls,
 * in the envelope its handlers read ({"status":int,"msg":...,"data":...}), and answers from its
 * input with its state in memory. Every call is recorded with its host, path and parameters.
 */
package com.calvivio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {

    /** One request as it arrived. */
    public static final class Call {
        public final String host;
        public final String path;
        public final Map<String, String> params;

        Call(String host, String path, Map<String, String> params) {
            this.host = host;
            this.path = path;
            this.params = params;
        }
    }

    /** Answers one path from the request's parameters; the reply is the body text. */
    interface Route {
        String answer(Map<String, String> params) throws JSONException;
    }

    private static StandInServer instance;
    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    /** Role reports as sent. */
    public final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<>());

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::handle);
        routes.put("/Index/testDbConnection", params -> "true");
        routes.put("/Event/createUniqueId", params -> ok("ok", new JSONObject().put("unique_id", UUID.randomUUID().toString())));
        routes.put("/Update/roleReport", params -> {
            roles.add(params);
            return ok("上报成功", null);
        });
        server.start();
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("cannot listen on 127.0.0.1:80", e);
            }
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    /** The calls made to a path so far. */
    public List<Call> callsTo(String path) {
        List<Call> found = new ArrayList<>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.path.equalsIgnoreCase(path)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    static String ok(String msg, Object data) throws JSONException {
        return envelope(1, msg, data);
    }

    static String envelope(int status, String msg, Object data) throws JSONException {
        JSONObject json = new JSONObject().put("status", status).put("msg", msg);
        if (data != null) {
            json.put("data", data);
        }
        return json.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String body = read(exchange.getRequestBody());
        if (body.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(body);
                for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String key = it.next();
                    params.put(key, json.optString(key));
                }
            } catch (JSONException e) {
                // not JSON after all: read as a form
                parseForm(body, params);
            }
        } else {
            parseForm(body, params);
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        calls.add(new Call(host == null ? "" : host.replaceFirst(":\\d+$", ""), path, params));
        Route route = null;
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(path)) {
                route = entry.getValue();
            }
        }
        int status = 200;
        String reply;
        if (route == null) {
            status = 404;
            reply = "not found";
        } else {
            try {
                reply = route.answer(params);
            } catch (JSONException | RuntimeException e) {
                status = 500;
                reply = String.valueOf(e);
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
