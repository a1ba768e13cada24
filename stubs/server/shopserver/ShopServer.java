package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app shop's ad server (com.jalmetix), run on 127.0.0.1 by the tests. A plain ad
 * service: it reads each request as the shop encodes it (form fields "key" and "p", DES as in
 * DesUtils), answers from a catalogue of menus, apps and categories that a test sets, keeps what
 * the shop sends (comments, favourites per device, feedback and the click, show, share and
 * installed-app reports) and serves each app's APK file, with range requests, and its screenshots. The push rule and
 * push ads come from the same catalogue.
 */
public class ShopServer {
    /** the key of the "key" field, as the shop has it */
    private static final String KEY = "YOUR_KEY";
    private static final int PAGE_SIZE = 10;

    public static class Menu {
        public final String id, name, parentId;

        public Menu(String id, String name, String parentId) {
            this.id = id;
            this.name = name;
            this.parentId = parentId;
        }
    }

    public static class App {
        public final String adid, name, packageName, menuId;
        public String category = "", slogan = "", content = "", version = "1.0", kind = "list", developer = "";
        /** the names of its screenshots, served as small images under img/ */
        public final List<String> screenshots = new ArrayList<String>();
        public long code = 1;
        public int apkSize = 4096;
        public boolean push;

        /** kind: "list", or "recom_banner"/"recom_app" for the top of its menu */
        public App(String adid, String name, String packageName, String menuId) {
            this.adid = adid;
            this.name = name;
            this.packageName = packageName;
            this.menuId = menuId;
        }
    }

    public final List<Menu> menus = Collections.synchronizedList(new ArrayList<Menu>());
    public final List<App> apps = Collections.synchronizedList(new ArrayList<App>());
    /** category id -> name */
    public final Map<String, String> categories = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    public final List<String> hotKeys = Collections.synchronizedList(new ArrayList<String>());
    public long pushGaping = 3600000L;
    public int pushStart = 8, pushEnd = 22;
    /** the APK files go out in pieces of 1 KB, with this pause after each (ms) */
    public int apkPieceDelay = 0;

    /** what the shop sent: the decoded payload of each request, by path */
    public final Map<String, List<JSONObject>> received = Collections.synchronizedMap(new HashMap<String, List<JSONObject>>());
    /** adid -> comments (name, time, star, content as sent) */
    public final Map<String, List<JSONObject>> comments = Collections.synchronizedMap(new HashMap<String, List<JSONObject>>());
    /** device id -> adid -> time it was added */
    public final Map<String, Map<String, String>> favourites = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
    /** the Range header of each APK request */
    public final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer http;

    public ShopServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public List<JSONObject> received(String path) {
        List<JSONObject> list = received.get(path);
        return list == null ? new ArrayList<JSONObject>() : list;
    }

