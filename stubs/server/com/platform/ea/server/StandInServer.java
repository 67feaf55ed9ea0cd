// Stand-in for the app's server: the portal's afterloan AppApi, the card upload, the update download, the H5 pages
// and images, and the business-card recognition service (no OCR). Runs on the JDK's com.sun.net.httpserver and
// answers from stubs/server/data.json (users, companies, monitor items, trends, version) plus the state it keeps
// (tokens, read marks, corner counts, uploaded cards).
package com.platform.ea.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer implements HttpHandler {
    private static final int PAGE_SIZE = 10;
    private static final Pattern NAME = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject version;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> companies = new LinkedHashMap<>();
    private final List<JsonObject> items = new ArrayList<>();
    private final List<JsonObject> trends = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Set<Integer>> reads = new HashMap<>();
    private final Map<String, byte[]> cards = new HashMap<>();
    private final byte[] apk;
    private final LocalDateTime now = LocalDateTime.now().withNano(0);

    private StandInServer(int port) throws IOException {
        JsonObject data;
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        version = data.getAsJsonObject("version");
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            users.put(str(user, "phone"), user);
            Set<Integer> read = new HashSet<>();
            for (JsonElement id : user.getAsJsonArray("read")) {
                read.add(id.getAsInt());
            }
            reads.put(str(user, "phone"), read);
        }
        for (JsonElement e : data.getAsJsonArray("companies")) {
            companies.put(str(e.getAsJsonObject(), "organizational_union_no"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("monitorItems")) {
            items.add(e.getAsJsonObject());
        }
        // create_time is relative to the start: daysAgo days back at the given time. While today's latest
        // time is still to come, today's times are scaled into the part of the day that has passed, so
        // they keep their order, stay today and are never later than now.
        long nowSecond = now.toLocalTime().toSecondOfDay(), latest = Math.max(nowSecond, 1);
        for (JsonElement e : data.getAsJsonArray("trends")) {
            if (e.getAsJsonObject().get("daysAgo").getAsInt() == 0) {
                latest = Math.max(latest, LocalTime.parse(str(e.getAsJsonObject(), "time")).toSecondOfDay());
            }
        }
        for (JsonElement e : data.getAsJsonArray("trends")) {
            JsonObject t = e.getAsJsonObject();
            int daysAgo = t.remove("daysAgo").getAsInt();
            long second = LocalTime.parse(t.remove("time").getAsString()).toSecondOfDay();
            LocalDateTime at = now.toLocalDate().minusDays(daysAgo)
                    .atTime(LocalTime.ofSecondOfDay(daysAgo == 0 ? second * nowSecond / latest : second));
            t.addProperty("create_time", at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            trends.add(t);
        }
        Collections.sort(trends, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = str(b, "create_time").compareTo(str(a, "create_time"));
                return c != 0 ? c : a.get("id").getAsInt() - b.get("id").getAsInt(); // lower id first, as data.json lists them
            }
        });
        apk = makeApk();
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.setExecutor(pool);
        http.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in server at " + s.baseUrl());
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String bcrHost() {
        return "http://127.0.0.1:" + port();
    }

    public String baseUrl() {
        return bcrHost() + "/portal";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- accessors for tests ----

    public synchronized boolean isTokenLive(String token) {
        return token != null && tokens.containsKey(token);
    }

    public synchronized void endSession(String token) {
        tokens.remove(token);
    }

    public synchronized byte[] storedCard(String phone) {
        return cards.get(phone);
    }

    public synchronized boolean isRead(String phone, int trendId) {
        return reads.containsKey(phone) && reads.get(phone).contains(trendId);
    }

    /** Sets the newest version on offer; flag "1" optional, "2" forced. */
    public synchronized void setVersion(int versionCode, String updateFlag) {
        version.addProperty("versionCode", versionCode);
        version.addProperty("update_flag", updateFlag);
    }

    // ---- dispatch ----

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/BCRService/BCR_VCF2")) {
                byte[] body = readAll(ex.getRequestBody());
                if (body.length == 0) {
                    send(ex, 400, "text/plain;charset=UTF-8", "empty body".getBytes(StandardCharsets.UTF_8));
                } else {
                    StringBuilder md5 = new StringBuilder();
                    for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                        md5.append(String.format("%02x", b));
                    }
                    send(ex, 200, "text/plain;charset=UTF-8", ("size=" + body.length + ";md5=" + md5).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/portal/download/app.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (path.matches("/portal/h5/views/afterloan/\\w+\\.html")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                        + "<body><h3>" + name + "</h3><p>stand-in page</p></body></html>";
                send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/portal/images/[\\w.-]+\\.png")) {
                send(ex, 200, "image/png", png(path.hashCode() & 0xffffff));
            } else if (path.startsWith("/portal/openapi/")) {
                api(ex, path.substring("/portal/openapi/".length()));
            } else {
                sendJson(ex, 404, obj("status", "404", "msg", "not found"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendJson(ex, 500, obj("status", "500", "msg", String.valueOf(e)));
            } catch (Exception ignored) {
                // headers already sent
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String rest) throws IOException {
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        readParams(ex, params, files);
        String name = rest.startsWith("afterloan/AppApi/") ? rest.substring("afterloan/AppApi/".length()) : rest;
        if (name.equals("login")) {
            sendJson(ex, 200, login(params));
            return;
        }
        String token = ex.getRequestHeaders().getFirst("X-JWT-Token");
        String phone = token == null ? null : tokens.get(token);
        if (name.equals("cornerVerifyRequest")) {
            sendJson(ex, 200, obj("code", phone != null ? "1001" : "1002"));
            return;
        }
        if (name.equals("loginOut") && phone == null) {
            // logging out an ended session (the app does so after a 401) succeeds all the same
            sendJson(ex, 200, obj("status", "0", "msg", "ok"));
            return;
        }
        if (phone == null) {
            sendJson(ex, 401, obj("status", "401", "msg", "认证失败，用户认证令牌失效"));
            return;
        }
        JsonObject user = users.get(phone);
        if (rest.equals("upload/") || rest.equals("upload")) {
            if (params.get("$clientType") == null) {
                sendJson(ex, 403, obj("status", "403", "msg", "缺少参数$clientType"));
            } else if (!"AppAddCustomerCard".equals(params.get("$upload")) || !files.containsKey("mFile") || files.get("mFile").length == 0) {
                sendJson(ex, 200, obj("status", "1", "msg", "未收到名片文件"));
            } else {
                cards.put(phone, files.get("mFile"));
                sendJson(ex, 200, obj("status", "0", "msg", "ok"));
            }
            return;
        }
        String host = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + port()) + "/portal";
        Object answer;
        switch (name) {
            case "loginOut":
                tokens.remove(token);
                answer = obj("status", "0", "msg", "ok");
                break;
            case "checkVersion":
                if (version.get("versionCode").getAsInt() > intParam(params, "versionCode", 0)) {
                    answer = obj("code", 0, "update_flag", str(version, "update_flag"), "version_desc", str(version, "version_desc"),
                            "app_version", str(version, "app_version"), "release_date", str(version, "release_date"),
                            "down_url", host + "/download/app.apk");
                } else {
                    answer = obj("code", 0, "update_flag", "0");
                }
                break;
            case "getShowNumByCurrentUserId":
                answer = user.getAsJsonObject("corners");
                break;
            case "getMessageCountsByCurrentUserId":
                answer = obj("counts", count(userTrends(phone, new HashMap<String, String>()), phone, 0));
                break;
            case "cornerClickByCurrentUserId": {
                String[] keys = {"message_num", "credit_num", "loan_num"};
                int menu = intParam(params, "menuType", 0);
                if (menu < 1 || menu > 3) {
                    answer = obj("status", -1, "msg", "未知的菜单类型");
                } else {
                    user.getAsJsonObject("corners").addProperty(keys[menu - 1], 0);
                    answer = obj("status", 0, "msg", "ok");
                }
                break;
            }
            case "getTrendsListByCurrentUserId": {
                List<JsonObject> list = userTrends(phone, params);
                JsonArray page = new JsonArray();
                for (JsonObject t : page(list, intParam(params, "pageNumber", 1))) {
                    page.add(trendJson(t, phone, host));
                }
                answer = page;
                break;
            }
            case "readTrend":
            case "getTrend": {
                JsonObject t = null;
                for (JsonObject c : userTrends(phone, new HashMap<String, String>())) {
                    if (c.get("id").getAsInt() == intParam(params, "statusId", -1)) {
                        t = c;
                    }
                }
                if (t == null) {
                    sendJson(ex, 404, obj("status", "1", "msg", "动态不存在"));
                    return;
                }
                if (name.equals("readTrend")) {
                    reads.get(phone).add(t.get("id").getAsInt());
                    answer = obj("status", 0, "msg", "ok");
                } else {
                    answer = trendJson(t, phone, host);
                }
                break;
            }
            case "getDhTotalDataByCurrentUserId": {
                List<JsonObject> all = userTrends(phone, new HashMap<String, String>());
                int today = 0;
                for (JsonObject t : all) {
                    today += str(t, "create_time").startsWith(now.toLocalDate().toString()) ? 1 : 0;
                }
                JsonArray monitor = new JsonArray();
                for (JsonObject item : items) {
                    JsonObject m = item.deepCopy();
                    m.addProperty("counts", count(ofItem(all, item), phone, 0));
                    monitor.add(m);
                }
                answer = obj("totalNotifications", all.size(), "todayNotifications", today,
                        "totalUnread", count(all, phone, 0), "defaultMonitorItems", monitor);
                break;
            }
            case "getCompListByCurrentUserId": {
                String search = params.get("companyName") == null ? "" : params.get("companyName");
                for (String prev = null; !search.equals(prev); ) {
                    prev = search;
                    search = decode(search);
                }
                List<JsonObject> matched = new ArrayList<>();
                for (JsonElement org : user.getAsJsonArray("monitors")) {
                    JsonObject c = companies.get(org.getAsString());
                    if (str(c, "all_name").contains(search.trim())) {
                        matched.add(c);
                    }
                }
                JsonArray list = new JsonArray();
                for (JsonObject c : page(matched, intParam(params, "pageNumber", 1))) {
                    JsonObject row = header(c);
                    List<JsonObject> ts = userTrends(phone, paramsOf("organizational_union_no", str(c, "organizational_union_no")));
                    row.addProperty("counts", count(ts, phone, 0));
                    row.addProperty("read_counts", count(ts, phone, 1));
                    row.addProperty("allcounts", ts.size());
                    list.add(row);
                }
                answer = obj("compcounts", matched.size(), "messagelist", list);
                break;
            }
            case "getCompItemListByCurrentUserId":
            case "getCompInfo": {
                JsonObject c = companies.get(String.valueOf(params.get("organizational_union_no")));
                if (c == null) {
                    sendJson(ex, 404, obj("status", "1", "msg", "企业不存在"));
                    return;
                }
                JsonObject o;
                if (name.equals("getCompInfo")) {
                    o = c.getAsJsonObject("info").deepCopy();
                    o.addProperty("company_name", str(c, "all_name"));
                    o.addProperty("comp_type", str(c, "comp_type"));
                    o.addProperty("organizational_union_no", str(c, "organizational_union_no"));
                } else {
                    o = header(c);
                    List<JsonObject> ts = userTrends(phone, paramsOf("organizational_union_no", str(c, "organizational_union_no")));
                    JsonArray contents = new JsonArray();
                    for (JsonObject item : items) {
                        JsonObject m = item.deepCopy();
                        m.addProperty("counts", ofItem(ts, item).size());
                        m.addProperty("organizational_union_no", str(c, "organizational_union_no"));
                        m.addProperty("all_name", str(c, "all_name"));
                        m.addProperty("comp_type", str(c, "comp_type"));
                        contents.add(m);
                    }
                    o.add("contents", contents);
                }
                answer = o;
                break;
            }
            case "uploadFile": {
                byte[] bytes = null;
                try {
                    bytes = Base64.getMimeDecoder().decode(String.valueOf(params.get("fileData")).replace(' ', '+'));
                } catch (IllegalArgumentException ignored) {
                    // not Base64
                }
                if (params.get("fileData") == null || bytes == null || bytes.length == 0) {
                    answer = obj("status", -1, "msg", "文件内容为空");
                } else {
                    cards.put(phone, bytes);
                    answer = obj("status", 0, "msg", "ok");
                }
                break;
            }
            default:
                sendJson(ex, 404, obj("status", "404", "msg", "unknown api " + name));
                return;
        }
        sendJson(ex, 200, answer);
    }

    private JsonObject login(Map<String, String> params) {
        JsonObject user = users.get(String.valueOf(params.get("username")));
        byte[] block = null;
        try {
            block = Base64.getMimeDecoder().decode(String.valueOf(params.get("password")).replace(' ', '+'));
        } catch (IllegalArgumentException ignored) {
            // not Base64
        }
        if (user == null || params.get("password") == null || block == null || block.length != 64) {
            return obj("status", "1", "msg", "用户名或密码错误");
        }
        String token = new BigInteger(160, random).toString(36);
        tokens.put(token, str(user, "phone"));
        return obj("status", "0", "msg", "登录成功", "token", token, "username", str(user, "phone"),
                "truename", str(user, "truename"), "userId", str(user, "userId"), "orgUserRefs", user.get("orgUserRefs"));
    }

    // ---- trends and companies ----

    /** The user's trends (newest first) after the filters organizational_union_no, item_type, item_id, isRead. */
    private List<JsonObject> userTrends(String phone, Map<String, String> params) {
        Set<String> monitored = new HashSet<>();
        for (JsonElement org : users.get(phone).getAsJsonArray("monitors")) {
            monitored.add(org.getAsString());
        }
        int isRead = intParam(params, "isRead", 2);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : trends) {
            boolean read = reads.get(phone).contains(t.get("id").getAsInt());
            if (monitored.contains(str(t, "organizational_union_no")) && matches(params, t, "organizational_union_no")
                    && matches(params, t, "item_type") && matches(params, t, "item_id")
                    && (isRead == 2 || (isRead == 1) == read)) {
                out.add(t);
            }
        }
        return out;
    }

    private static boolean matches(Map<String, String> params, JsonObject t, String key) {
        String want = params.get(key);
        return want == null || want.isEmpty() || want.equals(str(t, key));
    }

    private static List<JsonObject> ofItem(List<JsonObject> ts, JsonObject item) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : ts) {
            if (sameItem(t, item)) {
                out.add(t);
            }
        }
        return out;
    }

    private static boolean sameItem(JsonObject t, JsonObject item) {
        return str(t, "item_type").equals(str(item, "item_type")) && str(t, "item_id").equals(str(item, "item_id"));
    }

    /** Number of trends read (read = 1) or unread (read = 0) by the user. */
    private int count(List<JsonObject> ts, String phone, int read) {
        int n = 0;
        for (JsonObject t : ts) {
            n += reads.get(phone).contains(t.get("id").getAsInt()) == (read == 1) ? 1 : 0;
        }
        return n;
    }

    private static <T> List<T> page(List<T> all, int pageNumber) {
        int from = Math.max(0, (pageNumber - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private JsonObject trendJson(JsonObject t, String phone, String host) {
        JsonObject o = t.deepCopy();
        JsonObject c = companies.get(str(t, "organizational_union_no"));
        for (JsonObject item : items) {
            if (sameItem(t, item)) {
                o.addProperty("item_name", str(item, "item_name"));
            }
        }
        if (o.has("article")) {
            o.addProperty("article", gson.toJson(t.get("article")));
        }
        if (o.has("url") && str(o, "url").startsWith("/")) {
            o.addProperty("url", host + str(o, "url"));
        }
        o.addProperty("all_name", str(c, "all_name"));
        o.addProperty("comp_type", Integer.parseInt(str(c, "comp_type")));
        o.addProperty("qxb_comp_id", str(c, "qxb_comp_id"));
        o.addProperty("is_read", reads.get(phone).contains(t.get("id").getAsInt()) ? 1 : 0);
        return o;
    }

    /** The company summary shared by the company list and the monitor-item header. */
    private static JsonObject header(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"company_no", "all_name", "comp_type", "qxb_comp_id", "org_no", "organizational_union_no",
                "oper_name", "status", "start_date", "regist_capi", "s_date"}) {
            o.add(k, c.get(k));
        }
        return o;
    }

    // ---- request and response plumbing ----

    private static void readParams(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!m.find()) {
                return;
            }
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + m.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher n = NAME.matcher(split < 0 ? "" : part.substring(0, split));
                if (!n.find()) {
                    continue;
                }
                String value = part.substring(split + 4);
                byte[] bytes = (value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value)
                        .getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, split).contains("filename=")) {
                    files.put(n.group(1), bytes);
                } else {
                    params.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    private static void parseForm(String s, Map<String, String> params) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (!pair.isEmpty()) {
                params.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static int intParam(Map<String, String> params, String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key).trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Map<String, String> paramsOf(String key, String value) {
        Map<String, String> m = new HashMap<>();
        m.put(key, value);
        return m;
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private void sendJson(HttpExchange ex, int code, Object o) throws IOException {
        send(ex, code, "application/json;charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(b.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- generated files ----

    /** A small zip (an APK is one) of 48 KB, so a download shows progress. */
    private static byte[] makeApk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/payload.bin"));
            byte[] payload = new byte[48 * 1024];
            new Random(42).nextBytes(payload);
            zip.write(payload);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** A 32x32 PNG: a solid square of the given colour with a white diagonal. */
    private static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 32; y++) {
            raw.write(0);
            for (int x = 0; x < 32; x++) {
                int c = x == y ? 0xffffff : rgb;
                raw.write(c >> 16);
                raw.write(c >> 8 & 0xff);
                raw.write(c & 0xff);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 32, 0, 0, 0, 32, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
