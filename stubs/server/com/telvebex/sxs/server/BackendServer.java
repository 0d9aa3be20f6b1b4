/*
 * Stand-in for the app's backend: a JDK HttpServer on 127.0.0.1 serving stubs/server/data.json
 * (folder: system property sxs.server.data); users, tokens, SMS codes and points live in memory.
 * API calls are POST <base>/<path> with a JSON body and "Authorization: Bearer <token>"; replies
 * are {"code":0,"message":"成功","data":...} (non-zero code = refusal, 700 = bad token).
 */
package com.telvebex.sxs.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.function.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.toList;

public class BackendServer {
    static final int PAGE_SIZE = 10;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    static class User { String userId, phone, password, addr; Double longitude, latitude; }
    static class Order { String orerId, address, takenBy, takeTime; double longitude, latitude; }
    /** What the server holds; tests may change the version and guides. */
    public static class Data { public String version; public List<String> guides; List<Map<String, String>> banners; List<User> users; List<Order> orders; }
    record Reply(int code, String message, Object data) {}
    record Row(String orerId, String address, double distance) {}
    record Page(List<Row> orderList, int totalPage) {}

    /** A refusal: answered as HTTP 200 with this code and message (404: answered as Not Found). */
    static class Refusal extends RuntimeException {
        final int code;
        Refusal(int code, String message) { super(message); this.code = code; }
        Refusal(String message) { this(1, message); }
    }

    private final File dir = new File(System.getProperty("sxs.server.data", "stubs/server"));
    private final File uploads = new File("target/server-uploads");
    public final Data data;
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();  // phone -> last SMS code
    private final HttpServer server;

    public BackendServer(int port) {
        try {
            data = GSON.fromJson(Files.readString(new File(dir, "data.json").toPath()), Data.class);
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
        System.out.println(new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start().baseUrl());
    }

    private synchronized void handle(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", ""), method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (method.equals("GET") && path.startsWith("kaptcha/")) servePicture(ex, path.substring(8));
            else if (method.equals("GET") && path.equals("app-download/app-release.apk")) serveApk(ex);
            else if (!method.equals("POST")) notFound(ex);
            else {
                Reply reply;
                try {
                    reply = new Reply(0, "成功", path.equals("kaptcha/uploadAndroid") ? upload(ex, body) : api(ex, path, json(body)));
                } catch (Refusal r) {
                    reply = new Reply(r.code, r.getMessage(), null);
                } catch (JsonParseException | NumberFormatException e) {
                    reply = new Reply(1, "请求格式错误", null);
                }
                if (reply.code == 404) notFound(ex);
                else send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace(); // the exchange is closed; the client sees a dropped connection
        }
    }

    private Object api(HttpExchange ex, String path, JsonObject in) {
        switch (path) {
            case "bizUser/sendcode":
                String phone = need(str(in, "phone"), "手机号不能为空"), code = String.format("%06d", new Random().nextInt(1_000_000));
                codes.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return null;
            case "bizUser/registerCheck":
                checkCode(in);
                return null;
            case "bizUser/register": {
                User u = new User();
                u.phone = checkCode(in);
                if (findUser(x -> x.phone.equals(u.phone)) != null) throw new Refusal("手机号已注册");
                u.password = need(str(in, "password"), "密码不能为空");
                u.userId = String.valueOf(data.users.stream().mapToLong(x -> Long.parseLong(x.userId)).max().orElse(1000) + 1);
                data.users.add(u);
                return session(u);
            }
            case "bizUser/login":
                return session(findUser(x -> x.phone.equals(str(in, "phone")) && x.password.equals(str(in, "password"))));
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
                ToDoubleFunction<Order> dist = o -> km(lon, lat, o.longitude, o.latitude);
                return page(data.orders.stream().filter(o -> o.takenBy == null).sorted(Comparator.comparingDouble(dist)).collect(toList()), in, dist);
            }
            case "orderList": {
                String id = user(ex, true).userId, from = str(in, "stime"), to = str(in, "etime");
                return page(data.orders.stream()
                        .filter(o -> id.equals(o.takenBy) && o.takeTime != null)
                        .filter(o -> (from.isEmpty() || o.takeTime.compareTo(from) >= 0) && (to.isEmpty() || o.takeTime.compareTo(to) <= 0))
                        .sorted(Comparator.comparing((Order o) -> o.takeTime).reversed()).collect(toList()), in, o -> 0);
            }
            case "appEdition":
                return Map.of("version", data.version);
            case "advertisementlist":
                return Map.of("list", data.guides.stream().map(g -> Map.of("pictureUrl", g)).collect(toList()));
            case "homelist":
                return Map.of("homeList", data.banners);
            case "userCenter/min": {
                User u = user(ex, true);
                return Map.of("phone", u.phone, "orderCount", data.orders.stream().filter(o -> u.userId.equals(o.takenBy)).count());
            }
            default:
                throw new Refusal(404, "Not Found");
        }
    }

