// Stand-in for the wallpaper API server (the app's https://api.example/ and
// https://wallpapers.example/ hosts, POST /wallpaper/api/v1/<name>.php with form params).
// A small working server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1. Its content
// comes from the data folder stubs/wallpaperapi/data (system property "wallpaperapi.data"):
// catalog.json and the image/video files under files/, served at GET /files/<name>.
// Start: java -cp <classes>:<gson.jar> wallpaperapi.WallpaperApiServer [port]  (default 8765).
package wallpaperapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WallpaperApiServer {

    static final String API = "/wallpaper/api/v1/";

    private final int requestedPort;
    private final File dataDir;
    private final JsonObject catalog;
    private final Gson gson = new Gson();
    private HttpServer server;

    // What the app sent, kept in memory for tests.
    private final Map<String, String> users = new ConcurrentHashMap<>();          // device id -> u_id
    private final Map<String, Set<String>> favorites = new ConcurrentHashMap<>(); // u_id -> img ids
    private final Map<String, String> deviceTokens = new ConcurrentHashMap<>();   // u_id -> token
    private final List<Map<String, String>> userData = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, int[]> counts = new ConcurrentHashMap<>();          // img id -> {views, downloads}
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public WallpaperApiServer(int port) {
        this.requestedPort = port;
        this.dataDir = new File(System.getProperty("wallpaperapi.data", "stubs/wallpaperapi/data"));
        try (Reader r = Files.newBufferedReader(new File(dataDir, "catalog.json").toPath(), StandardCharsets.UTF_8)) {
            this.catalog = gson.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataDir + "/catalog.json", e);
        }
    }

    public static void main(String[] args) {
        WallpaperApiServer s = new WallpaperApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        s.start();
        System.out.println("Wallpaper API stand-in on http://127.0.0.1:" + s.getPort() + API);
    }

    public synchronized void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext(API, this::api);
        server.createContext("/files/", this::file);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public Map<String, String> getUsers() { return users; }
    public Set<String> getFavorites(String userId) { return favorites.getOrDefault(userId, Collections.emptySet()); }
    public Map<String, String> getDeviceTokens() { return deviceTokens; }
    public List<Map<String, String>> getUserData() { return userData; }
    /** Endpoint names (e.g. "check_user") in the order they were called. */
    public List<String> getRequests() { return requests; }

    // ---------------------------------------------------------------------------------------- API

    private void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(API.length()).replace(".php", "");
        Map<String, String> p = params(ex);
        requests.add(name);
        String files = "http://" + host(ex) + "/files/";
        JsonObject reply;
        switch (name) {
            case "check_user": reply = checkUser(p); break;
            case "get_AI_wallpaper_from_file":
                // The AI tab sends no type; it gets the AI pictures (type "3").
                if (p.get("type").isEmpty()) p.put("type", "3");
                reply = list(wallpapers(p, true), p, files); break;
            case "get_trending_wallpaper_from_file": reply = list(wallpapers(p, true), p, files); break;
            case "get_auto_wallpaper_img":
                JsonArray auto = wallpapers(p, false);
                // Every picture of the chosen categories was shown (the app never clears its
                // avoided ids): the changer starts over from all of them.
                if (auto.size() == 0) {
                    p.put("avoid_item_ids", "");
                    auto = wallpapers(p, false);
                }
                reply = list(auto, p, files); break;
            case "get_wallpaper_cat_wise":
            case "get_stock_wallpaper_cat_wise": reply = list(wallpapers(p, false), p, files); break;
            case "search_wallpaper": reply = list(search(p), p, files); break;
            case "get_live_wallpaper": reply = list(catalog.getAsJsonArray("live"), p, files); break;
            case "get_category_with_img_new": reply = categories("categories", files); break;
            case "get_stock_category_with_img_new": reply = categories("stock_categories", files); break;
            case "get_double_wallpapers": reply = doubles(files); break;
            case "set_favorite": reply = setFavorite(p); break;
            case "send_user_data": reply = sendUserData(p); break;
            case "update_device_token": reply = updateToken(p); break;
            default:
                send(ex, 404, "text/plain; charset=utf-8", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Registers the device on its first call; the same device always gets the same u_id. */
    private JsonObject checkUser(Map<String, String> p) {
        String device = !p.get("user_device_id").isEmpty() ? p.get("user_device_id") : p.get("user_device_serial_no");
        JsonObject r = new JsonObject();
        if (device.isEmpty()) {
            r.addProperty("result", false);
            r.addProperty("error_msg", "missing user_device_id");
            return r;
        }
        boolean isNew;
        String uId;
        synchronized (users) {
            isNew = !users.containsKey(device);
            if (isNew) users.put(device, String.valueOf(1000 + users.size() + 1));
            uId = users.get(device);
        }
        r.addProperty("result", true);
        r.addProperty("isNewUser", isNew);
        r.addProperty("u_id", uId);
        r.addProperty("user_name", "");
        r.addProperty("g_id", "");
        r.addProperty("profile_pic", "");
        r.addProperty("email_id", "");
        r.addProperty("fav_ids", quoted(getFavorites(uId)));
        r.addProperty("error_msg", "");
        r.addProperty("redirect_link", "");
        r.addProperty("is_inapp_active_test", 0);
        r.addProperty("is_pro", 0);
        r.addProperty("is_from_fmr", 0);
        r.addProperty("country_code", "");
        r.addProperty("country_id", "");
        r.addProperty("deactivated_cat_ids", "");
        r.add("extra", catalog.getAsJsonObject("extra"));
        return r;
    }

    /**
     * Pictures filtered by type, cat_id / cat_ids, avoid_item_ids and deactivate_cat_ids (each
     * only when sent). byType: the tab lists take only pictures that have a type.
     */
    private JsonArray wallpapers(Map<String, String> p, boolean byType) {
        Set<String> cats = ids(p.get("cat_id") + "," + p.get("cat_ids"));
        Set<String> avoid = ids(p.get("avoid_item_ids"));
        Set<String> offCats = ids(p.get("deactivate_cat_ids"));
        JsonArray out = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("wallpapers")) {
            JsonObject w = e.getAsJsonObject();
            String type = str(w, "type"), cat = str(w, "cat_id");
            if (byType && (type.isEmpty() || (!p.get("type").isEmpty() && !p.get("type").equals(type)))) continue;
            if (!cats.isEmpty() && !cats.contains(cat)) continue;
            if (avoid.contains(str(w, "img_id")) || offCats.contains(cat)) continue;
            out.add(w);
        }
        return out;
    }

    /** Pictures whose name, tags or category name contain the search text (any case). */
    private JsonArray search(Map<String, String> p) {
        String text = p.get("text").trim().toLowerCase(Locale.ROOT);
        Map<String, String> catNames = new HashMap<>();
        for (String key : Arrays.asList("categories", "stock_categories")) {
            for (JsonElement c : catalog.getAsJsonArray(key)) catNames.put(str(c.getAsJsonObject(), "cat_id"), str(c.getAsJsonObject(), "cat_name"));
        }
        JsonArray out = new JsonArray();
        if (text.isEmpty()) return out;
        for (JsonElement e : catalog.getAsJsonArray("wallpapers")) {
            JsonObject w = e.getAsJsonObject();
            String hay = (str(w, "img_name") + " " + str(w, "img_tags") + " " + catNames.getOrDefault(str(w, "cat_id"), "")).toLowerCase(Locale.ROOT);
            if (hay.contains(text)) out.add(w);
        }
        return out;
    }

    /** One page (index from 1, limit items) as a WallPaperInfoModel reply. */
    private JsonObject list(JsonArray items, Map<String, String> p, String files) {
        int limit = number(p.get("limit"), Integer.MAX_VALUE);
        int index = Math.max(1, number(p.get("index"), 1));
        long from = (long) (index - 1) * limit;
        JsonArray page = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            if (i >= from && i < from + limit) page.add(item(items.get(i).getAsJsonObject(), files));
        }
        JsonObject r = new JsonObject();
        r.addProperty("result", page.size() > 0);
        r.addProperty("msg", page.size() > 0 ? "ok" : "No data found");
        r.add("list", page);
        return r;
    }

    /** A catalog entry in the app's WallPaper shape, with absolute URLs. */
    private JsonObject item(JsonObject w, String files) {
        String id = str(w, "img_id");
        int[] c = counts.getOrDefault(id, new int[2]);
        JsonObject o = new JsonObject();
        o.addProperty("img_id", id);
        o.addProperty("cat_id", str(w, "cat_id"));
        o.addProperty("img_name", str(w, "img_name"));
        o.addProperty("img_tags", str(w, "img_tags"));
        o.addProperty("img_auther", "");
        o.addProperty("img_desc", "");
        o.addProperty("img_source", "");
        o.addProperty("src_id", "");
        o.addProperty("img_path_full", files + str(w, "file"));
        o.addProperty("img_path_full_webp", files + str(w, "file"));
        o.addProperty("img_path_thumbnail", files + str(w, "file"));
        o.addProperty("img_path_thumbnail_webp", files + str(w, "file"));
        o.addProperty("img_total_view", String.valueOf(c[0]));
        o.addProperty("img_total_dwnld", String.valueOf(c[1]));
        o.addProperty("video_path", w.has("video") ? files + str(w, "video") : "");
        return o;
    }

    /** A CategoryInfoModel reply; each category lists the file names of its pictures. */
    private JsonObject categories(String key, String files) {
        JsonArray all = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray(key)) {
            JsonObject c = e.getAsJsonObject();
            JsonArray images = new JsonArray();
            for (JsonElement w : catalog.getAsJsonArray("wallpapers")) {
                if (str(w.getAsJsonObject(), "cat_id").equals(str(c, "cat_id"))) images.add(str(w.getAsJsonObject(), "file"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("cat_id", str(c, "cat_id"));
            o.addProperty("cat_name", str(c, "cat_name"));
            o.addProperty("cat_image", images.size() > 0 ? files + images.get(0).getAsString() : "");
            o.addProperty("cat_img_count", String.valueOf(images.size()));
            o.addProperty("cat_quote_ids", "");
            o.addProperty("cat_is_active", "1");
            o.addProperty("folder_path", files);
            o.add("images", images);
            o.addProperty("start_date", "");
            o.addProperty("end_date", "");
            o.addProperty("is_event", "0");
            all.add(o);
        }
        JsonObject r = new JsonObject();
        r.addProperty("result", all.size() > 0);
        r.addProperty("msg", all.size() > 0 ? "ok" : "No data found");
        r.add("all_cat", all);
        return r;
    }

    private JsonObject doubles(String files) {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("doubles")) {
            JsonObject o = new JsonObject();
            o.addProperty("img1", files + str(e.getAsJsonObject(), "img1"));
            o.addProperty("img2", files + str(e.getAsJsonObject(), "img2"));
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.addProperty("result", list.size() > 0);
        r.add("list", list);
        return r;
    }

    /** value "1" adds img_id to the user's favourites, anything else removes it. */
    private JsonObject setFavorite(Map<String, String> p) {
        String user = p.get("user_id"), img = p.get("img_id");
        if (user.isEmpty() || img.isEmpty()) return status(false, "user_id and img_id are required");
        Set<String> set = favorites.computeIfAbsent(user, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
        if (p.get("value").equals("1")) set.add(img); else set.remove(img);
        return status(true, "ok");
    }

    /** Keeps the upload and adds its view / download ids to the pictures' counters. */
    private JsonObject sendUserData(Map<String, String> p) {
        if (p.get("user_id").isEmpty()) return status(false, "user_id is required");
        userData.add(p);
        for (String id : ids(p.get("img_view_ids"))) counts.computeIfAbsent(id, k -> new int[2])[0]++;
        for (String id : ids(p.get("download_ids"))) counts.computeIfAbsent(id, k -> new int[2])[1]++;
        return status(true, "ok");
    }

    private JsonObject updateToken(Map<String, String> p) {
        if (p.get("user_id").isEmpty() || p.get("u_device_token").isEmpty()) {
            return status(false, "user_id and u_device_token are required");
        }
        deviceTokens.put(p.get("user_id"), p.get("u_device_token"));
        return status(true, "ok");
    }

    private static JsonObject status(boolean ok, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("result", ok);
        r.addProperty("msg", msg);
        return r;
    }

    // -------------------------------------------------------------------------------------- files

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        File f = new File(new File(dataDir, "files"), name);
        if (name.contains("/") || name.contains("..") || !f.isFile() || !"GET".equals(ex.getRequestMethod())) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    // ------------------------------------------------------------------------------------ helpers

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Query and form-body params; a param that was not sent reads as "". */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<String, String>() {
            @Override
            public String get(Object key) {
                String v = super.get(key);
                return v == null ? "" : v;
            }
        };
        decode(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(body);
        }
        decode(body.toString(StandardCharsets.UTF_8), p);
        return p;
    }

    private static void decode(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(k, v); // not valid percent-encoding: kept as sent
            }
        }
    }

    private static String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h != null && !h.isEmpty() ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
    }

    /** The app's id lists: "'3','7'" (quoted, comma separated) or plain "3,7". */
    private static Set<String> ids(String list) {
        Set<String> out = new LinkedHashSet<>();
        for (String s : list.split(",")) {
            s = s.replace("'", "").trim();
            if (!s.isEmpty()) out.add(s);
        }
        return out;
    }

    private static String quoted(Set<String> ids) {
        List<String> q = new ArrayList<>();
        synchronized (ids) {
            for (String id : ids) q.add("'" + id + "'");
        }
        return String.join(",", q);
    }

    private static int number(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
