/*
 * Stand-in for the SDK's game server, which the source does not hold: a small HTTP server on
 * 127.0.0.1 port 80, and HTTPS on 443 for the https hosts (stubs/hosts maps the code's hosts here;
 * the build makes the certificate with keytool, and the test JVM trusts it). It serves the paths the SDK calls,
 * in the envelope its handlers read ({"status":int,"msg":...,"data":...}), and answers from its
 * input with its state in memory. Every call is recorded with its host, path and parameters.
 */
package com.calvivio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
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

    /** Answers one path from the request's parameters; the reply is body text or bytes. */
    interface Route {
        Object answer(Map<String, String> params) throws JSONException;
    }

    private static StandInServer instance;
    private final HttpServer server;
    private final HttpsServer secureServer;
    private final Map<String, Route> routes = new HashMap<>();
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    /** Role reports as sent. */
    public final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<>());
    /** An account the server holds. */
    public static final class Account {
        public final String username;
        public String password;
        public String mobile = "";
        public String mname = "";
        public String realName = "";
        public String idCard = "";
        public final String id;
        public boolean loggedIn;

        Account(String username, String password, String id) {
            this.username = username;
            this.password = password;
            this.id = id;
        }
    }

    /** Accounts by user name. */
    public final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The account last seen on each device, by its device number. */
    public final Map<String, String> deviceAccounts = Collections.synchronizedMap(new HashMap<>());

    /** The patch version that /Update/checkSDK offers; the build's own is 120. */
    public volatile int patchVersion = 120;
    /** The game version that the update check offers; the demo game's own is 1. */
    public volatile int gameVersion = 1;
    /** The event list of /Event/getEvent: announcements. */
    public final JSONArray events = new JSONArray();

    private StandInServer() throws IOException, GeneralSecurityException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::handle);
        secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
        secureServer.createContext("/", this::handle);
        routes.put("/Index/testDbConnection", params -> "true");
        routes.put("/Event/createUniqueId", params -> ok("ok", new JSONObject().put("unique_id", UUID.randomUUID().toString())));
        routes.put("/Update/roleReport", params -> {
            roles.add(params);
            return ok("上报成功", null);
        });
        routes.put("/Update/checkSDK", params -> ok("ok", new JSONObject().put("SDK_UPDATE_VERSION", patchVersion)
                .put("SDK_UPDATE_URL", "http://sdk.example/patch/hwpatch.jar")));
        routes.put("/patch/hwpatch.jar", params -> {
            try (InputStream in = StandInServer.class.getResourceAsStream("/assets/huiwan/resource/patch/sdk.patch")) {
                return in.readAllBytes();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        routes.put("/update/updateGame", params -> new JSONObject().put("code", 1).put("data", new JSONObject()
                .put("allowed", 1).put("versionCode", String.valueOf(gameVersion)).put("versionName", "1." + gameVersion)
                .put("content", "<p>新版本 1." + gameVersion + "</p>")).toString());
        routes.put("/Event/getEvent", params -> ok("ok", new JSONArray(events.toString())));
        routes.put("/Account/login", params -> {
            Account account = find(params.get("username"));
            if (account == null) {
                return envelope(0, "账号不存在", null);
            }
            if (!account.password.equals(params.get("password"))) {
                return envelope(0, "密码错误", null);
            }
            return login(account, params);
        });
        routes.put("/Account/getAccountByImei", params -> {
            String username = deviceAccounts.get(params.get("device_num"));
            return username == null ? envelope(0, "没有账号", null)
                    : ok("ok", new JSONArray().put(new JSONObject().put("username", username)));
        });
        routes.put("/Account/logout", params -> {
            Account account = accounts.get(params.get("username"));
            if (account == null) {
                return envelope(0, "账号不存在", null);
            }
            account.loggedIn = false;
            return ok("已退出", null);
        });
        server.start();
        secureServer.start();
    }

    /** Adds an account, as registration would. */
    public synchronized Account addAccount(String username, String password) {
        Account account = new Account(username, password, String.valueOf(100000 + accounts.size() + 1));
        accounts.put(username, account);
        return account;
    }

    /** The account with this user name, account name or bound phone. */
    public Account find(String name) {
        if (name == null) {
            return null;
        }
        synchronized (accounts) {
            for (Account account : accounts.values()) {
                if (name.equals(account.username) || name.equals(account.mname) || name.equals(account.mobile)) {
                    return account;
                }
            }
        }
        return null;
    }

    /** The login reply: the account, its login key and the sign the game checks. */
    String login(Account account, Map<String, String> params) throws JSONException {
        account.loggedIn = true;
        if (params.get("device_num") != null) {
            deviceAccounts.put(params.get("device_num"), account.username);
        }
        long time = System.currentTimeMillis() / 1000;
        JSONObject user = new JSONObject().put("username", account.username).put("mobile", account.mobile)
                .put("email", "").put("mname", account.mname).put("id", account.id);
        JSONObject data = new JSONObject().put("login_key", Integer.toHexString((account.username + time).hashCode()))
                .put("hasIdcard", account.idCard).put("birthday", "").put("logintime", time)
                .put("sign", Integer.toHexString((account.username + ":" + time).hashCode())).put("account", user);
        return ok("登录成功", data);
    }

    private static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] password = "standin".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException("cannot listen on 127.0.0.1:80 and 443", e);
            }
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance.secureServer.stop(0);
            instance = null;
        }
    }

    /** Forgets the calls and puts the state back as at start. */
    public synchronized void reset() {
        calls.clear();
        roles.clear();
        accounts.clear();
        deviceAccounts.clear();
        patchVersion = 120;
        gameVersion = 1;
        while (events.length() > 0) {
            events.remove(0);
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
        Object reply;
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
        byte[] bytes = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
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