    private String checkCode(JsonObject in) {
        String phone = need(str(in, "phone"), "手机号不能为空"), code = str(in, "verCode");
        if (code.isEmpty() || !code.equals(codes.get(phone))) throw new Refusal("验证码错误");
        return phone;
    }

    private Map<String, Object> session(User u) {
        if (u == null) throw new Refusal("手机号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return Map.of("token", token, "userId", u.userId);
    }

    /** The user acting, from the bearer token; null when no token and {@code required} is false. */
    private User user(HttpExchange ex, boolean required) {
        String token = Objects.toString(ex.getRequestHeaders().getFirst("Authorization"), "").trim().replaceFirst("^(?i)bearer", "").trim();
        if (token.isEmpty() && !required) return null;
        User u = tokens.get(token);
        if (u == null) throw new Refusal(700, "登录已过期，请重新登录");
        return u;
    }

    private User findUser(Predicate<User> p) {
        return data.users.stream().filter(p).findFirst().orElse(null);
    }

    private static Page page(List<Order> all, JsonObject in, ToDoubleFunction<Order> dist) {
        return new Page(all.stream().skip(Math.max((int) num(in, "pageNum"), 0) * PAGE_SIZE).limit(PAGE_SIZE)
                .map(o -> new Row(o.orerId, o.address, Math.round(dist.applyAsDouble(o) * 10) / 10.0)).collect(toList()),
                (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /** Great-circle distance in km. */
    static double km(double lon1, double lat1, double lon2, double lat2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static JsonObject json(byte[] body) {
        JsonObject o = GSON.fromJson(new String(body, UTF_8), JsonObject.class);
        return o == null ? new JsonObject() : o;
    }

    private static String str(JsonObject in, String key) {
        return in.get(key) instanceof JsonPrimitive p ? p.getAsString().trim() : "";
    }

    private static double num(JsonObject in, String key) {
        return in.get(key) instanceof JsonPrimitive p ? p.getAsDouble() : 0;
    }

    private static String need(String value, String message) {
        if (value.isEmpty()) throw new Refusal(message);
        return value;
    }

    private Object upload(HttpExchange ex, byte[] body) throws IOException {
        user(ex, true);
        String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
        String boundary = type.replaceFirst("^multipart/.*boundary=\"?([^\";]+).*", "$1");
        // ISO-8859-1 maps bytes to chars one to one, so the file's bytes come back unchanged
        Matcher m = Pattern.compile("filename=\"[^\"]*?(\\.[A-Za-z0-9]+)?\".*?\r\n\r\n(.*?)\r\n--" + Pattern.quote(boundary),
                Pattern.DOTALL).matcher(new String(body, ISO_8859_1));
        if (boundary.equals(type) || !m.find()) throw new Refusal("没有上传文件");
        String name = "upload-" + UUID.randomUUID() + Objects.toString(m.group(1), "").toLowerCase();
        uploads.mkdirs();
        Files.write(new File(uploads, name).toPath(), m.group(2).getBytes(ISO_8859_1));
        return Map.of("url", name);
    }

    /** An uploaded picture, else one from files/. */
    private void servePicture(HttpExchange ex, String name) throws IOException {
        File f = new File(uploads, name);
        if (!f.isFile()) f = new File(dir, "files/" + name);
        if (name.contains("/") || name.contains("..") || !f.isFile()) { notFound(ex); return; }
        String type = Objects.toString(URLConnection.guessContentTypeFromName(name), "application/octet-stream");
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    /** The APK, or the part asked for by a "Range: bytes=start-[end]" header. */
    private void serveApk(HttpExchange ex) throws IOException {
        File f = new File(dir, "files/app-release.apk");
        if (!f.isFile()) { notFound(ex); return; }
        byte[] bytes = Files.readAllBytes(f.toPath());
        String type = "application/vnd.android.package-archive";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(Objects.toString(ex.getRequestHeaders().getFirst("Range"), ""));
        int len = bytes.length, start = m.matches() ? Integer.parseInt(m.group(1)) : len;
        int end = start >= len || m.group(2).isEmpty() ? len - 1 : Math.min(Integer.parseInt(m.group(2)), len - 1);
        if (start > end) { send(ex, 200, type, bytes); return; } // no usable range: the whole file
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
        send(ex, 206, type, Arrays.copyOfRange(bytes, start, end + 1));
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain", "Not Found".getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
