/*
 * Stand-in for the app's backend (not rebuilt here): a small JDK HttpServer on 127.0.0.1 that
 * answers every API call the app makes, from stubs/server/data.json (folder overridable with the
 * system property sxs.server.data). Users, tokens, SMS codes and points live in memory.
 * API calls are POST <base>/<path> with a JSON body and "Authorization: Bearer <token>"; replies
 * are always {"code":0,"message":"成功","data":...} (non-zero code = refusal, 700 = bad token).
 */
package com.telvebex.sxs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.*;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    static final int PAGE_SIZE = 10;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    static class User { String userId, phone, password, addr; Double longitude, latitude; }
    static class Order { String orerId, address, takenBy, takeTime; double longitude, latitude; }
    /** What the server holds; tests may change the version and guides. */
    public static class Data { public String version; public List<String> guides; List<Map<String, String>> banners; List<User> users; List<Order> orders; }

    /** A refusal: answered as HTTP 200 with this code and message. */
    static class Refusal extends RuntimeException {
        final int code;
        Refusal(int code, String message) { super(message); this.code = code; }
        Refusal(String message) { this(1, message); }
    }

    private final File dir = new File(System.getProperty("sxs.server.data", "stubs/server"));
    private final File uploads = new File("target/server-uploads");
    public final Data data;
    private final Map<String, String> tokens = new HashMap<>(); // token -> userId
    private final Map<String, String> codes = new HashMap<>();  // phone -> last SMS code
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    public BackendServer(int port) {
        try (Reader r = new InputStreamReader(new FileInputStream(new File(dir, "data.json")), UTF_8)) {
            data = GSON.fromJson(r, Data.class);
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
    }

    public BackendServer start() { server.start(); return this; }
    public int getPort() { return server.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }
    public void stop() { server.stop(0); }
    public synchronized String codeFor(String phone) { return codes.get(phone); }

    public static void main(String[] args) {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println(s.baseUrl());
    }

    // ---- dispatch ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (ex.getRequestMethod().equals("GET")) {
                if (path.startsWith("kaptcha/")) servePicture(ex, path.substring(8));
                else if (path.equals("app-download/app-release.apk")) serveApk(ex);
                else send(ex, 404, "text/plain", "Not Found".getBytes(UTF_8));
                return;
            }
            if (!ex.getRequestMethod().equals("POST")) { send(ex, 404, "text/plain", "Not Found".getBytes(UTF_8)); return; }
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                Object result = path.equals("kaptcha/uploadAndroid") ? upload(ex, body) : api(ex, path, json(body));
                if (result == NOT_FOUND) { send(ex, 404, "text/plain", "Not Found".getBytes(UTF_8)); return; }
                reply.put("code", 0); reply.put("message", "成功"); reply.put("data", result);
            } catch (Refusal r) {
                reply.put("code", r.code); reply.put("message", r.getMessage()); reply.put("data", null);
            }
            send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(UTF_8));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace(); // the exchange is closed; the client sees a dropped connection
        }
    }

    private static final Object NOT_FOUND = new Object();

    private Object api(HttpExchange ex, String path, JsonObject in) {
        switch (path) {
            case "bizUser/sendcode": {
                String phone = need(str(in, "phone"), "手机号不能为空");
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return null;
            }
            case "bizUser/registerCheck":
                checkCode(in);
                return null;
            case "bizUser/register": {
                String phone = checkCode(in);
                if (findUser(u -> u.phone.equals(phone)) != null) throw new Refusal("手机号已注册");
                User u = new User();
                u.phone = phone;
                u.password = need(str(in, "password"), "密码不能为空");
                u.userId = String.valueOf(data.users.stream().mapToLong(x -> Long.parseLong(x.userId)).max().orElse(1000) + 1);
                data.users.add(u);
                return session(u);
            }
            case "bizUser/login": {
                String phone = str(in, "phone"), password = str(in, "password");
                User u = findUser(x -> x.phone.equals(phone) && x.password.equals(password));
                if (u == null) throw new Refusal("手机号或密码错误");
                return session(u);
            }
            case "savePoint": {
                User u = user(ex, false);
                if (u != null) {
                    u.longitude = num(in, "longitude");
                    u.latitude = num(in, "latitude");
                    u.addr = str(in, "addr");
                }
                return null;
            }
            case "index": {
                double lon = num(in, "longitude"), lat = num(in, "latitude");
                List<Order> open = new ArrayList<>();
                for (Order o : data.orders) if (o.takenBy == null) open.add(o);
                open.sort(Comparator.comparingDouble((Order o) -> km(lon, lat, o.longitude, o.latitude)));
                return page(open, (int) num(in, "pageNum"), o -> km(lon, lat, o.longitude, o.latitude));
            }
            case "orderList": {
                User u = user(ex, true);
                String from = date(str(in, "stime")), to = date(str(in, "etime"));
                List<Order> mine = new ArrayList<>();
                for (Order o : data.orders) {
                    if (!u.userId.equals(o.takenBy) || o.takeTime == null) continue;
                    if (!from.isEmpty() && o.takeTime.compareTo(from) < 0) continue;
                    if (!to.isEmpty() && o.takeTime.compareTo(to) > 0) continue;
                    mine.add(o);
                }
                mine.sort(Comparator.comparing((Order o) -> o.takeTime).reversed());
                return page(mine, (int) num(in, "pageNum"), o -> 0.0);
            }
            case "appEdition":
                return Map.of("version", data.version);
            case "advertisementlist": {
                List<Object> list = new ArrayList<>();
                for (String g : data.guides) list.add(Map.of("pictureUrl", g));
                return Map.of("list", list);
            }
            case "homelist":
                return Map.of("homeList", data.banners);
            case "userCenter/min": {
                User u = user(ex, true);
                long n = data.orders.stream().filter(o -> u.userId.equals(o.takenBy)).count();
                return Map.of("phone", u.phone, "orderCount", n);
            }
            default:
                return NOT_FOUND;
        }
    }

    // ---- helpers for the API ----

    private String checkCode(JsonObject in) {
        String phone = need(str(in, "phone"), "手机号不能为空");
        String code = str(in, "verCode");
        if (code.isEmpty() || !code.equals(codes.get(phone))) throw new Refusal("验证码错误");
        return phone;
    }

    private Map<String, Object> session(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.userId);
        return Map.of("token", token, "userId", u.userId);
    }

    /** The user acting, from the bearer token; null when no token and {@code required} is false. */
    private User user(HttpExchange ex, boolean required) {
        String auth = Objects.toString(ex.getRequestHeaders().getFirst("Authorization"), "").trim();
        String token = auth.replaceFirst("^(?i)bearer", "").trim();
        if (token.isEmpty() && !required) return null;
        String id = tokens.get(token);
        User u = id == null ? null : findUser(x -> x.userId.equals(id));
        if (u == null) throw new Refusal(700, "登录已过期，请重新登录");
        return u;
    }

    private User findUser(Predicate<User> p) {
        return data.users.stream().filter(p).findFirst().orElse(null);
    }

    private static Map<String, Object> page(List<Order> all, int pageNum, java.util.function.ToDoubleFunction<Order> dist) {
        List<Object> list = new ArrayList<>();
        int from = Math.max(pageNum, 0) * PAGE_SIZE;
        for (int i = from; i < Math.min(from + PAGE_SIZE, all.size()); i++) {
            Order o = all.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orerId", o.orerId);
            m.put("address", o.address);
            m.put("distance", Math.round(dist.applyAsDouble(o) * 10) / 10.0);
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderList", list);
        m.put("totalPage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return m;
    }

    /** Great-circle distance in km. */
    static double km(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static JsonObject json(byte[] body) {
        String s = new String(body, UTF_8).trim();
        if (s.isEmpty()) return new JsonObject();
        try {
            JsonObject o = GSON.fromJson(s, JsonObject.class);
            return o == null ? new JsonObject() : o;
        } catch (RuntimeException e) {
            throw new Refusal("请求格式错误");
        }
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    private static double num(JsonObject in, String key) {
        String s = str(in, key);
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Refusal("参数错误: " + key);
        }
    }

    private static String need(String value, String message) {
        if (value.isEmpty()) throw new Refusal(message);
        return value;
    }

    /** A bound "yyyy-MM-dd" (a longer date-time is cut to its date). */
    private static String date(String s) { return s.length() > 10 ? s.substring(0, 10) : s; }

    // ---- files ----

    private Object upload(HttpExchange ex, byte[] body) throws IOException {
        user(ex, true);
        String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) throw new Refusal("没有上传文件");
        String delim = "--" + type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        String all = new String(body, ISO_8859_1); // one char per byte, so offsets are byte offsets
        for (int at = all.indexOf(delim); at >= 0; ) {
            int headStart = at + delim.length();
            if (all.startsWith("--", headStart)) break; // closing delimiter
            int headEnd = all.indexOf("\r\n\r\n", headStart);
            int next = all.indexOf("\r\n" + delim, headEnd + 4);
            if (headEnd < 0 || next < 0) break;
            String head = all.substring(headStart, headEnd);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (m.find()) {
                String ext = m.group(1).replaceAll("^.*?(\\.[A-Za-z0-9]+)?$", "$1").toLowerCase();
                String name = "upload-" + UUID.randomUUID() + ext;
                uploads.mkdirs();
                Files.write(new File(uploads, name).toPath(), all.substring(headEnd + 4, next).getBytes(ISO_8859_1));
                return Map.of("url", name);
            }
            at = next + 2;
        }
        throw new Refusal("没有上传文件");
    }

    private void servePicture(HttpExchange ex, String name) throws IOException {
        File f = new File(uploads, name);
        if (!f.isFile()) f = new File(dir, "files/" + name);
        if (name.contains("/") || name.contains("\\") || name.startsWith(".") || !f.isFile()) {
            send(ex, 404, "text/plain", "Not Found".getBytes(UTF_8));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "gif" -> "image/gif";
            case "webp" -> "image/webp";
            default -> "application/octet-stream";
        };
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private void serveApk(HttpExchange ex) throws IOException {
        File f = new File(dir, "files/app-release.apk");
        if (!f.isFile()) { send(ex, 404, "text/plain", "Not Found".getBytes(UTF_8)); return; }
        byte[] bytes = Files.readAllBytes(f.toPath());
        String type = "application/vnd.android.package-archive";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        java.util.regex.Matcher m = range == null ? null
                : java.util.regex.Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            send(ex, 200, type, bytes);
            return;
        }
        int len = bytes.length, start, end;
        if (m.group(1).isEmpty()) { // suffix range: the last N bytes
            start = (int) Math.max(0, len - Long.parseLong(m.group(2)));
            end = len - 1;
        } else {
            start = (int) Math.min(Long.parseLong(m.group(1)), Integer.MAX_VALUE);
            end = m.group(2).isEmpty() ? len - 1 : (int) Math.min(Long.parseLong(m.group(2)), len - 1);
        }
        if (start >= len || start > end) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
        send(ex, 206, type, Arrays.copyOfRange(bytes, start, end + 1));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
