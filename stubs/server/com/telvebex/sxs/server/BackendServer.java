/*
 * Stand-in backend on 127.0.0.1 serving stubs/server/data.json (folder: property sxs.server.data). POST <base>/<path>,
 * JSON body, "Authorization: Bearer <token>" -> {"code":0,"message":"成功","data":...}; 700 = bad token.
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
import java.util.stream.*;

import static java.nio.charset.StandardCharsets.*;

public class BackendServer {
  static final Gson GSON = new GsonBuilder().serializeNulls().create();

  public static class User { String userId, phone, password; public String addr; Double longitude, latitude; }
  static class Order { String orerId, address, takenBy, takeTime; double longitude, latitude; }
  /** Tests may change the version and guides, and read the points the users stored. */
  public static class Data { public String version; public List<String> guides; List<Map<String, String>> banners; public List<User> users; List<Order> orders; }
  record Reply(int code, String message, Object data) {}
  record Row(String orerId, String address, double distance) {}
  record Page(List<Row> orderList, int totalPage) {}

  /** Replied as code and message; 404: Not Found. */
  static class Refusal extends RuntimeException {
    final int code;
    Refusal(int code, String message) { super(message); this.code = code; }
  }

  private final File dir = new File(System.getProperty("sxs.server.data", "stubs/server"));
  private final File uploads = new File("target/server-uploads");
  public final Data data;
  private final Map<String, User> tokens = new HashMap<>();
  private final Map<String, String> codes = new HashMap<>(); // phone -> last SMS code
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
      String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
      byte[] body = ex.getRequestBody().readAllBytes();
      if (!ex.getRequestMethod().equals("POST"))
        serveFile(ex, path.equals("app-download/app-release.apk") ? new File(dir, "files/app-release.apk") : picture(path));
      else {
        Reply reply;
        try {
          reply = new Reply(0, "成功", path.equals("kaptcha/uploadAndroid") ? upload(ex, body) : api(ex, path, body));
        } catch (Refusal r) {
          reply = new Reply(r.code, r.getMessage(), null);
        }
        if (reply.code == 404) notFound(ex);
        else send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(UTF_8));
      }
    } catch (RuntimeException | IOException e) {
      e.printStackTrace();
    }
  }

  private Object api(HttpExchange ex, String path, byte[] body) {
    JsonObject in = Objects.requireNonNullElseGet(GSON.fromJson(new String(body, UTF_8), JsonObject.class), JsonObject::new);
    return switch (path) {
      case "bizUser/sendcode" -> {
        String phone = need(str(in, "phone"), "手机号不能为空"), code = String.format("%06d", new Random().nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        yield null;
      }
      case "bizUser/registerCheck" -> {
        checkCode(in);
        yield null;
      }
      case "bizUser/register" -> {
        User u = new User();
        u.phone = checkCode(in);
        if (data.users.stream().anyMatch(x -> x.phone.equals(u.phone))) throw new Refusal(1, "手机号已注册");
        u.password = need(str(in, "password"), "密码不能为空");
        u.userId = String.valueOf(data.users.stream().mapToLong(x -> Long.parseLong(x.userId)).max().orElse(1000) + 1);
        data.users.add(u);
        yield session(u);
      }
      case "bizUser/login" -> session(data.users.stream()
          .filter(x -> x.phone.equals(str(in, "phone")) && x.password.equals(str(in, "password"))).findFirst().orElse(null));
      case "savePoint" -> {
        User u = user(ex, false);
        if (u != null) {
          u.longitude = num(in, "longitude");
          u.latitude = num(in, "latitude");
          u.addr = str(in, "addr");
        }
        yield null;
      }
      case "index" -> {
        double lon = num(in, "longitude"), lat = num(in, "latitude");
        ToDoubleFunction<Order> dist = o -> km(lon, lat, o.longitude, o.latitude);
        yield page(data.orders.stream().filter(o -> o.takenBy == null).sorted(Comparator.comparingDouble(dist)), in, dist);
      }
      case "orderList" -> {
        String id = user(ex, true).userId, from = str(in, "stime"), to = str(in, "etime");
        yield page(data.orders.stream().filter(o -> id.equals(o.takenBy))
            .filter(o -> o.takeTime.compareTo(from) >= 0 && (to.isEmpty() || o.takeTime.compareTo(to) <= 0))
            .sorted((a, b) -> b.takeTime.compareTo(a.takeTime)), in, o -> 0);
      }
      case "appEdition" -> Map.of("version", data.version);
      case "advertisementlist" -> Map.of("list", data.guides.stream().map(g -> Map.of("pictureUrl", g)).toList());
      case "homelist" -> Map.of("homeList", data.banners);
      case "userCenter/min" -> {
        User u = user(ex, true);
        yield Map.of("phone", u.phone, "orderCount", data.orders.stream().filter(o -> u.userId.equals(o.takenBy)).count());
      }
      default -> throw new Refusal(404, "Not Found");
    };
  }

  private String checkCode(JsonObject in) {
    String phone = need(str(in, "phone"), "手机号不能为空"), code = str(in, "verCode");
    if (!code.equals(codes.get(phone))) throw new Refusal(1, "验证码错误");
    return phone;
  }

  private Map<String, Object> session(User u) {
    if (u == null) throw new Refusal(1, "手机号或密码错误");
    String token = UUID.randomUUID().toString().replace("-", "");
    tokens.put(token, u);
    return Map.of("token", token, "userId", u.userId);
  }

  /** The token's user; null for no token unless {@code required}. */
  private User user(HttpExchange ex, boolean required) {
    String token = header(ex, "Authorization").replaceFirst("^\\s*(?i)bearer", "").trim();
    if (token.isEmpty() && !required) return null;
    if (!tokens.containsKey(token)) throw new Refusal(700, "登录已过期，请重新登录");
    return tokens.get(token);
  }

  /** Page pageNum (from 0), 10 orders a page. */
  private static Page page(Stream<Order> orders, JsonObject in, ToDoubleFunction<Order> dist) {
    List<Order> all = orders.toList();
    return new Page(all.stream().skip(Math.max((int) num(in, "pageNum"), 0) * 10L).limit(10)
        .map(o -> new Row(o.orerId, o.address, Math.round(dist.applyAsDouble(o) * 10) / 10.0)).toList(),
        (all.size() + 9) / 10);
  }

  /** Great-circle distance in km. */
  static double km(double lon1, double lat1, double lon2, double lat2) {
    double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
        * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
    return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(a)));
  }

  private static String str(JsonObject in, String key) {
    return in.get(key) instanceof JsonPrimitive p ? p.getAsString().trim() : "";
  }

  private static double num(JsonObject in, String key) {
    return in.get(key) instanceof JsonPrimitive p ? p.getAsDouble() : 0;
  }

  private static String need(String value, String message) {
    if (value.isEmpty()) throw new Refusal(1, message);
    return value;
  }

  private Object upload(HttpExchange ex, byte[] body) throws IOException {
    user(ex, true);
    String boundary = header(ex, "Content-Type").replaceFirst("^multipart/.*boundary=\"?([^\";]+).*|.*", "$1");
    // ISO-8859-1: one char per byte, so no byte is changed
    Matcher m = Pattern.compile("filename=\"[^\"]*?(\\.[A-Za-z0-9]+|)\".*?\r\n\r\n(.*?)\r\n--" + Pattern.quote(boundary),
        Pattern.DOTALL).matcher(new String(body, ISO_8859_1));
    if (boundary.isEmpty() || !m.find()) throw new Refusal(1, "没有上传文件");
    String name = "upload-" + UUID.randomUUID() + m.group(1).toLowerCase();
    uploads.mkdirs();
    Files.write(new File(uploads, name).toPath(), m.group(2).getBytes(ISO_8859_1));
    return Map.of("url", name);
  }

  /** kaptcha/<name>: an upload, else files/<name>; else a directory (Not Found). */
  private File picture(String path) {
    String name = path.replaceFirst("^kaptcha/", "");
    File f = new File(uploads, name);
    return name.equals(path) || name.contains("/") || name.contains("..") ? uploads : f.isFile() ? f : new File(dir, "files/" + name);
  }

  /** The file, or the part asked for with "Range: bytes=start-[end]". */
  private static void serveFile(HttpExchange ex, File f) throws IOException {
    if (!f.isFile()) { notFound(ex); return; }
    String name = f.getName(), type = name.endsWith(".apk") ? "application/vnd.android.package-archive"
        : Objects.toString(URLConnection.guessContentTypeFromName(name), "application/octet-stream");
    byte[] bytes = Files.readAllBytes(f.toPath());
    int len = bytes.length, status = 200;
    Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(header(ex, "Range"));
    if (m.matches() && Integer.parseInt(m.group(1)) < len) {
      int start = Integer.parseInt(m.group(1)), end = m.group(2).isEmpty() ? len - 1 : Math.min(Integer.parseInt(m.group(2)), len - 1);
      ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
      bytes = Arrays.copyOfRange(bytes, start, end + 1);
      status = 206;
    }
    send(ex, status, type, bytes);
  }

  private static String header(HttpExchange ex, String name) {
    return Objects.toString(ex.getRequestHeaders().getFirst(name), "");
  }

  private static void notFound(HttpExchange ex) throws IOException {
    send(ex, 404, "text/plain", "Not Found".getBytes(UTF_8));
  }

  private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, body.length);
    ex.getResponseBody().write(body);
  }
}
