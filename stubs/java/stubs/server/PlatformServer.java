/*
 * Stand-in for the SDK's platform server (a game's sign-in and billing server, not available here).
 * A small HTTPS server on 127.0.0.1:443 (-Dstub.port) for api.gamesdk.example, with the certificate
 * the build makes (-Dstub.keystore). It answers the endpoints the SDK calls with plain JSON, keeps
 * accounts, guests, e-mail codes, orders and roles in memory and computes every answer from the
 * request; it checks each request's sign as the real server would. Orders stay unpaid until a
 * test's own call marks them paid. The e-mails it "sends" are printed to standard output. It also
 * answers the Twitter OAuth and users/show calls that twitter4j is pointed at by system properties.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PlatformServer {
    /** The SDK's signing key (MCHConstant.getMCHKEY); -Dstub.signkey changes it. */
    private static final String SIGN_KEY = System.getProperty("stub.signkey", "YOUR_MCH_KEY");
    private static final String BASE = "https://api.gamesdk.example/index.php";
    private static PlatformServer server;

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, String> twitterTokens = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private String publicSwitch = "11101110000";
    private String payWay = "011";
    private String closedMessage;
    private String lastOrder;
    private int nextId = 1000;

    private static final class Account {
        String userId, sysId, account = "", password = "", email = "", token = "", nickname = "";
        String deviceId, social;
        final Map<String, String> role = new TreeMap<>();
    }

    private static final class Order {
        String number, price, productId;
        boolean paid;
    }

    /** Starts the server once per JVM. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "stubpass".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keys.getKeyManagers(), null, null);
        int port = Integer.getInteger("stub.port", 443);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        final PlatformServer platform = new PlatformServer();
        https.createContext("/", platform::handle);
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        }));
        https.start();
        server = platform;
        System.out.println("[platform] stand-in server on https://127.0.0.1:" + port);
    }

    // ---- a test's own calls ----

    public static synchronized void setPublicSwitch(String flags) {
        server.publicSwitch = flags;
    }

    public static synchronized void setPayWay(String flags) {
        server.payWay = flags;
    }

    /** null opens the channel again. */
    public static synchronized void closeChannel(String message) {
        server.closedMessage = message;
    }

    /** An existing account (e-mail may be ""); returns its user id. */
    public static synchronized String addAccount(String account, String password, String email) {
        Account a = server.newAccount();
        a.account = account;
        a.nickname = account;
        a.password = password;
        a.email = email;
        return a.userId;
    }

    public static synchronized void markPaid(String orderNumber) {
        server.orders.get(orderNumber).paid = true;
    }

    public static synchronized String lastOrder() {
        return server.lastOrder;
    }

    /** The last code "mailed" to this address (or account), or null. */
    public static synchronized String lastCode(String email) {
        for (String type : new String[] {"0", "1", "2", "3"}) {
            String code = server.codes.get(type + ":" + email);
            if (code != null) {
                return code;
            }
        }
        return null;
    }

    /** Path and query of every request so far, oldest first. */
    public static synchronized List<String> requests() {
        return new ArrayList<>(server.requests);
    }

    /** The last role a game uploaded for this user id, as "field=value" pairs. */
    public static synchronized String role(String userId) {
        return server.accounts.get(userId).role.toString();
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        Map<String, String> query = parse(rawQuery);
        Map<String, String> body = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String reply;
        synchronized (PlatformServer.class) {
            requests.add(path + (rawQuery == null ? "" : "?" + rawQuery));
            try {
                reply = answer(path, query, body, exchange.getRequestHeaders().getFirst("Authorization"));
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = fail("Server error: " + e);
            }
        }
        String type = reply.startsWith("{") ? "application/json" : reply.startsWith("<") ? "text/html" : "application/x-www-form-urlencoded";
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> q, Map<String, String> b, String authorization) {
        // The OAuth Authorization header is only parsed for its parameters and is never verified.
        // This stub accepts any consumer key, token or signature. Twitter, by contrast, rejects a
        // request whose OAuth signature does not check out.
        if (path.startsWith("/oauth/") || path.startsWith("/1.1/")) {
            Map<String, String> oauth = oauth(authorization);
            oauth.putAll(b);
            return twitter(path, q, oauth);
        }
        if (path.equals("/index.php/Pay/pal_page")) {
            Order order = orders.get(q.get("order"));
            return order == null ? "" : "<html><body><h3>PayPal (stand-in)</h3><p>Order " + order.number
                    + ": " + order.price + "</p><p>Close this page when you have paid.</p></body></html>";
        }
        if (!path.startsWith("/index.php/")) {
            return "";
        }
        if (!sign(q).equals(q.get("sign"))) {
            return fail("Sign error");
        }
        Account user = user(q);
        switch (path.substring("/index.php".length())) {
            case "/Public/public_map":
                return "{\"status\":0,\"msg\":\"\",\"datas\":" + str(publicSwitch) + "}";
            case "/Public/pay_way_map":
                return "{\"status\":0,\"msg\":\"\",\"datas\":" + str(payWay) + "}";
            case "/Jfq/jfq_open":
                return ok("ok");
            case "/public/status":
                return closedMessage == null ? ok("") : fail(closedMessage);
            case "/Public/game_notice":
                return "<html><body><h3>Game notice</h3><p>Welcome to " + q.get("game_id") + "!</p></body></html>";
            case "/User/guest_access":
                return guestAccess(q.get("deviceid"));
            case "/User/user_login": {
                Account a = byName(q.get("account"));
                if (a == null || !a.password.equals(q.get("password"))) {
                    return fail("Wrong account or password");
                }
                return login(a, "");
            }
            case "/User/user_info":
                if (user == null) {
                    return fail("Login expired, please log in again");
                }
                return "{\"status\":0,\"msg\":\"\",\"game_name\":" + str(q.get("game_name")) + ",\"datas\":{\"id\":" + str(user.userId)
                        + ",\"account\":" + str(user.account) + ",\"nickname\":" + str(user.nickname) + ",\"email\":" + str(user.email)
                        + ",\"cs_email\":\"support@gamesdk.example\",\"balance\":\"0\",\"bind_balance\":\"0\",\"jifen\":\"0\""
                        + ",\"idcards_dstatus\":\"0\",\"sys_id\":" + str(user.sysId) + "}}";
            case "/User/account_register":
                return register(q.get("account"), q.get("password"), q.get("sys_id"), "");
            case "/User/email_register":
                if (!takeCode("0", q.get("account"), q.get("code"))) {
                    return fail("Wrong verification code");
                }
                return register(q.get("account"), q.get("password"), null, q.get("account"));
            case "/User/send_email":
                return sendEmail(q.get("type"), q.get("email"), user);
            case "/User/verify_emailcode":
                return !empty(q.get("code")) && q.get("code").equals(codes.get("1:" + q.get("account"))) ? ok("Verification passed") : fail("Wrong verification code");
            case "/User/forget_pwd_email": {
                Account a = byNameOrEmail(q.get("email"));
                if (a == null || !takeCode("1", q.get("email"), q.get("code"))) {
                    return fail("Wrong verification code");
                }
                a.password = q.get("password");
                return ok("ok");
            }
            case "/User/email_bind":
                if (user == null || !takeCode("2", q.get("email"), q.get("code"))) {
                    return fail("Wrong verification code");
                }
                user.email = q.get("email");
                return ok("Bind success");
            case "/User/unbind_email":
                if (user == null || !user.email.equals(q.get("email")) || !takeCode("3", q.get("email"), q.get("code"))) {
                    return fail("Wrong verification code");
                }
                user.email = "";
                return ok("Unbind success");
            case "/User/change_password":
                if (user == null || !user.password.equals(q.get("old_password"))) {
                    return fail("Old password is wrong");
                }
                user.password = q.get("new_password");
                return ok("ok");
            case "/User/user_logout":
                if (user != null) {
                    user.token = "";
                }
                return ok("ok");
            case "/User/fb_access":
                if (empty(q.get("userToken"))) {
                    return "{\"status\":401,\"msg\":\"Authorization expired\"}";
                }
                return social("facebook:" + q.get("userID"), q.get("nickname"));
            case "/User/tw_access":
                if (empty(q.get("userID")) || !q.get("userID").equals(twitterTokens.get(q.get("authToken")))) {
                    return "{\"status\":401,\"msg\":\"Authorization expired\"}";
                }
                return social("twitter:" + q.get("userID"), q.get("nickname"));
            case "/User/rolecoll":
                if (user == null) {
                    return fail("Login expired, please log in again");
                }
                user.role.clear();
                user.role.putAll(b);
                return ok("success");
            case "/Pay/gg_pay":
                if (user == null || !md5(b.get("extend") + b.get("productId") + b.get("ex_no") + b.get("price") + SIGN_KEY).equals(b.get("md5_post"))) {
                    return fail("Order refused");
                }
                return "{\"status\":0,\"msg\":\"\",\"datas\":{\"pay_order_number\":" + str(order("GP", b).number) + "}}";
            case "/Pay/pal_wap1": {
                if (user == null || !md5(b.get("extend") + b.get("ex_no") + b.get("price") + SIGN_KEY).equals(b.get("md5_post"))) {
                    return fail("Order refused");
                }
                Order order = order("PP", b);
                return "{\"status\":0,\"msg\":\"\",\"datas\":{\"pay_order_number\":" + str(order.number)
                        + ",\"pay_url\":" + str(BASE + "/Pay/pal_page?order=" + order.number) + "}}";
            }
            case "/Pay/verify_ggpay": {
                Order order = orders.get(b.get("developerPayload"));
                boolean signed = md5(b.get("developerPayload") + b.get("orderId") + b.get("packageName") + b.get("productId")
                        + b.get("purchaseToken") + SIGN_KEY).equals(b.get("md5_post"));
                return signed && order != null && order.paid && order.productId.equals(b.get("productId")) ? ok("ok") : fail("Payment not received");
            }
            case "/Pay/pay_validation": {
                Order order = orders.get(q.get("out_trade_no"));
                return order != null && order.paid ? ok("paid") : fail("unpaid");
            }
            default:
                return "";
        }
    }

    private String guestAccess(String deviceId) {
        for (Account a : accounts.values()) {
            if (a.account.isEmpty() && a.deviceId != null && a.deviceId.equals(deviceId)) {
                return login(a, ",\"is_new\":\"0\"");
            }
        }
        Account guest = newAccount();
        guest.deviceId = deviceId;
        return login(guest, ",\"is_new\":\"1\"");
    }

    private String register(String account, String password, String guestSysId, String email) {
        if (empty(account) || empty(password)) {
            return fail("Please enter your account and password");
        }
        if (byName(account) != null) {
            return fail("Account already exists");
        }
        Account a = null;
        for (Account guest : accounts.values()) {
            if (guest.sysId.equals(guestSysId) && guest.account.isEmpty() && guest.social == null) {
                a = guest;
            }
        }
        if (a == null) {
            a = newAccount();
        }
        a.account = account;
        a.nickname = account;
        a.password = password;
        a.email = email;
        return "{\"status\":0,\"msg\":\"ok\",\"datas\":{\"sys_id\":" + str(a.sysId) + "}}";
    }

    private String sendEmail(String type, String email, Account user) {
        if ("0".equals(type) && byNameOrEmail(email) != null) {
            return fail("This email is already registered");
        }
        if ("1".equals(type)) {
            Account a = byNameOrEmail(email);
            if (a == null || a.email.isEmpty()) {
                return fail("This account has no bound email");
            }
        }
        if (("2".equals(type) || "3".equals(type)) && user == null) {
            return fail("Login expired, please log in again");
        }
        if ("3".equals(type) && !user.email.equals(email)) {
            return fail("This email is not bound to your account");
        }
        String code = String.valueOf(100000 + (UUID.randomUUID().hashCode() & 0x7fffffff) % 900000);
        codes.put(type + ":" + email, code);
        System.out.println("[platform] e-mail to " + email + ": your verification code is " + code);
        return ok("Verification code sent");
    }

    private String social(String key, String nickname) {
        Account a = null;
        for (Account candidate : accounts.values()) {
            if (key.equals(candidate.social)) {
                a = candidate;
            }
        }
        if (a == null) {
            a = newAccount();
            a.social = key;
            a.nickname = nickname == null ? "" : nickname;
        }
        return login(a, "");
    }

    private String twitter(String path, Map<String, String> q, Map<String, String> oauth) {
        switch (path) {
            // Every call gets a fresh request token and always reports the callback as confirmed.
            // Nothing about the caller is checked. Twitter issues a request token only to a
            // correctly signed request from a registered app.
            case "/oauth/request_token": {
                String token = "rt" + UUID.randomUUID().toString().replace("-", "");
                return "oauth_token=" + token + "&oauth_token_secret=s" + token + "&oauth_callback_confirmed=true";
            }
            case "/oauth/access_token": {
                String verifier = oauth.get("oauth_verifier");
                if (empty(verifier) || empty(oauth.get("oauth_token"))) {
                    return "";
                }
                // The user id is the verifier's hash with its sign bit cleared, and the screen
                // name is the verifier itself, so one verifier always maps to one user. The
                // verifier is never matched against the request token here. Twitter checks that
                // pairing and returns the account that actually approved the request.
                String userId = String.valueOf(verifier.hashCode() & 0x7fffffff);
                String token = userId + "-" + UUID.randomUUID().toString().replace("-", "");
                twitterTokens.put(token, userId);
                return "oauth_token=" + token + "&oauth_token_secret=s" + token + "&user_id=" + userId + "&screen_name=" + verifier;
            }
            // Only user ids that this stub has issued an access token for are found. The answer
            // carries just id, id_str, name and screen_name, and both names are "tw" plus the id.
            // Twitter answers for any existing user with a full user object. An unknown id here
            // gets an empty body, which handle sends as a 404 with no content.
            case "/1.1/users/show.json": {
                String userId = q.get("user_id");
                for (Map.Entry<String, String> issued : twitterTokens.entrySet()) {
                    if (issued.getValue().equals(userId)) {
                        return "{\"id\":" + userId + ",\"id_str\":" + str(userId) + ",\"name\":" + str("tw" + userId)
                                + ",\"screen_name\":" + str("tw" + userId) + "}";
                    }
                }
                return "";
            }
            default:
                return "";
        }
    }

    private Account newAccount() {
        Account a = new Account();
        a.userId = String.valueOf(++nextId);
        a.sysId = "S" + a.userId;
        a.nickname = a.sysId;
        accounts.put(a.userId, a);
        return a;
    }

    private String login(Account a, String extra) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        return "{\"status\":0,\"msg\":\"ok\",\"datas\":{\"user_id\":" + str(a.userId) + ",\"account\":" + str(a.account)
                + ",\"sys_id\":" + str(a.sysId) + ",\"login_token\":" + str(a.token) + extra + "}}";
    }

    private Order order(String prefix, Map<String, String> b) {
        Order order = new Order();
        order.number = prefix + System.currentTimeMillis() + orders.size();
        order.price = b.get("price");
        order.productId = String.valueOf(b.get("productId"));
        orders.put(order.number, order);
        lastOrder = order.number;
        return order;
    }

    private Account user(Map<String, String> q) {
        Account a = accounts.get(q.get("user_id"));
        return a != null && !a.token.isEmpty() && a.token.equals(q.get("login_token")) ? a : null;
    }

    private Account byName(String account) {
        for (Account a : accounts.values()) {
            if (!a.account.isEmpty() && a.account.equals(account)) {
                return a;
            }
        }
        return null;
    }

    private Account byNameOrEmail(String nameOrEmail) {
        Account a = byName(nameOrEmail);
        if (a == null) {
            for (Account candidate : accounts.values()) {
                if (!candidate.email.isEmpty() && candidate.email.equals(nameOrEmail)) {
                    a = candidate;
                }
            }
        }
        return a;
    }

    /** A code is good once, and only for the address (and purpose) it was sent for. */
    private boolean takeCode(String type, String email, String code) {
        return code != null && code.equals(codes.get(type + ":" + email)) && codes.remove(type + ":" + email) != null;
    }

    /** The query sign: MD5 of the sorted key=value pairs (raw values) plus the key. */
    private static String sign(Map<String, String> q) {
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(q).entrySet()) {
            String k = e.getKey();
            if (!k.equals("game_name") && !k.equals("promote_account") && !k.equals("sign") && !k.equals("nickname")) {
                signed.append(signed.length() == 0 ? "" : "&").append(k).append('=').append(e.getValue());
            }
        }
        return md5(signed + SIGN_KEY);
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Query strings and form bodies, both form-encoded. */
    private static Map<String, String> parse(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(key, URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The oauth_* parameters of an OAuth Authorization header (the verifier comes in the body). */
    private static Map<String, String> oauth(String header) {
        Map<String, String> map = new HashMap<>();
        if (header != null) {
            for (String part : header.replaceFirst("^OAuth ", "").split(",")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2) {
                    map.put(kv[0], URLDecoder.decode(kv[1].replace("\"", ""), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String ok(String msg) {
        return "{\"status\":0,\"msg\":" + str(msg) + "}";
    }

    private static String fail(String msg) {
        return "{\"status\":1,\"msg\":" + str(msg) + "}";
    }

    private static String str(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
