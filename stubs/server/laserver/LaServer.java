package laserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the La (dating) version's server (com.gl.la.MessageService), run on 127.0.0.1 by the
 * tests; the app's address for it is the setting MessageService.LA_SERVER_URL (system property
 * la.server.url). Plain: one path per request, form fields in, JSON out ("result" "0" ok). It keeps
 * accounts by phone (the SMS code it "sends" is kept for a test to read; the password it gives is
 * sent as hex RC4 under the key the app decrypts it with), profiles with the fields the details
 * screen edits (the names UserInfo.fromJson reads), labels, photos and heads (uploaded files are
 * served back at /la/file/n), letters, greetings and the system and rich messages a test adds,
 * hearts and not-feel marks, profile visits, call records, feedback and recharge orders. A record's
 * headstatus and isaystatus are -1 until a head or monologue is sent, 0 (in review) after /la/head or
 * a profile_update with isay, and the review result (1 passed, 2 refused) a test puts in the profile. Lists
 * and searches hold the registered users of the other sex. Answers: 1 not registered, 2 not VIP
 * (a letter, a phone chat or a profile a test marks VIP-only, for viplevel 0), 3 wrong password,
 * 4 wrong SMS code, 5 registered already, 6 no such item, 7 phone chat not open, -99 sign in again
 * (a signed request whose password is wrong; also as "code", which the feedback screen reads). An
 * order stays unpaid until a test calls setPaid.
 */
public class LaServer {
    static final String PASSWORD_KEY = "YOUR_PASSWORD_KEY";
    private static final String NOT_VIP = "2";

    public static class Account {
        public final String phone, password;
        public final long uid;
        /** the public record, in UserInfo.fromJson's field names */
        public final JSONObject profile = new JSONObject();
        /** viplevel 0 (normal), 1 crystal, 2 diamond; validitytime "yyyy-MM-dd HH:mm:ss" */
        public int vipLevel;
        public String validityTime = "";
        /** a profile that only VIP members may open */
        public boolean vipOnlyProfile;

        Account(String phone, String password, long uid) {
            this.phone = phone;
            this.password = password;
            this.uid = uid;
        }

        int sex() {
            return profile.optInt("sex");
        }
    }

    /** A letter (1001), greeting (1002), assistant (1003) or system message (1004-1007). */
    public static class Message {
        public final int id, infotype;
        public final long fromUid, toUid;
        public final String content, ctime, ext;
        public int status;
        /** 2 puts a system message (1005) in the status bar; the page its notice opens */
        public int showPosition = 1, toPage;

        Message(int id, int infotype, long fromUid, long toUid, String content, String ext) {
            this.id = id;
            this.infotype = infotype;
            this.fromUid = fromUid;
            this.toUid = toUid;
            this.content = content;
            this.ext = ext;
            this.ctime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        }
    }

    public static class Order {
        public final String id, goodsId;
        public final long uid;
        public boolean paid;

        Order(String id, String goodsId, long uid) {
            this.id = id;
            this.goodsId = goodsId;
            this.uid = uid;
        }
    }

