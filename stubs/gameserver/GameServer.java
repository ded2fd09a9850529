/*
 * Stand-in for the game's server (stubs/): plain Java on the JDK's HTTP server, users kept in
 * memory. HTTP on 127.0.0.1:18080 (the manifest's SXY_BASE_URL and DYPNS_TOKEN_URL) answers the
 * token, login, bind, id-card and pay requests; HTTPS on port 443 answers the real-name check for
 * center.sdk-host.example, which stubs/hosts points here. Started by the tests and the start
 * command, never by the app.
 */
package gameserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.SSLContext;

public class GameServer {
    public static final int PORT = 18080;

    private static boolean started = false;
    private static final Map<String, Integer> users = new HashMap<>();
    private static final Map<Integer, String> idCards = new HashMap<>();
    private static final Set<String> tokens = new HashSet<>();
    private static final Set<Integer> banned = new HashSet<>();

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", GameServer::handle);
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        https.createContext("/sxycenter/auth/idcardCheck", GameServer::idcardCheck);
        https.start();
        started = true;
    }

    /** Later logins of this user are refused with code 1001. */
    public static synchronized void ban(int userid) {
        banned.add(userid);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/h5pay")) {
            String orderId = query(exchange).get("orderId");
            exchange.getResponseHeaders().add("Location", "weixin://wap/pay?prepayid=" + orderId);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        JsonObject req = body(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject resp;
        if (path.endsWith("/token")) {
            resp = req.has("platform") ? ok("token", UUID.randomUUID().toString()) : fail(1, "platform is missing");
        } else if (path.endsWith("/user/login")) {
            resp = login(req);
        } else if (path.endsWith("/user/guestToUser")) {
            Integer userid = users.get("guest:" + str(req, "guestUUID"));
            if (userid == null || str(req, "dypns_token").isEmpty()) {
                resp = fail(1, "游客账号不存在");
            } else {
                users.put("phone:" + str(req, "dypns_token"), userid);
                resp = ok("userid", String.valueOf(userid));
            }
        } else if (path.endsWith("/user/setIdCard")) {
            int userid = req.has("userid") ? req.get("userid").getAsInt() : 0;
            if (!users.containsValue(userid) || str(req, "identity_card").isEmpty()) {
                resp = fail(1, "用户不存在");
            } else {
                idCards.put(userid, str(req, "identity_card"));
                resp = ok("userid", String.valueOf(userid));
            }
        } else if (path.endsWith("/shop/sxyPay")) {
            String orderId = str(req, "orderId");
            if (!tokens.contains(str(req, "token")) || orderId.isEmpty()) {
                resp = fail(1, "未知订单");
            } else if ("alipay".equals(str(req, "payType"))) {
                resp = ok("orderStr", "out_trade_no=" + orderId + "&subject=order" + orderId);
            } else if ("wechat".equals(str(req, "payType"))) {
                resp = ok("h5_url", "http://127.0.0.1:" + PORT + "/h5pay?orderId=" + orderId);
            } else {
                resp = fail(1, "不支持的支付方式");
            }
        } else {
            resp = fail(404, "not found");
        }
        reply(exchange, resp);
    }

    private static JsonObject login(JsonObject req) {
        String way = str(req, "login_way");
        String credential;
        if ("1".equals(way)) {
            credential = str(req, "account").isEmpty() ? "" : "account:" + str(req, "account") + ":" + str(req, "password");
        } else if ("2".equals(way)) {
            credential = str(req, "dypns_token").isEmpty() ? "" : "phone:" + str(req, "dypns_token");
        } else if ("3".equals(way) && req.has("query")) {
            credential = str(req.getAsJsonObject("query"), "guestUUID").isEmpty() ? "" : "guest:" + str(req.getAsJsonObject("query"), "guestUUID");
        } else {
            credential = "";
        }
        if (credential.isEmpty()) {
            return fail(1, "缺少登录凭证");
        }
        int userid = users.computeIfAbsent(credential, k -> users.size() + 1);
        if (banned.contains(userid)) {
            return fail(1001, "账号已封禁");
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JsonObject resp = ok("token", token);
        JsonObject data = resp.getAsJsonObject("data");
        data.addProperty("userid", userid);
        if (idCards.containsKey(userid)) {
            data.addProperty("identity_card", idCards.get(userid));
        }
        return resp;
    }

    private static void idcardCheck(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String name = query.getOrDefault("name", "");
        String idCard = query.getOrDefault("idcard", "");
        JsonObject resp = new JsonObject();
        boolean valid = !name.trim().isEmpty() && isIdCard(idCard);
        resp.addProperty("Code", valid ? "0" : "1");
        resp.addProperty("Message", valid ? "一致" : "身份信息不一致");
        reply(exchange, resp);
    }

    /** 18 characters: 17 digits and the check character of GB 11643. */
    private static boolean isIdCard(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** A body is plain JSON, or JSON in the SDK's wire encoding: Base64 of two key bytes, then the data XORed with them. */
    private static JsonObject body(String body) {
        String text = body.trim();
        if (!text.startsWith("{")) {
            byte[] data = Base64.getMimeDecoder().decode(text);
            byte[] bytes = new byte[data.length - 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (data[i + 2] ^ data[i % 2]);
            }
            text = new String(bytes, StandardCharsets.UTF_8);
        }
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private static String str(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static JsonObject ok(String key, String value) {
        JsonObject data = new JsonObject();
        data.addProperty(key, value);
        JsonObject resp = new JsonObject();
        resp.addProperty("code", 0);
        resp.add("data", data);
        return resp;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject resp = new JsonObject();
        resp.addProperty("code", code);
        resp.addProperty("msg", msg);
        return resp;
    }

    private static void reply(HttpExchange exchange, JsonObject resp) throws IOException {
        byte[] bytes = resp.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