    /** the bytes of an app's APK file */
    public static byte[] apk(App app) {
        byte[] bytes = new byte[app.apkSize];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31 + app.adid.hashCode());
        }
        return bytes;
    }

    private App app(String adid) {
        synchronized (apps) {
            for (App app : apps) {
                if (app.adid.equals(adid)) {
                    return app;
                }
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/apk/")) {
                serveApk(exchange, app(path.substring(5, path.length() - 4)));
                return;
            }
            if (path.startsWith("/img/")) {
                serveImage(exchange);
                return;
            }
            Map<String, String> form = form(readAll(exchange.getRequestBody()));
            String tag = decrypt(form.get("key"), KEY);
            String payload = decrypt(form.get("p"), tag.substring(tag.length() - 4) + "0000");
            JSONObject p = new JSONObject(payload);
            String page = form.containsKey("pagenum") ? form.get("pagenum") : "1";
            String name = path.substring(path.lastIndexOf('/') + 1);
            synchronized (received) {
                if (!received.containsKey(name)) {
                    received.put(name, new ArrayList<JSONObject>());
                }
                received.get(name).add(p);
            }
            send(exchange, 200, answer(name, p, Integer.parseInt(page)).toString());
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 400, "bad request");
        }
    }

    private JSONObject answer(String name, JSONObject p, int page) throws Exception {
        JSONObject reply = ok();
        String device = p.has("bp") ? decode(p.getJSONObject("bp").optString("deviceid")) : "";
        switch (name) {
        case "getNewMenuList.do": {
            JSONArray top = new JSONArray();
            String first = null;
            for (Menu menu : copy(menus)) {
                if (!"0".equals(menu.parentId)) {
                    continue;
                }
                JSONArray subs = new JSONArray();
                for (Menu sub : copy(menus)) {
                    if (menu.id.equals(sub.parentId)) {
                        subs.put(new JSONObject().put("id", sub.id).put("name", encode(sub.name)));
                        first = first == null ? sub.id : first;
                    }
                }
                top.put(new JSONObject().put("id", menu.id).put("name", encode(menu.name)).put("p_submenu", subs));
            }
            reply.put("p_menu", top).put("sugghint", encode("请写下您的意见")).put("linkhint", encode("QQ或手机"));
            return menuPage(reply, first, page);
        }
        case "getAdListByMenu.do":
            return menuPage(reply, decode(p.optString("menuid")), page);
        case "getAdDetail.do": {
            App app = app(decode(p.optString("adid")));
            if (app == null) {
                return reply.put("code", "101003");
            }
            List<String> images = new ArrayList<String>();
            for (String image : app.screenshots) {
                images.add(url() + "img/" + image);
            }
            JSONObject detail = item(app).put("content", encode(app.content)).put("imageurl", String.join("\u00a7", images))
                    .put("appdevelop", app.developer).put("appshare", "");
            JSONArray related = new JSONArray(), recommended = new JSONArray();
            for (App other : copy(apps)) {
                if (other != app && other.kind.equals("recom_app")) {
                    recommended.put(item(other));
                } else if (other != app && other.kind.equals("list") && other.menuId.equals(app.menuId)) {
                    related.put(item(other));
                }
            }
            List<JSONObject> list = commentsOf(app.adid);
            return reply.put("p", detail).put("p_recom", recommended).put("p_concern", related)
                    .put("p_comment", new JSONArray(list.subList(0, Math.min(5, list.size()))));
        }
        case "getAdCommentList.do": {
            List<JSONObject> list = commentsOf(decode(p.optString("adid")));
            float sum = 0;
            for (JSONObject c : list) {
                sum += Float.parseFloat(c.getString("star"));
            }
            reply.put("averstar", list.isEmpty() ? "0" : String.format("%.1f", sum / list.size()));
            return paged(reply, new JSONArray(list), page);
        }
        case "addAdComment.do": {
            String adid = decode(p.optString("adid"));
            JSONObject comment = new JSONObject().put("name", p.getJSONObject("bp").optString("username"))
                    .put("time", now()).put("star", decode(p.optString("star"))).put("content", p.optString("content"));
            synchronized (comments) {
                if (!comments.containsKey(adid)) {
                    comments.put(adid, new ArrayList<JSONObject>());
                }
                comments.get(adid).add(0, comment);
            }
            return reply;
        }
        case "getAdStowList.do": {
            JSONArray list = new JSONArray();
            Map<String, String> mine = favourites.get(device);
            if (mine != null) {
                for (Map.Entry<String, String> entry : new ArrayList<Map.Entry<String, String>>(mine.entrySet())) {
                    App app = app(entry.getKey());
                    if (app != null) {
                        list.put(item(app).put("storetime", entry.getValue()));
                    }
                }
            }
            return paged(reply, list, page);
        }
        case "adStowOperate.do": {
            synchronized (favourites) {
                if (!favourites.containsKey(device)) {
                    favourites.put(device, new LinkedHashMap<String, String>());
                }
                String adid = decode(p.optString("adid"));
                if ("0".equals(decode(p.optString("status")))) {
                    favourites.get(device).remove(adid);
                } else {
                    favourites.get(device).put(adid, now());
                }
            }
            return reply;
        }
        case "getDefaultKeys.do": {
            JSONArray keys = new JSONArray();
            for (String key : copy(hotKeys)) {
                keys.put(new JSONObject().put("key", encode(key)).put("appicon", "").put("slogan", ""));
            }
            return paged(reply, keys, page);
        }
        case "getNewAdCategories.do": {
            JSONArray keys = new JSONArray();
            for (Map.Entry<String, String> entry : new ArrayList<Map.Entry<String, String>>(categories.entrySet())) {
                keys.put(new JSONObject().put("keyid", entry.getKey()).put("key", encode(entry.getValue())));
            }
            return paged(reply, keys, page);
        }
        case "searchAds.do": {
            String key = decode(p.optString("key"));
            JSONArray found = new JSONArray();
            for (App app : copy(apps)) {
                if (!key.isEmpty() && app.name.contains(key)) {
                    found.put(item(app));
                }
            }
            return paged(reply, found, page);
        }
        case "getCateAdList.do": {
            String keyId = decode(p.optString("keyid"));
            JSONArray found = new JSONArray();
            for (App app : copy(apps)) {
                if (app.category.equals(keyId)) {
                    found.put(item(app));
                }
            }
            return paged(reply, found, page);
        }
        case "getPushRule.do":
            return reply.put("p", new JSONObject().put("gaping", pushGaping).put("start", pushStart).put("end", pushEnd));
        case "getPushAds.do": {
            JSONArray found = new JSONArray();
            for (App app : copy(apps)) {
                if (app.push) {
                    found.put(item(app));
                }
            }
            return reply.put("p", found).put("gaping", pushGaping).put("start", pushStart).put("end", pushEnd);
        }
        case "addFeedback.do":
        case "clickRpt.do":
        case "showRpt.do":
        case "addShare.do":
        case "termoptRpt2.do":
            return reply;
        default:
            return reply.put("code", "404");
        }
    }

    /** a menu's banner and recommended apps and one page of its list */
    private JSONObject menuPage(JSONObject reply, String menuId, int page) throws JSONException {
        JSONArray banners = new JSONArray(), recommended = new JSONArray(), list = new JSONArray();
        for (App app : copy(apps)) {
            if (app.menuId.equals(menuId)) {
                (app.kind.equals("recom_banner") ? banners : app.kind.equals("recom_app") ? recommended : list).put(item(app));
            }
        }
        JSONArray blocks = new JSONArray();
        blocks.put(new JSONObject().put("p_recom_type", "recom_banner").put("p_recom_content", banners));
        blocks.put(new JSONObject().put("p_recom_type", "recom_app").put("p_recom_content", recommended));
        return paged(reply.put("p_recom", blocks), list, page);
    }

    private JSONObject paged(JSONObject reply, JSONArray all, int page) throws JSONException {
        JSONArray part = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.length(), page * PAGE_SIZE); i++) {
            part.put(all.get(i));
        }
        return reply.put("p", part).put("datasize", String.valueOf(all.length())).put("pagesize", String.valueOf(PAGE_SIZE));
    }

    private JSONObject item(App app) throws JSONException {
        return new JSONObject().put("adid", app.adid).put("appname", encode(app.name)).put("apppackagename", app.packageName)
                .put("appversion", app.version).put("appcode", String.valueOf(app.code)).put("slogan", encode(app.slogan))
                .put("applink", url() + "apk/" + app.adid + ".apk").put("appsize", String.valueOf(app.apkSize))
                .put("appstar", "4").put("appdownloadnum", "100").put("admodtime", "2026-01-01 00:00:00")
                .put("appicon", "").put("adclicktype", "1");
    }

    private List<JSONObject> commentsOf(String adid) {
        List<JSONObject> list = comments.get(adid);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
    }

    private static <T> List<T> copy(List<T> list) {
        synchronized (list) {
            return new ArrayList<T>(list);
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", "100").put("msg", "ok").put("tid", "t1").put("reqid", "q" + System.nanoTime());
    }

    private void serveApk(HttpExchange exchange, App app) throws IOException {
        if (app == null) {
            send(exchange, 404, "no such file");
            return;
        }
        byte[] bytes = apk(app);
        exchange.getResponseHeaders().set("Connection", "keep-alive");
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        ranges.add(range == null ? "" : range);
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        exchange.sendResponseHeaders(range == null ? 200 : 206, bytes.length - from);
        OutputStream out = exchange.getResponseBody();
        try {
            for (int at = from; at < bytes.length; at += 1024) {
                out.write(bytes, at, Math.min(1024, bytes.length - at));
                out.flush();
                Thread.sleep(apkPieceDelay);
            }
            out.close();
        } catch (IOException | InterruptedException e) {
            exchange.close(); // the shop stopped reading
        }
    }

    /** a screenshot: a 4 x 4 grey PNG */
    private static void serveImage(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                image.setRGB(x, y, 0x808080);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, out.size());
        exchange.getResponseBody().write(out.toByteArray());
        exchange.close();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1;) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return form;
    }

    /** DES/CBC with the IV 1..8 over the shop's base64 (a space after every 15 groups, '+' sent as '@') */
    static String decrypt(String text, String key) throws Exception {
        byte[] data = Base64.getDecoder().decode(text.replace(" ", "").replace('@', '+'));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "DES"),
                new IvParameterSpec(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
