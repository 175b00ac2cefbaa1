/*
 * Stand-in for the SDK's own account and order server, which cannot be had here. It is not part of
 * the SDK: tests, the example and `main` start it on 127.0.0.1 at the port of config.properties'
 * url. Everything lives in memory and every reply is computed from the requests it got: accounts
 * with the MD5 passwords the SDK sends, guests, tokens, codes for password reset and phone login
 * (printed, and readable through lastCode), orders with transaction ids and charges by purchase
 * token. Replies have the shape the SDK parses: {"code", "msg", "error_msg", "token", "data"}.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class AccountServer {

    public static final int PORT = 18080;

    /** Third-party logins the init reply enables (3003 Google, 3004 Facebook). */
    public volatile String thirdArr = "3003,3004";
    /** How order/create tells the SDK to pay: "google", "url" or "app". */
    public volatile String payWay = "google";

    private final HttpServer http;
    private final Map<String, Account> byName = new HashMap<>();
    private final Map<Integer, Account> byId = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private final Set<String> chargedTokens = new HashSet<>();
    private final Set<String> consumedTokens = new HashSet<>();
    private final Random random = new Random();

    static class Account {
        int userId;
        String userName, password = "", email = "", phoneNumber = "", thirdPartyId = "", token = "";
        int userType = 1, accountType;
        long onlineTime;
    }

    public AccountServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        AccountServer server = new AccountServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        server.start();
        System.out.println("stand-in account server on http://127.0.0.1:" + server.http.getAddress().getPort() + "/");
    }

    public AccountServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code sent for a phone number or an account name. */
    public synchronized String lastCode(String who) {
        return codes.get(who);
    }

    /** The parameters of the last request to a path such as "user/loginOut". */
    public synchronized Map<String, String> lastRequest(String path) {
        return lastRequests.get(path);
    }

    /** An order by transaction id, with "status" created, charged or consumed. */
    public synchronized Map<String, String> order(String transactionId) {
        return orders.get(transactionId);
    }

    /** Adds an email and a phone number to an account, as a player does in the user center. */
    public synchronized void bindContact(String userName, String email, String phone) {
        Account account = byName.get(userName);
        account.email = email;
        account.phoneNumber = phone;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String body;
        String type = "application/json";
        synchronized (this) {
            lastRequests.put(path, params);
            if (path.equals("center/index") || path.equals("pay/page")) {
                type = "text/html";
                body = "<html><body><p>" + path + "</p>"
                        + "<button onclick=\"android.getClient('2')\">switch</button>"
                        + "<button onclick=\"android.getClient('1')\">close</button></body></html>";
            } else {
                try {
                    body = reply(path, params).toString();
                } catch (JSONException e) {
                    body = "{\"code\":500,\"msg\":\"" + e.getMessage() + "\"}";
                }
            }
        }
        System.out.println("[server] " + path + " " + params + " -> " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject reply(String path, Map<String, String> p) throws JSONException {
        Account account;
        switch (path) {
            case "user/submitInit":
                return ok(null, new JSONObject().put("isAbroad", "1").put("thirdArr", thirdArr));
            case "user/login":
                account = byName.get(p.get("userName"));
                if (account == null) {
                    return error(105, "account does not exist");
                }
                if (!account.password.equals(p.get("password"))) {
                    return error(102, "wrong password");
                }
                return login(account);
            case "user/register":
                String name = p.get("userName");
                boolean guest = "2".equals(p.get("operator"));
                if (guest) {
                    name = "guest" + (100000 + byId.size() + 1);
                } else if (name == null || name.isEmpty()) {
                    return error(103, "user name missing");
                } else if (byName.containsKey(name)) {
                    return error(101, "user name taken");
                }
                account = create(name, p.get("password"), guest ? 0 : 1, intOf(p.get("accountType")));
                account.email = value(p.get("email"));
                return login(account);
            case "user/thirdPlatformLogin":
                account = byName.get(p.get("userName"));
                if (account == null) {
                    account = create(p.get("userName"), p.get("password"), 1, intOf(p.get("accountType")));
                    account.thirdPartyId = value(p.get("thirdPartyId"));
                    account.email = value(p.get("email"));
                } else if (!account.password.equals(p.get("password"))) {
                    return error(102, "wrong password");
                }
                return login(account);
            case "user/forgetPwd":
                account = byName.get(p.get("userName"));
                if (account == null) {
                    return error(105, "account does not exist");
                }
                if (account.email.isEmpty() && account.phoneNumber.isEmpty()) {
                    return error(106, "no email or phone bound to the account");
                }
                String key = UUID.randomUUID().toString();
                newCode(account.userName);
                codes.put(key, account.userName);
                return ok(null, new JSONObject().put("email", account.email).put("phoneNumber", account.phoneNumber)
                        .put("userId", account.userId).put("key", key));
            case "user/resetPassword":
                account = byId.get(intOf(p.get("userId")));
                if (account == null || !account.userName.equals(codes.get(p.get("key")))) {
                    return error(105, "account does not exist");
                }
                if (!p.get("verifyCode").equals(codes.get(account.userName))) {
                    return error(107, "wrong verification code");
                }
                account.password = p.get("password");
                codes.remove(p.get("key"));
                return ok(null, new JSONObject());
            case "user/sendSMS":
                String phone = value(p.get("phone"));
                if (!phone.matches("\\d{11}")) {
                    return error(108, "invalid phone number");
                }
                newCode(phone);
                return ok(null, new JSONObject());
            case "user/verifyPhoneLogin":
                phone = value(p.get("phone"));
                if (codes.get(phone) == null || !codes.get(phone).equals(p.get("verifyNum"))) {
                    return error(107, "wrong verification code");
                }
                codes.remove(phone);
                account = byName.get(phone);
                if (account == null) {
                    account = create(phone, "", 1, 2);
                    account.phoneNumber = phone;
                }
                return login(account);
            case "user/loginOut":
                account = byId.get(intOf(p.get("userId")));
                if (account == null) {
                    return error(104, "unknown user");
                }
                account.onlineTime += intOf(p.get("onlineTime"));
                account.token = "";
                return ok(null, new JSONObject().put("onlineTime", account.onlineTime));
            case "user/bindZone":
            case "user/submitGameUserInfo":
                return byId.containsKey(intOf(p.get("userId"))) ? ok(null, new JSONObject()) : error(104, "unknown user");
            case "order/create":
                if (!byId.containsKey(intOf(p.get("userId")))) {
                    return error(104, "unknown user");
                }
                String transactionId = "T" + System.currentTimeMillis() + random.nextInt(1000);
                Map<String, String> order = new HashMap<>(p);
                order.put("status", "created");
                orders.put(transactionId, order);
                JSONObject data = new JSONObject().put("transactionId", transactionId)
                        .put("channelProduct", value(p.get("productId"))).put("publicKey", "stand-in-key");
                if (payWay.equals("url")) {
                    data.put("url", "http://127.0.0.1:" + http.getAddress().getPort() + "/pay/page?transactionId=" + transactionId);
                } else if (payWay.equals("app")) {
                    data.put("classPath", "com.example.pay.PayActivity").put("packagePath", "com.example.pay");
                }
                return ok(null, data);
            case "order/googleCharge":
                order = orders.get(p.get("transactionId"));
                String token = value(p.get("purchaseToken"));
                if (order == null) {
                    return error(203, "unknown transaction");
                }
                if (token.isEmpty() || !chargedTokens.add(token)) {
                    return error(202, "purchase token already charged");
                }
                order.put("status", "charged");
                order.put("purchaseToken", token);
                order.put("googleOrderId", value(p.get("orderId")));
                return ok(null, new JSONObject().put("transactionId", p.get("transactionId")));
            case "order/googleConsumer":
                token = value(p.get("purchaseToken"));
                if (!chargedTokens.contains(token) || !consumedTokens.add(token)) {
                    return error(203, "purchase token not charged or already consumed");
                }
                for (Map<String, String> charged : orders.values()) {
                    if (token.equals(charged.get("purchaseToken"))) {
                        charged.put("status", "consumed");
                    }
                }
                return ok(null, new JSONObject());
            default:
                return error(404, "no such endpoint: " + path);
        }
    }

    private Account create(String name, String password, int userType, int accountType) {
        Account account = new Account();
        account.userId = byId.size() + 1;
        account.userName = name;
        account.password = value(password);
        account.userType = userType;
        account.accountType = accountType;
        byName.put(name, account);
        byId.put(account.userId, account);
        return account;
    }

    private JSONObject login(Account account) throws JSONException {
        account.token = UUID.randomUUID().toString().replace("-", "");
        JSONObject data = new JSONObject().put("userId", account.userId).put("userName", account.userName)
                .put("email", account.email).put("emailValid", account.email.isEmpty() ? 0 : 1)
                .put("userType", account.userType).put("accountType", account.accountType)
                .put("clientDate", String.valueOf(System.currentTimeMillis()))
                .put("phoneNumber", account.phoneNumber).put("thirdPartyId", account.thirdPartyId);
        return ok(account.token, data).put("firstLogin", account.onlineTime == 0);
    }

    private void newCode(String who) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(who, code);
        System.out.println("[server] verification code for " + who + ": " + code);
    }

    private static JSONObject ok(String token, JSONObject data) throws JSONException {
        return new JSONObject().put("code", 200).put("msg", "ok").put("error_msg", "")
                .put("token", token == null ? "" : token).put("data", data);
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("msg", message).put("error_msg", message);
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
