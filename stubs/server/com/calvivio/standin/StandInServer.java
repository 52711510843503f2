/*
 * Stand-in for the SDK's game server, which the source does not hold: a small HTTP server on
 * 127.0.0.1 port 80, and HTTPS on 443 for the https hosts (stubs/hosts maps the code's hosts here;
 * the build makes the certificate with keytool, and the test JVM trusts it). It serves the paths the SDK calls,
 * in the envelope its handlers read ({"status":int,"msg":...,"data":...}), and answers from its
 * input with its state in memory. Every call is recorded with its host, path and parameters.
 * It also stands in for ipaynow's payment server (pay.ipaynow.cn), which answers a QR order from
 * the orders held here; the order stays unpaid until its notify URL hears that it is paid.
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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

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
        /** The sign and time of the last login the server issued. */
        public String sign;
        public long loginTime;
        /** Y币: the balance and the pay password, and wrong passwords in a row. */
        public double yBalance;
        public String payPassword = "";
        int wrongPasswords;
        /** The rebate message the server holds for the account, or null. */
        public String rebateMessage;
        /** Vouchers the account holds, as the coupon list sends them. */
        public final JSONArray vouchers = new JSONArray();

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

    /** An order of the game, unpaid until its channel reports it paid. */
    public static final class Order {
        public final String orderId;
        public final String username;
        public final String payWay;
        public final double amount;
        public final double pays;
        public final Map<String, String> params;
        public final long createTime = System.currentTimeMillis() / 1000;
        public volatile boolean paid;
        public volatile boolean cancelled;
        String tn;
        /** Where ipaynow's QR order asked to be notified once the code is scanned and paid. */
        public volatile String notifyUrl;

        Order(String orderId, Map<String, String> params, double pays) {
            this.orderId = orderId;
            this.username = params.get("username");
            this.payWay = params.get("pay_way");
            this.amount = Double.parseDouble(params.get("amount"));
            this.pays = pays;
            this.params = params;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("id", orderId.hashCode() & 0xffff).put("orderid", orderId).put("pay_way", payWay)
                    .put("amount", amount).put("pays", String.valueOf(pays)).put("discount", discount(params))
                    .put("serverid", params.get("serverid")).put("roleid", params.get("roleid"))
                    .put("product_name", params.get("product_name")).put("create_time", createTime)
                    .put("pay_status", paid ? 1 : 0).put("callback_status", paid ? 1 : 0).put("username", username);
        }

        private static String discount(Map<String, String> params) {
            return params.get("discount");
        }
    }

    /** The barrage notice: message, qq, wechat, audio_url and delay_time; an empty message shows none. */
    public final Map<String, String> barrage = Collections.synchronizedMap(new HashMap<>());
    /** What the database check answers; false sends the SDK to its other server. */
    public volatile boolean dbConnected = true;
    /** The newest message id of the float menu's messages. */
    public volatile int latestMessageId;
    /** The code the online-time report answers: 2 stops the reports, -2 asks for the report again. */
    public volatile int onlineCode = 1;
    /** Online-time reports as sent. */
    public final List<Map<String, String>> onlineReports = Collections.synchronizedList(new ArrayList<>());

    /** The SMS codes sent, by phone and template: what a player would read on the phone. */
    public final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<>());
    private final java.util.Random random = new java.util.Random();

    /** The last code sent to a phone. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private boolean codeMatches(Map<String, String> params) {
        String sent = smsCodes.get(params.get("mobile"));
        return sent != null && sent.equals(params.get("code"));
    }

    /** Orders by order id. */
    public final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The pay ways /Pay/getPayWay offers. */
    public final JSONArray payWays = new JSONArray();
    /** When set, the pay ways ask for the real name (or a phone) before paying. */
    public volatile boolean requireRealName;

    /** The game's discount in tenths, as /Discount/getGameDiscount sends it; "10" is none. */
    public volatile String discount = "10";

    /** The patch version that /Update/checkSDK offers; the build's own is 120. */
    public volatile int patchVersion = 120;
    /** The game version that the update check offers; the demo game's own is 1. */
    public volatile int gameVersion = 1;
    /** The platform app's latest version and its download address, as the latest-app check answers them. */
    public volatile int appVersion = 1;
    public volatile String appDownloadUrl = "https://portal.example/app/yiwan_app.apk";
    /** The event list of /Event/getEvent: announcements, each for its "type" (1 before login, 2 after). */
    public final JSONArray events = new JSONArray();

    private StandInServer() throws IOException, GeneralSecurityException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::handle);
        secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
        secureServer.createContext("/", this::handle);
        routes.put("/Index/testDbConnection", params -> String.valueOf(dbConnected));
        routes.put("/Event/createUniqueId", params -> ok("ok", new JSONObject().put("unique_id", UUID.randomUUID().toString())));
        routes.put("/Update/roleReport", params -> {
            roles.add(params);
            return ok("上报成功", null);
        });
        routes.put("/Update/checkSDK", params -> ok("ok", new JSONObject().put("SDK_UPDATE_VERSION", patchVersion)
                .put("SDK_UPDATE_URL", "http://sdk.example/patch/hwpatch.jar")));
        routes.put("/patch/hwpatch.jar", params -> {
            // the packaged patch with one more entry that names its version, as a newer build differs
            ByteArrayOutputStream jar = new ByteArrayOutputStream();
            try (ZipInputStream in = new ZipInputStream(StandInServer.class.getResourceAsStream("/assets/huiwan/resource/patch/sdk.patch"));
                    ZipOutputStream out = new ZipOutputStream(jar)) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    out.putNextEntry(new ZipEntry(entry.getName()));
                    in.transferTo(out);
                }
                out.putNextEntry(new ZipEntry("patch-version.txt"));
                out.write(String.valueOf(patchVersion).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return jar.toByteArray();
        });
        routes.put("/update/updateGame", params -> new JSONObject().put("code", 1).put("data", new JSONObject()
                .put("allowed", 1).put("versionCode", String.valueOf(gameVersion)).put("versionName", "1." + gameVersion)
                .put("content", "<p>新版本 1." + gameVersion + "</p>")).toString());
        routes.put("/update/getLatestApp.html", params -> new JSONObject().put("code", 1).put("data", new JSONObject()
                .put("versionCode", String.valueOf(appVersion)).put("gameDownloadUrl", appDownloadUrl)).toString());
        routes.put("/Event/getEvent", params -> {
            JSONArray matching = new JSONArray();
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                if (String.valueOf(event.optInt("type", 1)).equals(params.get("type"))) {
                    matching.put(event);
                }
            }
            return ok("ok", matching);
        });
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
        routes.put("/Pay/getPayWay", params -> new JSONObject(envelope(1, "ok", new JSONArray(payWays.toString())))
                .put("pay_status", 1).put("pay", requireRealName ? 2 : 1).put("auth", requireRealName ? 2 : 1)
                .put("mobile", requireRealName ? 2 : 1).put("pay_guide", 0)
                .put("ywamount", payWays.toString().contains("\"ywpay\"") ? 1 : 0).put("sort", "{\"1\":\"auth\",\"2\":\"mobile\"}").toString());
        routes.put("/Discount/getGameDiscount", params -> ok("ok", new JSONObject().put("discount", discount)));
        routes.put("/Coupon/getCoupon", params -> {
            Account account = accounts.get(params.get("username"));
            return account == null ? envelope(0, "请先登录", null) : ok("ok", new JSONArray(account.vouchers.toString()));
        });
        routes.put("/Pay/pay", this::createOrder);
        routes.put("/Pay/alipayQrcodePrecreate", params -> {
            params.put("pay_way", "zfbqr");
            String reply = createOrder(params);
            JSONObject json = new JSONObject(reply);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                data.put("qr_code", "https://qr.alipay.example/" + data.getString("orderid"));
            }
            return json.toString();
        });
        routes.put("/Pay/queryOrderCallback", params -> {
            Order order = orders.get(params.get("orderid"));
            return order == null ? envelope(0, "订单不存在", null) : ok("ok", order.toJson());
        });
        routes.put("/Pay/orderCancel", params -> {
            Order order = orders.get(params.get("orderid"));
            if (order != null && !order.paid) {
                order.cancelled = true;
            }
            return ok("ok", null);
        });
        routes.put("/Pay/zfbPayNotify", params -> notifyPaid(orders.get(params.get("out_trade_no"))));
        routes.put("/Pay/wxzfPayNotify", params -> notifyPaid(orders.get(params.get("mhtOrderNo"))));
        routes.put("/Pay/wxzfQrPayNotify", params -> notifyPaid(orders.get(params.get("mhtOrderNo"))));
        // ipaynow's payment server (pay.ipaynow.cn), a payment channel: the QR code of an order the game server holds
        routes.put("/", this::ipaynowQrOrder);
        routes.put("/Pay/cftzfPayNotify", params -> notifyPaid(orders.get(params.get("mhtOrderNo"))));
        routes.put("/pay/unionNotify", params -> {
            synchronized (orders) {
                for (Order order : orders.values()) {
                    if (params.get("tn") != null && params.get("tn").equals(order.tn)) {
                        return notifyPaid(order);
                    }
                }
            }
            return notifyPaid(null);
        });
        routes.put("/pay/appConsume", params -> {
            Order order = orders.get(params.get("orderId"));
            if (order == null) {
                return envelope(0, "订单不存在", null);
            }
            order.tn = "tn" + order.orderId;
            return ok("ok", new JSONObject().put("tn", order.tn));
        });
        routes.put("/message/getLatest.html", params -> new JSONObject().put("code", 1).put("msg", "ok")
                .put("data", new JSONObject().put("id", latestMessageId)).toString());
        routes.put("/help/kefu", params -> new JSONObject().put("code", 1).put("data", new JSONObject().put("phone", "400-800-1234")
                .put("qq", "800012345").put("qqgroup", "123456789").put("qqgroupurl", "https://qun.example/123456789")).toString());
        routes.put("/Message/rebateMsg", params -> {
            Account account = accounts.get(params.get("username"));
            return account == null || account.rebateMessage == null ? envelope(0, "没有返利消息", null)
                    : ok("ok", new JSONObject().put("text", account.rebateMessage).put("audio_url", ""));
        });
        routes.put("/Event/barrage", params -> {
            JSONObject data = new JSONObject();
            for (String key : new String[] {"message", "qq", "wechat", "audio_url"}) {
                data.put(key, barrage.getOrDefault(key, ""));
            }
            return ok("ok", data.put("delay_time", Integer.parseInt(barrage.getOrDefault("delay_time", "0"))));
        });
        routes.put("/online/report", params -> {
            onlineReports.add(params);
            return new JSONObject().put("code", onlineCode).put("msg", "ok").toString();
        });
        routes.put("/Message/sendSMSCode", params -> {
            String phone = params.get("mobile");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return envelope(0, "手机号码不正确", null);
            }
            smsCodes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
            return ok("验证码已发送", null);
        });
        routes.put("/Account/checkAccount", params -> ok("ok", new JSONObject().put("bind", find(params.get("username")) == null ? 0 : 1)));
        routes.put("/Account/mobileReg", params -> {
            String phone = params.get("mobile");
            if (find(phone) != null) {
                return envelope(0, "手机号已被注册", null);
            }
            if (!codeMatches(params)) {
                return envelope(0, "验证码错误", null);
            }
            addAccount(phone, params.get("password")).mobile = phone;
            return ok("注册成功", null);
        });
        routes.put("/Account/mobileLogin", params -> {
            Account account = find(params.get("mobile"));
            if (account == null) {
                return envelope(0, "该手机号未注册", null);
            }
            return codeMatches(params) ? login(account, params) : envelope(0, "验证码错误", null);
        });
        routes.put("/Account/checkMname", params -> find(params.get("mname")) == null ? envelope(0, "可以注册", null)
                : envelope(1, "账号已存在", null));
        routes.put("/Account/mnameReg", params -> {
            String name = params.get("mname");
            if (find(name) != null) {
                return envelope(0, "账号已存在", null);
            }
            addAccount(name, params.get("pwd")).mname = name;
            return ok("注册成功", null);
        });
        routes.put("/Account/getRandomAccount", params -> {
            String name;
            do {
                name = "hw" + (100000 + random.nextInt(900000));
            } while (find(name) != null);
            return ok("ok", new JSONObject().put("mname", name));
        });
        routes.put("/Account/bindMobile", params -> {
            Account account = accounts.get(params.get("username"));
            if (account == null) {
                return envelope(0, "请先登录", null);
            }
            if (find(params.get("mobile")) != null) {
                return envelope(0, "手机号已被绑定", null);
            }
            if (!codeMatches(params)) {
                return envelope(0, "验证码错误", null);
            }
            account.mobile = params.get("mobile");
            return ok("绑定成功", null);
        });
        routes.put("/Account/membersIdcard", params -> {
            Account account = accounts.get(params.get("username"));
            String idCard = params.get("idcard");
            if (account == null) {
                return envelope(0, "请先登录", null);
            }
            if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
                return envelope(0, "身份证号码不合法", null);
            }
            account.realName = params.get("name");
            account.idCard = idCard;
            return ok("认证成功", null);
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

    /** Creates an order from the pay page's parameters: discount and voucher applied, Y币 paid at once. */
    private String createOrder(Map<String, String> params) throws JSONException {
        Account account = accounts.get(params.get("username"));
        if (account == null) {
            return envelope(0, "请先登录", null);
        }
        double amount = Double.parseDouble(params.get("amount"));
        double pays = Math.round(amount * Double.parseDouble(discount) * 10) / 100.0;
        String voucherId = params.get("voucher_id");
        for (int i = 0; voucherId != null && i < account.vouchers.length(); i++) {
            JSONObject voucher = account.vouchers.getJSONObject(i);
            if (voucherId.equals(voucher.optString("id")) && voucher.optInt("sill") <= pays) {
                pays = Math.max(0, Math.round((pays - voucher.optDouble("amount")) * 100) / 100.0);
                account.vouchers.remove(i);
                break;
            }
        }
        params.put("discount", discount);
        Order order = new Order("HW" + System.nanoTime(), params, pays);
        if ("ywpay".equals(order.payWay)) {
            if (!account.payPassword.equals(params.get("pay_pwd"))) {
                account.wrongPasswords++;
                return account.wrongPasswords >= 3 ? envelope(-2, "密码错误次数过多", null) : envelope(-1, "支付密码错误", null);
            }
            account.wrongPasswords = 0;
            if (account.yBalance < pays) {
                return envelope(0, "Y币余额不足", null);
            }
            account.yBalance -= pays;
            order.paid = true;
        }
        if (pays <= 0) {
            order.paid = true;
        }
        orders.put(order.orderId, order);
        return envelope(order.paid && !"ywpay".equals(order.payWay) ? 2 : 1, "下单成功", order.toJson());
    }

    /** ipaynow's QR order: a known order at its amount in fen gets a QR code of its pay address, as a PNG data URL. */
    private String ipaynowQrOrder(Map<String, String> params) {
        Order order = orders.get(params.get("mhtOrderNo"));
        String refused = order == null ? "订单不存在"
                : !String.valueOf(Math.round(order.pays * 100)).equals(params.get("mhtOrderAmt")) ? "订单金额不符" : null;
        if (refused != null) {
            return "responseCode=A002&responseMsg=" + URLEncoder.encode(refused, StandardCharsets.UTF_8);
        }
        order.notifyUrl = params.get("notifyUrl");
        try {
            BitMatrix matrix = new QRCodeWriter().encode("weixin://wxpay/bizpayurl?pr=" + order.orderId, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            String dataUrl = "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
            return "responseCode=A001&tn=" + URLEncoder.encode(dataUrl, StandardCharsets.UTF_8);
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String notifyPaid(Order order) {
        if (order == null || order.cancelled) {
            return "fail";
        }
        order.paid = true;
        return "success";
    }

    /** The game server learns, as from the channel, that an order is paid. */
    public void markPaid(String orderId) {
        notifyPaid(orders.get(orderId));
    }

    /** Adds a pay way to the pay page's list. */
    public void addPayWay(String code, String name) throws JSONException {
        payWays.put(new JSONObject().put("id", payWays.length() + 1).put("pay_way", code).put("pay_name", name).put("pay_type", 1));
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
        account.loginTime = time;
        account.sign = Integer.toHexString((account.username + ":" + time).hashCode());
        JSONObject user = new JSONObject().put("username", account.username).put("mobile", account.mobile)
                .put("email", "").put("mname", account.mname).put("id", account.id);
        JSONObject data = new JSONObject().put("login_key", Integer.toHexString((account.username + time).hashCode()))
                .put("hasIdcard", account.idCard).put("birthday", "").put("logintime", time)
                .put("sign", account.sign).put("account", user);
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
        orders.clear();
        requireRealName = false;
        smsCodes.clear();
        onlineReports.clear();
        onlineCode = 1;
        dbConnected = true;
        barrage.clear();
        latestMessageId = 0;
        discount = "10";
        while (payWays.length() > 0) {
            payWays.remove(0);
        }
        patchVersion = 120;
        gameVersion = 1;
        appVersion = 1;
        appDownloadUrl = "https://portal.example/app/yiwan_app.apk";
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
