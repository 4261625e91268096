/*
 * Stand-in for the SDK's own backend server (the config's logUrl), which cannot be had: a small
 * HTTP server on 127.0.0.1 that answers every path the app posts to from what the app sent before
 * (users from login tokens, orders, role reports, real-name state), keeps it in memory and logs
 * each request as "[backend] <path> <fields>". Orders stay unpaid unless a test calls markPaid.
 */
package com.dorrivan.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubBackend {

    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    /** A UC session id "uc.<accountId>.<n>". */
    private static final Pattern UC_SESSION = Pattern.compile("uc\\.(.+)\\.\\d+");
    private static final int VIP_LEVEL = 5;

    private record Reply(int status, String type, byte[] body) {}

    private static final class User {
        final String account, id;
        String token;
        int logins, type, minutes;

        User(String account, String id) {
            this.account = account;
            this.id = id;
        }
    }

    private static final class Order {
        final Map<String, String> fields;
        boolean paid, reported;

        Order(Map<String, String> fields) {
            this.fields = fields;
        }
    }

    private final String appId, logKey, logSecret, base;
    private final int port;
    private HttpServer server;
    private ExecutorService executor;

    private final List<String> requests = new ArrayList<>();
    private final Map<String, Map<String, String>> last = new HashMap<>();
    private final Map<String, User> usersByAccount = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Map<String, String>> roles = new HashMap<>();
    private boolean wapPay, confined;
    private int refuseCode, updateVersion = -1;
    private String refuseMessage, updateContent = "";

    /** Reads appId, logKey, logSecret and logUrl (whose port it listens on). */
    public StubBackend(Properties appConfig) {
        appId = appConfig.getProperty("appId");
        logKey = appConfig.getProperty("logKey");
        logSecret = appConfig.getProperty("logSecret");
        port = URI.create(appConfig.getProperty("logUrl")).getPort();
        base = "http://127.0.0.1:" + port + "/";
    }

    public synchronized void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Every request so far as "<path> <k=v&...>", path without the leading slash ("api/login"). */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized boolean received(String path) {
        return last.containsKey(path);
    }

    /** The fields (query and form) of the latest request to path, or null. */
    public synchronized Map<String, String> lastRequest(String path) {
        return last.get(path);
    }

    public synchronized void markPaid(String transactionId) {
        orders.get(transactionId).paid = true;
    }

    public synchronized void setPayWay(boolean wapPay, boolean confined) {
        this.wapPay = wapPay;
        this.confined = confined;
    }

    /** api/order answers code/message from now on; code 0 accepts orders again. */
    public synchronized void refuseOrders(int code, String message) {
        refuseCode = code;
        refuseMessage = message;
    }

    /** api/versionVerify offers this version when it is greater than the app's. */
    public synchronized void offerUpdate(int gameVersion, String content) {
        updateVersion = gameVersion;
        updateContent = content;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> fields = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), fields);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
        Reply r;
        try {
            r = answer(path, fields, ex.getRemoteAddress().getAddress().getHostAddress());
        } catch (Exception e) {
            r = new Reply(500, HTML, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length);
        ex.getResponseBody().write(r.body);
        ex.close();
    }

    /** Form fields (application/x-www-form-urlencoded, UTF-8), as HttpConnectionUtil.buildParams writes them. */
    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            into.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private synchronized Reply answer(String path, Map<String, String> f, String client) throws JSONException {
        String line = path + " " + join(f);
        System.out.println("[backend] " + line);
        requests.add(line);
        last.put(path, f);
        switch (path) {
            case "sdk.ip.php":
                return json(obj("status", 1, "ip", client));
            case "api/login":
                return login(f);
            case "api/order":
                return order(f);
            case "api/payway":
                return payWay(f);
            case "api/submitInit":
            case "api/submitLogin":
            case "api/submitEntergame":
                return signed(f, appId + v(f, "source") + v(f, "advChannel") + f.getOrDefault("exInfo", "") + logKey)
                        ? ok(new JSONObject()) : badSign();
            case "api/reportRoleInfo":
                if (!signed(f, v(f, "userId") + v(f, "advChannel") + v(f, "roleId") + v(f, "roleBalance") + v(f, "level")
                        + v(f, "vipLevel") + v(f, "thirdGameZoneId") + v(f, "submitType") + logSecret)) {
                    return badSign();
                }
                roles.put(v(f, "roleId"), f);
                return ok(new JSONObject());
            case "api/selectRoleVipStatus":
                if (!signed(f, v(f, "advChannel") + logKey + v(f, "roleId") + logSecret)) {
                    return badSign();
                }
                return ok(vipLevel(f) >= VIP_LEVEL
                        ? obj("status", true, "url", base + "cs/vip?roleId=" + URLEncoder.encode(v(f, "roleId"), StandardCharsets.UTF_8))
                        : obj("status", false));
            case "api/getVipStatus": {
                if (!signed(f, v(f, "userId") + logKey + v(f, "roleId") + v(f, "gameZoneId") + logSecret)) {
                    return badSign();
                }
                int vip = vipLevel(f);
                // potential: a role one or two levels short of VIP
                return ok(obj("is_vip", vip >= VIP_LEVEL, "vip_level", String.valueOf(vip),
                        "potential", vip >= VIP_LEVEL - 2 && vip < VIP_LEVEL ? "1" : "0"));
            }
            case "api/versionVerify": {
                if (!signed(f, v(f, "gameVersion") + v(f, "advChannel") + appId + logKey + logSecret)) {
                    return badSign();
                }
                int sent = Integer.parseInt(v(f, "gameVersion"));
                boolean need = updateVersion > sent;
                return ok(obj("needUpdate", need, "gameVersion", need ? updateVersion : sent,
                        "downloadUrl", need ? base + "update.apk" : "", "content", need ? updateContent : ""));
            }
            case "api/reportLog":
                return ok(new JSONObject());
            case "antiIndulgence/getLoginTime":
            case "antiIndulgence/verified":
            case "antiIndulgence/changeUserType":
            case "antiIndulgence/submitOnline":
                return antiAddiction(path.substring("antiIndulgence/".length()), f);
            case "minigame/getOrderStatus": {
                if (!signed(f, "appId=" + appId + "&time=" + v(f, "time") + "&transactionIds=" + v(f, "transactionIds") + logKey)) {
                    return badSign();
                }
                JSONArray list = new JSONArray();
                for (String id : v(f, "transactionIds").split(",")) {
                    Order o = orders.get(id);
                    if (o != null) {
                        // "transationId" is the key OrderStatusInquiry reads; money in yuan
                        list.put(obj("transationId", id, "status", o.paid ? 1 : 0, "isReport", o.reported,
                                "money", Double.parseDouble(o.fields.get("money"))));
                    }
                }
                return ok(list);
            }
            case "minigame/markOrder":
                if (!signed(f, "appId=" + appId + "&time=" + v(f, "time") + "&transactionIds=" + v(f, "transactionIds")
                        + "&userId=" + v(f, "userId") + logKey)) {
                    return badSign();
                }
                for (String id : v(f, "transactionIds").split(",")) {
                    if (orders.containsKey(id)) {
                        orders.get(id).reported = true;
                    }
                }
                return ok(new JSONObject());
            case "privacy.html":
                return page("隐私政策", "本游戏仅为提供服务收集必要的设备信息。");
            case "agreement.html":
                return page("用户协议", "使用本游戏即表示您同意本协议。");
            case "cs/vip":
                return page("VIP客服", "尊敬的VIP玩家（角色 " + v(f, "roleId") + "），专属客服为您服务。");
            case "wappay": {
                Order o = orders.get(v(f, "transactionId"));
                if (o == null) {
                    break;
                }
                return page("支付", o.fields.get("productName") + " ￥" + o.fields.get("money")
                        + " <button onclick=\"DybInterface.onResult(JSON.stringify({transactionId:'"
                        + v(f, "transactionId") + "'}))\">完成</button>");
            }
            case "update.apk":
                return new Reply(200, "application/vnd.android.package-archive",
                        ("stand-in apk, gameVersion " + updateVersion + "\n").repeat(2048).getBytes(StandardCharsets.UTF_8));
            default:
                break;
        }
        return new Reply(404, HTML, "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private Reply login(Map<String, String> f) throws JSONException {
        String token = v(f, "token");
        if (!signed(f, token + v(f, "advChannel") + logKey)) {
            return badSign();
        }
        Matcher uc = UC_SESSION.matcher(token);
        String account = token.startsWith("{") ? new JSONObject(token).optString("uid") : uc.matches() ? uc.group(1) : token;
        User u = usersByAccount.get(account);
        boolean isNew = u == null;
        if (isNew) {
            u = new User(account, String.valueOf(100001 + usersByAccount.size()));
            usersByAccount.put(account, u);
            usersById.put(u.id, u);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.logins++;
        return ok(obj("userId", u.id, "token", u.token, "thirdId", account, "isRegister", isNew,
                "extension", obj("logins", u.logins).toString(), "accountToken", token));
    }

    private Reply order(Map<String, String> f) throws JSONException {
        if (!signed(f, v(f, "userId") + v(f, "productId") + v(f, "channel") + v(f, "gameZoneId") + v(f, "roleId")
                + v(f, "gameOrderId") + v(f, "money") + logKey + f.getOrDefault("currency", "") + logSecret)) {
            return badSign();
        }
        if (refuseCode != 0) {
            return fail(refuseCode, refuseMessage);
        }
        User u = usersById.get(v(f, "userId"));
        if (u == null) {
            return fail(404, "用户不存在");
        }
        String id = String.format(Locale.US, "DYB%d%04d", System.currentTimeMillis() / 1000, orders.size() + 1);
        orders.put(id, new Order(f));
        // The UC pay parameters that SDKImpl.pay passes on, signed like a channel order
        String amount = String.format(Locale.US, "%.2f", Double.parseDouble(v(f, "money")));
        String callbackInfo = f.getOrDefault("cpPrivateInfo", "");
        String notifyUrl = base + "notify/uc";
        JSONObject exInfo = obj("callbackInfo", callbackInfo, "amount", amount, "accountId", u.account, "cpOrderId", id,
                "notifyUrl", notifyUrl, "sign", md5("accountId=" + u.account + "&amount=" + amount + "&callbackInfo="
                        + callbackInfo + "&cpOrderId=" + id + "&notifyUrl=" + notifyUrl + logSecret));
        return ok(obj("transactionId", id, "money", v(f, "money"), "oExInfo", exInfo.toString(),
                "channelProduct", f.getOrDefault("productId", "")));
    }

    private Reply payWay(Map<String, String> f) throws JSONException {
        if (!signed(f, v(f, "userId") + logKey + logSecret)) {
            return badSign();
        }
        String id = v(f, "transactionId");
        if (!orders.containsKey(id)) {
            return fail(404, "订单不存在");
        }
        return ok(obj("confineChannelPay", confined, "isWapPay", wapPay, "exInfo", base + "wappay?transactionId=" + id));
    }

    /** Real-name type and minutes left per user; every request signed md5(sorted "k=v&..." + logSecret). */
    private Reply antiAddiction(String op, Map<String, String> f) throws JSONException {
        Map<String, String> sorted = new TreeMap<>(f);
        sorted.remove("sign");
        sorted.put("appKey", logKey);
        if (!signed(f, join(sorted) + logSecret)) {
            return badSign();
        }
        User u = usersById.get(v(f, "userId"));
        if (u == null) {
            return fail(404, "用户不存在");
        }
        if (op.equals("verified")) {
            if (f.getOrDefault("name", "").trim().isEmpty()) {
                return fail(400, "请输入真实姓名");
            }
            int age = age(v(f, "idCard"));
            if (age < 0) {
                return fail(400, "身份证号码格式错误");
            }
            setType(u, age >= 18 ? 1 : age < 8 ? 2 : age < 16 ? 3 : 4);
        } else if (op.equals("changeUserType")) {
            setType(u, Integer.parseInt(v(f, "userType")));
        } else if (op.equals("submitOnline") && u.minutes != -1) {
            u.minutes = Math.max(0, u.minutes - Integer.parseInt(v(f, "onlineTime")));
        }
        return ok(obj("userType", u.type, "onlineTime", u.minutes,
                "msg", u.minutes < 0 ? "您已实名认证，游戏时间不受限制" : "您今日剩余游戏时间" + u.minutes + "分钟"));
    }

    /** Adults play without limit, minors get 60 minutes, the unverified none. */
    private static void setType(User u, int type) {
        u.type = type;
        u.minutes = type == 1 ? -1 : type == 0 ? 0 : 60;
    }

    /** Age in years from an 18-digit id number (GB 11643-1999 check digit, real birth date), or -1. */
    private static int age(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        if (Character.toUpperCase(id.charAt(17)) != "10X98765432".charAt(sum % 11)) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? -1 : Period.between(birth, LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return -1;
        }
    }

    private int vipLevel(Map<String, String> f) {
        Map<String, String> role = roles.get(v(f, "roleId"));
        return role == null ? 0 : Integer.parseInt(role.getOrDefault("vipLevel", "0"));
    }

    /** "k=v&k=v" in the map's order. */
    private static String join(Map<String, String> f) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) {
            s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return s.toString();
    }

    /** A field as the app's sign code appends it: absent fields (null values are not sent) give "null". */
    private static String v(Map<String, String> f, String key) {
        return String.valueOf(f.get(key));
    }

    private static boolean signed(Map<String, String> f, String text) {
        return md5(text).equals(f.get("sign"));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject obj(Object... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static Reply json(JSONObject o) {
        return new Reply(200, JSON, o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok(Object data) throws JSONException {
        return json(obj("code", 200, "error_msg", "", "data", data));
    }

    /** Errors carry an empty data object too: registerRealName reads data before it looks at the code. */
    private static Reply fail(int code, String message) throws JSONException {
        return json(obj("code", code, "error_msg", message, "data", new JSONObject()));
    }

    private static Reply badSign() throws JSONException {
        return fail(403, "签名错误");
    }

    private static Reply page(String title, String body) {
        return new Reply(200, HTML, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