    public final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<String, Account>());
    public final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<String, String>());
    public final List<Message> messages = Collections.synchronizedList(new ArrayList<Message>());
    /** rich messages a test adds: msgid, msgtype, bid, msgstyle, effecttime, list (a JSON array as text) */
    public final List<JSONObject> richMessages = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** "from>to" of each heart and not-feel mark; visits as {visitor, visited}; calls as {from, to, ctime} */
    public final Set<String> hearts = Collections.synchronizedSet(new LinkedHashSet<String>());
    public final Set<String> notFeel = Collections.synchronizedSet(new LinkedHashSet<String>());
    public final List<long[]> visits = Collections.synchronizedList(new ArrayList<long[]>());
    public final List<String[]> calls = Collections.synchronizedList(new ArrayList<String[]>());
    /** {uid, contact, content} */
    public final List<String[]> feedback = Collections.synchronizedList(new ArrayList<String[]>());
    public final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<String, Order>());
    /** the goods: goods_id, name, price, goods_type (the VIP level it gives), days */
    public final List<String[]> goods = new ArrayList<>(Arrays.asList(new String[] { "la_vip1_1", "水晶vip会员1个月", "30", "1", "30" },
            new String[] { "la_vip2_1", "钻石vip会员1个月", "50", "2", "30" }));
    public String servicePhone = "4008001234";
    /** each request's path and fields */
    public final List<Map.Entry<String, Map<String, String>>> requests = new java.util.concurrent.CopyOnWriteArrayList<Map.Entry<String, Map<String, String>>>();
    private final List<byte[]> files = new ArrayList<>();
    private final List<String> fileTypes = new ArrayList<>();
    private final Random random = new Random();
    private long nextUid = 100001;
    private HttpServer server;
    private String address;

    /** Starts on a free port of 127.0.0.1; returns the address to give MessageService.LA_SERVER_URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        return address;
    }

    public void stop() {
        server.stop(0);
    }

    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public Account account(String phone) {
        return accounts.get(phone);
    }

    /** a system (1004-1007) or assistant (1003) message to an account */
    public synchronized Message addMessage(int infotype, long toUid, String content, String ext) {
        Message m = new Message(messages.size() + 1, infotype, 0, toUid, content, ext);
        messages.add(m);
        return m;
    }

    /** the test's payment: the order is paid, its account's VIP level and validity rise */
    public synchronized void setPaid(String orderId) {
        Order order = orders.get(orderId);
        order.paid = true;
        String[] item = goods(order.goodsId);
        Account account = byUid(order.uid);
        account.vipLevel = Math.max(account.vipLevel, Integer.parseInt(item[3]));
        Calendar until = Calendar.getInstance();
        try {
            if (!account.validityTime.isEmpty() && format().parse(account.validityTime).after(until.getTime())) {
                until.setTime(format().parse(account.validityTime));
            }
        } catch (java.text.ParseException e) {
            // none yet: from now
        }
        until.add(Calendar.DAY_OF_MONTH, Integer.parseInt(item[4]));
        account.validityTime = format().format(until.getTime());
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/la/file/")) {
            int n = Integer.parseInt(path.substring("/la/file/".length()));
            send(exchange, fileTypes.get(n), files.get(n));
            return;
        }
        Map<String, String> params = readForm(exchange.getRequestBody());
        requests.add(new java.util.AbstractMap.SimpleEntry<>(path, params));
        String reply;
        try {
            reply = answer(path, params).toString();
        } catch (JSONException | RuntimeException e) {
            reply = "{\"result\":\"6\",\"reason\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        send(exchange, "application/json", reply.getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject result(String result, String reason) throws JSONException {
        return new JSONObject().put("result", result).put("reason", reason);
    }

    private JSONObject ok() throws JSONException {
        return result("0", "成功");
    }

    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/la/config": {
                JSONArray list = new JSONArray();
                for (int i = 0; i < goods.size(); i++) {
                    String[] g = goods.get(i);
                    list.put(new JSONObject().put("sort_id", i).put("bid", "brasanix").put("goods_id", g[0]).put("recommend_flag", "0")
                            .put("name", g[1]).put("des", g[1]).put("price", g[2]).put("buy_limit", "0").put("goods_type", g[3])
                            .put("total_flag", "0").put("convert_price", g[2]).put("pure_name", g[1]).put("present", "0"));
                }
                return ok().put("goods", list).put("service_phone", servicePhone);
            }
            case "/la/sms_code":
                smsCodes.put(p.get("phone"), String.format("%04d", random.nextInt(10000)));
                return ok();
            case "/la/register": {
                String phone = p.get("phone");
                if (phone == null || smsCodes.get(phone) == null || !smsCodes.get(phone).equals(p.get("code"))) {
                    return result("4", "验证码错误");
                }
                if (accounts.containsKey(phone)) {
                    return result("5", "该手机号已注册");
                }
                Account account = new Account(phone, String.format("%06d", random.nextInt(1000000)), nextUid++);
                account.profile.put("uid", account.uid).put("callflag", 1).put("headstatus", -1).put("isaystatus", -1);
                accounts.put(phone, account);
                return signIn(account);
            }
            case "/la/login_phone": {
                Account account = accounts.get(p.get("phone"));
                return account == null ? result("1", "该手机号还没有注册猎爱") : signIn(account);
            }
            case "/la/login": {
                Account account = byUid(p.get("uid"));
                return account != null && md5(account.password).equals(p.get("pwd")) ? signIn(account) : result("3", "账号或密码错误");
            }
            default:
                if (!path.startsWith("/la/")) {
                    return result("404", "no such request");
                }
        }
        Account me = byUid(p.get("uid"));
        if (me == null || !md5(me.password).equals(p.get("pwd"))) {
            return result("-99", "请重新登录").put("code", "-99");
        }
        Account other = byUid(p.get("touid"));
        switch (path) {
            case "/la/my_info":
                return own(me);
            case "/la/profile_add":
            case "/la/profile_update":
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (!Arrays.asList("uid", "pwd", "photos").contains(e.getKey())) {
                        me.profile.put(e.getKey(), e.getValue());
                    }
                }
                int filled = 0;
                for (String key : new String[] { "nickname", "strbirthday", "height", "province", "education", "income", "marriage", "job",
                        "isay", "markids" }) {
                    filled += me.profile.optString(key).isEmpty() ? 0 : 1;
                }
                if (p.containsKey("isay")) {
                    me.profile.put("isaystatus", 0);
                }
                me.profile.put("infopercent", filled * 10 + "%");
                return ok().put("infopercent", me.profile.getString("infopercent"));
            case "/la/head": {
                String url = file(p);
                me.profile.put("picurl", url).put("headstatus", 0);
                return ok().put("picurl", url);
            }
            case "/la/photo_add": {
                String url = file(p);
                JSONObject photo = new JSONObject().put("picid", String.valueOf(files.size())).put("des", p.get("des")).put("picurl", url);
                me.profile.put("photos", photos(me).put(photo));
                return ok().put("picid", photo.get("picid")).put("des", photo.get("des")).put("picurl", url);
            }
            case "/la/photo_del": {
                JSONArray kept = new JSONArray();
                JSONArray photos = photos(me);
                for (int i = 0; i < photos.length(); i++) {
                    if (!photos.getJSONObject(i).getString("picid").equals(p.get("picid"))) {
                        kept.put(photos.getJSONObject(i));
                    }
                }
                me.profile.put("photos", kept);
                return kept.length() == photos.length() ? result("6", "没有这张照片") : ok().put("picid", p.get("picid"));
            }
            case "/la/main_list": {
                JSONArray vip = new JSONArray(), reg = new JSONArray();
                for (Account a : page(others(me, null), p)) {
                    (a.vipLevel > 0 ? vip : reg).put(record(a));
                }
                return ok().put("reg", reg).put("rec", new JSONArray()).put("vip", vip).put("login", new JSONArray());
            }
            case "/la/search":
                return ok().put("data", records(page(others(me, p), p)));
            case "/la/today_stars": {
                List<Account> stars = others(me, null);
                stars.sort((a, b) -> heartsTo(b) - heartsTo(a));
                return lists(stars.subList(0, Math.min(3, stars.size())));
            }
            case "/la/big_heart_list": {
                List<Account> list = new ArrayList<>();
                for (Account a : others(me, null)) {
                    if (!hearts.contains(me.uid + ">" + a.uid) && !notFeel.contains(me.uid + ">" + a.uid)) {
                        list.add(a);
                    }
                }
                return lists(list);
            }
            case "/la/heart_to_me": {
                List<Account> list = new ArrayList<>();
                for (Account a : accounts.values()) {
                    if (hearts.contains(a.uid + ">" + me.uid)) {
                        list.add(a);
                    }
                }
                return ok().put("data", records(list));
            }
            case "/la/heart":
            case "/la/not_feel":
                if (other == null) {
                    return result("6", "没有这个用户");
                }
                (path.equals("/la/heart") ? hearts : notFeel).add(me.uid + ">" + other.uid);
                return ok().put("touid", other.uid);
            case "/la/assistant":
            case "/la/greet":
            case "/la/invite_chat":
                if (other == null) {
                    return result("6", "没有这个用户");
                }
                String nick = me.profile.optString("nickname");
                if (path.equals("/la/assistant")) {
                    addMessage(1003, me.uid, "红娘助理已为你联系 " + other.profile.optString("nickname"), "");
                } else {
                    message(path.equals("/la/greet") ? 1002 : 1004, me, other, path.equals("/la/greet") ? nick + " 向你打招呼" : nick + " 邀请你开通电话聊天");
                }
                return ok();
            case "/la/visitors": {
                Set<Account> seen = new LinkedHashSet<>();
                for (int i = visits.size() - 1; i >= 0; i--) {
                    if (visits.get(i)[1] == me.uid) {
                        seen.add(byUid(String.valueOf(visits.get(i)[0])));
                    }
                }
                return ok().put("data", records(new ArrayList<>(seen)));
            }
            case "/la/others_info":
            case "/la/user_data":
                if (other == null) {
                    return result("6", "没有这个用户");
                }
                if (other.vipOnlyProfile && me.vipLevel == 0) {
                    return result(NOT_VIP, "对方的资料只对VIP会员开放");
                }
                if (path.equals("/la/others_info") && other != me) {
                    visits.add(new long[] { me.uid, other.uid });
                }
                return copy(record(other), ok()).put("photos", photos(other));
            case "/la/call_count": {
                int count = 0;
                for (String[] call : calls) {
                    count += call[0].equals(String.valueOf(me.uid)) || call[1].equals(String.valueOf(me.uid)) ? 1 : 0;
                }
                return ok().put("count", count);
            }
            case "/la/phone_chat": {
                List<Account> list = new ArrayList<>();
                for (Account a : others(me, null)) {
                    if (a.profile.optInt("callflag") == 0) {
                        list.add(a);
                    }
                }
                JSONArray vip = new JSONArray(), reg = new JSONArray();
                for (Account a : page(list, p)) {
                    (a.vipLevel > 0 ? vip : reg).put(record(a));
                }
                return ok().put("reg", reg).put("rec", new JSONArray()).put("vip", vip).put("login", new JSONArray());
            }
            case "/la/call_list": {
                JSONArray data = new JSONArray();
                for (int i = calls.size() - 1; i >= 0; i--) {
                    String[] call = calls.get(i);
                    String peer = call[0].equals(String.valueOf(me.uid)) ? call[1] : call[1].equals(String.valueOf(me.uid)) ? call[0] : null;
                    if (peer != null) {
                        data.put(record(byUid(peer)).put("ctime", call[2]));
                    }
                }
                return ok().put("data", data);
            }
            case "/la/call":
                if (other == null) {
                    return result("6", "没有这个用户");
                }
                if (me.vipLevel == 0) {
                    return result(NOT_VIP, "电话聊天只对VIP会员开放");
                }
                if (other.profile.optInt("callflag") != 0) {
                    return result("7", "对方没有开通电话聊天");
                }
                calls.add(new String[] { String.valueOf(me.uid), String.valueOf(other.uid), format().format(new Date()) });
                return ok().put("callee", other.phone);
            case "/la/send_letter": {
                if (other == null) {
                    return result("6", "没有这个用户");
                }
                if (me.vipLevel == 0) {
                    return result(NOT_VIP, "发私信只对VIP会员开放");
                }
                return ok().put("id", message(1001, me, other, p.get("content")).id);
            }
            case "/la/msg_list":
            case "/la/messages": {
                List<String> types = p.containsKey("infotype") ? Arrays.asList(p.get("infotype").split(",")) : null;
                String from = p.get("fromuid");
                int lastId = p.containsKey("lastid") && !p.get("lastid").isEmpty() ? Integer.parseInt(p.get("lastid")) : Integer.MAX_VALUE;
                int limit = p.containsKey("limit") && !p.get("limit").isEmpty() ? Integer.parseInt(p.get("limit")) : Integer.MAX_VALUE;
                JSONArray data = new JSONArray();
                int unread = 0;
                for (int i = messages.size() - 1; i >= 0 && data.length() < limit; i--) {
                    Message m = messages.get(i);
                    if (m.toUid == me.uid && m.id < lastId && (types == null || types.contains(String.valueOf(m.infotype)))
                            && (from == null || from.isEmpty() || from.equals("0") || from.equals(String.valueOf(m.fromUid)))) {
                        data.put(new JSONObject().put("id", m.id).put("infotype", m.infotype).put("bid", "brasanix").put("fromuid", m.fromUid)
                                .put("content", m.content).put("srcsystem", "fms").put("status", m.status).put("showposition", m.showPosition)
                                .put("topage", m.toPage).put("ctime", m.ctime).put("ext", m.ext));
                        unread += m.status == 0 ? 1 : 0;
                    }
                }
                return ok().put("count", unread).put("data", data);
            }
            case "/la/msg_read":
                for (Message m : messages) {
                    m.status = m.toUid == me.uid ? 1 : m.status;
                }
                return ok();
            case "/la/rnms_list": {
                String since = p.getOrDefault("updatetime", "");
                JSONArray data = new JSONArray();
                String latest = since;
                for (JSONObject m : richMessages) {
                    if (m.optString("effecttime").compareTo(since) > 0) {
                        data.put(m);
                        latest = m.optString("effecttime").compareTo(latest) > 0 ? m.optString("effecttime") : latest;
                    }
                }
                return ok().put("count", data.length()).put("updatetime", latest).put("data", data);
            }
            case "/la/feedback":
                feedback.add(new String[] { String.valueOf(me.uid), p.get("contact"), p.get("content") });
                return ok().put("code", "0");
            case "/la/order": {
                if (goods(p.get("goods_id")) == null) {
                    return result("6", "没有这个商品");
                }
                Order order = new Order("LA" + (orders.size() + 1), p.get("goods_id"), me.uid);
                orders.put(order.id, order);
                return ok().put("orderid", order.id).put("paid", "0");
            }
            case "/la/order_state": {
                Order order = orders.get(p.get("orderid"));
                if (order == null || order.uid != me.uid) {
                    return result("6", "没有这个订单");
                }
                JSONObject reply = ok().put("orderid", order.id).put("paid", order.paid ? "1" : "0");
                return order.paid ? reply.put("viplevel", String.valueOf(me.vipLevel)).put("validitytime", me.validityTime) : reply;
            }
            default:
                return result("404", "no such request");
        }
    }

    private JSONObject signIn(Account account) throws JSONException {
        return ok().put("uid", String.valueOf(account.uid)).put("password", rc4Hex(account.password));
    }

    /** the own record: the public one with VIP state, photos and counts */
    private JSONObject own(Account me) throws JSONException {
        return copy(record(me), ok()).put("viplevel", String.valueOf(me.vipLevel)).put("validitytime", me.validityTime)
                .put("photos", photos(me)).put("photocount", photos(me).length()).put("photolimit", 20).put("charmvalue", heartsTo(me));
    }

    /** the public record of an account (no photos) */
    private static JSONObject record(Account a) throws JSONException {
        JSONObject r = copy(a.profile, new JSONObject());
        r.remove("photos");
        r.put("uid", String.valueOf(a.uid)).put("viplevel", String.valueOf(a.vipLevel)).put("bid", "brasanix")
                .put("age", age(a.profile.optString("strbirthday")));
        return r;
    }

    private static JSONArray records(List<Account> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (Account a : list) {
            array.put(record(a));
        }
        return array;
    }

    private static JSONObject copy(JSONObject from, JSONObject to) throws JSONException {
        for (java.util.Iterator<String> keys = from.keys(); keys.hasNext();) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
        return to;
    }

    private static int age(String birthday) {
        try {
            Calendar birth = Calendar.getInstance();
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            return now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static JSONArray photos(Account a) {
        JSONArray photos = a.profile.optJSONArray("photos");
        return photos == null ? new JSONArray() : photos;
    }

    private int heartsTo(Account a) {
        int n = 0;
        for (String h : hearts) {
            n += h.endsWith(">" + a.uid) ? 1 : 0;
        }
        return n;
    }

    public Message message(int infotype, Account from, Account to, String content) throws JSONException {
        String ext = new JSONObject().put("frominfo", new JSONObject().put("nickname", from.profile.optString("nickname"))
                .put("province", from.profile.optString("province")).put("city", from.profile.optString("city"))
                .put("county", from.profile.optString("county")).put("picurl", from.profile.optString("picurl")).put("sex", from.sex()))
                .toString();
        Message m = new Message(messages.size() + 1, infotype, from.uid, to.uid, content, ext);
        messages.add(m);
        return m;
    }

    private Account byUid(String uid) {
        synchronized (accounts) {
            for (Account a : accounts.values()) {
                if (String.valueOf(a.uid).equals(uid)) {
                    return a;
                }
            }
        }
        return null;
    }

    private Account byUid(long uid) {
        return byUid(String.valueOf(uid));
    }

    private String[] goods(String id) {
        for (String[] g : goods) {
            if (g[0].equals(id)) {
                return g;
            }
        }
        return null;
    }

    /**
     * Registered users with a profile, of the other sex than the searcher's (the "sex" sent, else own), that match the
     * filter: a label id ("fid" in markids), "heightgroup" and "agegroup" as "min-max", and each
     * other field given equal to the profile's.
     */
    private List<Account> others(Account me, Map<String, String> filter) {
        List<Account> list = new ArrayList<>();
        String sex = String.valueOf(3 - (filter != null && !filter.getOrDefault("sex", "").isEmpty() ? Integer.parseInt(filter.get("sex")) : me.sex()));
        synchronized (accounts) {
            for (Account a : accounts.values()) {
                if (a != me && String.valueOf(a.sex()).equals(sex) && matches(a, filter)) {
                    list.add(a);
                }
            }
        }
        return list;
    }

    private static boolean matches(Account a, Map<String, String> filter) {
        if (filter == null) {
            return true;
        }
        for (Map.Entry<String, String> e : filter.entrySet()) {
            String key = e.getKey(), value = e.getValue();
            if (value.isEmpty() || Arrays.asList("uid", "pwd", "sex", "limit", "offset").contains(key)) {
                continue;
            }
            if (key.equals("fid")) {
                if (!Arrays.asList(a.profile.optString("markids").split(",")).contains(value)) {
                    return false;
                }
            } else if (key.equals("heightgroup") || key.equals("agegroup")) {
                String[] range = value.split("-");
                int v = key.equals("heightgroup") ? a.profile.optInt("height") : age(a.profile.optString("strbirthday"));
                if (range.length == 2 && (v < Integer.parseInt(range[0]) || v > Integer.parseInt(range[1]))) {
                    return false;
                }
            } else if (!value.equals(a.profile.optString(key))) {
                return false;
            }
        }
        return true;
    }

    private static List<Account> page(List<Account> list, Map<String, String> p) {
        int offset = p.containsKey("offset") && !p.get("offset").isEmpty() ? Integer.parseInt(p.get("offset")) : 0;
        int limit = p.containsKey("limit") && !p.get("limit").isEmpty() ? Integer.parseInt(p.get("limit")) : list.size();
        return list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size()));
    }

    /** keeps an uploaded file (Base64 in "file", type in "mime"); returns the address it is served at */
    private String file(Map<String, String> p) {
        files.add(Base64.getDecoder().decode(p.getOrDefault("file", "")));
        fileTypes.add(p.getOrDefault("mime", "image/png"));
        return address + "/la/file/" + (files.size() - 1);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type.startsWith("application/json") ? type + "; charset=utf-8" : type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;) {
            buf.write(b, 0, n);
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : buf.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** the heart tab's lists: VIP members under "vip", the others under "reg" ("rec" and "login" empty) */
    private JSONObject lists(List<Account> list) throws JSONException {
        JSONArray vip = new JSONArray(), reg = new JSONArray();
        for (Account a : list) {
            (a.vipLevel > 0 ? vip : reg).put(record(a));
        }
        return ok().put("reg", reg).put("rec", new JSONArray()).put("vip", vip).put("login", new JSONArray());
    }

    /** the password as the app keeps it: RC4 under PASSWORD_KEY, in hex */
    static String rc4Hex(String text) {
        byte[] k = PASSWORD_KEY.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xFF)) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        StringBuilder hex = new StringBuilder();
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            hex.append(String.format("%02x", (data[n] ^ s[(s[i] + s[j]) & 0xFF]) & 0xFF));
        }
        return hex.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
