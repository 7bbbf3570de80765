/*
 * Replacement for the app's API server, which can't be had: serves the app's calls (post list and
 * view, reward fetch and claim, images) on loopback from stubs/server/data.json, keeping counts and
 * per-device state in memory. Started by the tests, or on its own with main().
 */
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    private static final Path DIR = Paths.get("stubs/server");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject data;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Path images = DIR.resolve("images").toAbsolutePath().normalize();
    /**
     * device_id -> user id, pk_id -> devices that viewed it, reward id -> devices that claimed it.
     */
    private final Map<String, String> userIds = new HashMap<>();
    private final Map<String, Set<String>> views = new HashMap<>();
    private final Map<String, Set<String>> claims = new HashMap<>();

    private StubServer(int port, JsonObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool = Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Binds 127.0.0.1:port (0 = any free port) and serves data until stop().
     */
    public static StubServer start(int port, JsonObject data) {
        try {
            return new StubServer(port, data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads stubs/server/data.json (relative to the working directory, the repo root).
     */
    public static JsonObject loadData() {
        try (Reader r = Files.newBufferedReader(DIR.resolve("data.json"), UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, loadData());
        System.out.println("StubServer on http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = null;
            int status = 200;
            String type = "application/json; charset=utf-8";
            if (path.startsWith("/images/") && method.equals("GET")) {
                Path f = images.resolve(path.substring(8)).normalize();
                if (f.startsWith(images) && Files.isRegularFile(f)) {
                    body = Files.readAllBytes(f);
                    type = "image/png";
                }
            } else if (path.startsWith("/api/") && method.equals("POST")) {
                Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8));
                JsonObject answer = api(path.substring(5), ex.getRequestHeaders().getFirst("app_token"),
                        ex.getRequestHeaders().getFirst("app_package"), form);
                if (answer != null) {
                    body = GSON.toJson(answer).getBytes(UTF_8);
                }
            }
            if (body == null) {
                status = 404;
                type = "text/plain";
                body = "Not found".getBytes(UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        return form;
    }

    /**
     * The answer to /api/<call>, or null for an unknown call.
     */
    private synchronized JsonObject api(String call, String token, String pkg, Map<String, String> f) {
        boolean posts = call.equals("post_list") || call.equals("post_view");
        if (!posts && !call.equals("rewards") && !call.equals("claim")) {
            return null;
        }
        boolean list = call.equals("post_list") || call.equals("rewards");
        String device = f.getOrDefault("device_id", "");
        JsonObject out = new JsonObject();
        out.addProperty(posts ? "result" : "success", false);
        JsonObject maintenance = object(data, "maintenance");
        JsonObject moved = object(data, "moved");
        if (!text(data, "app_token").equals(token) || !text(data, "app_package").equals(pkg)) {
            out.addProperty("code", 500);
            out.addProperty("message", text(data, "token_message"));
        } else if (maintenance != null) {
            out.addProperty("code", 503);
            out.addProperty("message", text(maintenance, "message"));
            out.addProperty("image", imageUrl(text(maintenance, "image")));
        } else if (list && compareVersions(f.getOrDefault("app_version", ""), text(data, "min_version")) < 0) {
            out.addProperty("code", 204);
            out.addProperty("message", text(data, "update_message"));
            out.addProperty("package_name", text(data, "package_name"));
            out.addProperty("download_url", text(data, "download_url"));
        } else if (list && moved != null) {
            out.addProperty("code", 404);
            out.addProperty("download_url", text(data, "download_url"));
            out.add("data", moved.deepCopy());
        } else if (call.equals("post_list")) {
            postList(out, device);
        } else if (call.equals("post_view")) {
            JsonObject post = find(data.getAsJsonArray("posts"), "pk_id", f.get("pk_id"));
            if (post == null) {
                out.addProperty("message", "Unknown post");
            } else {
                views.computeIfAbsent(text(post, "pk_id"), k -> new HashSet<>()).add(device);
                out.addProperty("result", true);
                out.addProperty("view_count", count(post, "views", views));
            }
        } else if (call.equals("rewards")) {
            rewards(out, device);
        } else {
            JsonObject reward = find(data.getAsJsonArray("rewards"), "id", f.get("id"));
            if (!text(data, "app_id").equals(f.get("app_id")) || !secret(device).equals(f.get("app_secret"))) {
                out.addProperty("message", "Invalid app credentials");
            } else if (reward == null) {
                out.addProperty("message", "Unknown reward");
            } else {
                claims.computeIfAbsent(text(reward, "id"), k -> new HashSet<>()).add(device);
                out.addProperty("success", true);
                out.addProperty("count", count(reward, "claims", claims));
            }
        }
        return out;
    }

    private void postList(JsonObject out, String device) {
        out.addProperty("result", true);
        out.addProperty("user_id", userIds.computeIfAbsent(device, d -> String.valueOf(1001 + userIds.size())));
        out.addProperty("package_name", text(data, "package_name"));
        out.addProperty("download_url", text(data, "download_url"));
        for (String key : new String[] {"others_settings", "fb_ads", "gl_ads", "my_ads"}) {
            if (object(data, key) != null) {
                out.add(key, data.get(key).deepCopy());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("posts")) {
            JsonObject post = withImageUrls(e.getAsJsonObject().deepCopy()).getAsJsonObject();
            post.addProperty("view_count", count(post, "views", views));
            post.remove("views");
            list.add(post);
        }
        out.add("data", list);
    }

    private void rewards(JsonObject out, String device) {
        out.addProperty("success", true);
        out.addProperty("app_id", text(data, "app_id"));
        out.addProperty("app_secret", secret(device));
        JsonObject settings = object(data, "reward_settings");
        if (settings != null) {
            for (Map.Entry<String, JsonElement> e : settings.entrySet()) {
                out.add(e.getKey(), withImageUrls(e.getValue().deepCopy()));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("rewards")) {
            JsonObject reward = withImageUrls(e.getAsJsonObject().deepCopy()).getAsJsonObject();
            reward.addProperty("count", count(reward, "claims", claims));
            reward.addProperty("claimed", claims.getOrDefault(text(reward, "id"), Set.of()).contains(device) ? "1" : "0");
            reward.remove("claims");
            list.add(reward);
        }
        out.add("rewards", list);
    }

    /**
     * The base count under baseKey plus the devices counted for this item, as a string.
     */
    private static String count(JsonObject item, String baseKey, Map<String, Set<String>> seen) {
        String id = text(item, item.has("pk_id") ? "pk_id" : "id");
        return String.valueOf(item.get(baseKey).getAsInt() + seen.getOrDefault(id, Set.of()).size());
    }

    /**
     * The per-device secret: a hash of the device id and the data's secret.
     */
    private String secret(String device) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((device + ":" + text(data, "secret")).getBytes(UTF_8));
            return HexFormat.of().formatHex(hash, 0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Turns every "image"/"ad_image" name inside e into a full URL on this server.
     */
    private JsonElement withImageUrls(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if ((m.getKey().equals("image") || m.getKey().equals("ad_image")) && m.getValue().isJsonPrimitive()) {
                    m.setValue(new JsonPrimitive(imageUrl(m.getValue().getAsString())));
                } else {
                    withImageUrls(m.getValue());
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                withImageUrls(c);
            }
        }
        return e;
    }

    private String imageUrl(String name) {
        return name.isEmpty() || name.contains("://") ? name : "http://127.0.0.1:" + port() + "/images/" + name;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (text(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject object(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /**
     * Compares dotted versions number by number ("1.10" > "1.9"; a missing part counts as 0).
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(number(x, i), number(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        return i < parts.length && parts[i].trim().matches("\\d{1,9}") ? Integer.parseInt(parts[i].trim()) : 0;
    }
}
