package kcserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Kc dialler's server (com.quadalor.base.KcCoreService's requests and the
 * com.quadalor.msg push), run on 127.0.0.1 by the tests. HTTP: one plain path per
 * com.kc.logic action (/login, /register, ...), form fields in, JSON out. It keeps the accounts
 * (kcid, password, phone, balance, caller-ID state, sign-ins, backed-up contacts), the recharge
 * orders (unpaid until a test calls setPaid), the texts it would send by SMS, and every request
 * by path. Every path ending in ".apk" gets the same APK file, with its Content-Length. TCP:
 * frames of an 8-byte header and an RC4 body; it answers the login with a sid and
 * pushes messages or closes the links when a test asks.
 */
public class KcServer {
    /** the push body's RC4 key, as the app has it */
    private static final String RC4_KEY = "RC4_KEY_PLACEHOLDER";

    public static class Account {
        public final String kcid;
        public String password, phone;
        /** balances in yuan: 0 until a test sets them */
        public double basicBalance, giftBalance;
        public boolean callDisplay;
        public String lastSignDay = "";
        public int signCount;
        /** the change_phone code and the number it binds */
        public String code = "", newPhone = "";
        public JSONArray contacts = new JSONArray();
        /** the VIP end date and the packages bought ({packagename, eff_time, exp_time}), set by a test */
        public String vipValidtime = "";
        public JSONArray packages = new JSONArray();

        Account(String kcid, String password, String phone) {
            this.kcid = kcid;
            this.password = password;
            this.phone = phone;
        }
    }

    public static class Order {
        public final String orderid, kcid, cardno, money;
        public boolean paid;

        Order(String orderid, String kcid, String cardno, String money) {
            this.orderid = orderid;
            this.kcid = kcid;
            this.cardno = cardno;
            this.money = money;
        }
    }

    public final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<String, Account>());
    public final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<String, Order>());
    /** phone number -> the last text sent to it (password, rebind code) */
    public final Map<String, String> sms = Collections.synchronizedMap(new HashMap<String, String>());
    /** the form fields of each request, by path name ("login", "feedback", ...) */
    public final Map<String, List<JSONObject>> received = Collections.synchronizedMap(new HashMap<String, List<JSONObject>>());
    /** the sysmsg and default_config replies, every key the app reads */
    public JSONObject sysmsg, defaultConfig;
    /** the APK file served for every path ending in ".apk" (the upgrade, the Alipay plugin) */
    public final byte[] apk = new byte[5000];
    /** the body of each push login */
    public final List<JSONObject> pushLogins = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** true: each frame goes out in two writes, the second after a pause, as a slow network delivers it */
    public volatile boolean slowLink;

    private final HttpServer http;
    private final ServerSocket tcp;
    private final List<Socket> links = Collections.synchronizedList(new ArrayList<Socket>());
    private final Random random = new Random();
    private int nextId = 10001;

    /** ports 0: any free port */
    public KcServer(int httpPort, int tcpPort) throws Exception {
        sysmsg = new JSONObject().put("result", "0").put("favourable_info", "充值送话费").put("pay_info", "充100送50")
                .put("service_phone", "4000000000").put("vip_validtime", "").put("syslist", new JSONArray())
                .put("upgrade_url", "").put("upgrade_info", "").put("upgrade_mandatory", "");
        // the pay types the recharge tab offers (desc, paytype, paykind), each with three goods: its screens select the third
        String[][] kinds = { { "移动充值卡", "8", "701" }, { "联通充值卡", "10", "702" }, { "电信充值卡", "12", "703" },
                { "银联充值", "219", "705" }, { "支付宝充值", "35", "704" } };
        JSONArray paytypes = new JSONArray();
        for (String[] kind : kinds) {
            JSONArray goods = new JSONArray();
            for (String price : new String[] { "20", "30", "50" }) {
                goods.put(new JSONObject().put("goods_id", "900" + price).put("price", price).put("number", "1")
                        .put("promotion", "").put("goodstype", "2").put("desc", price + "元"));
            }
            paytypes.put(new JSONObject().put("desc", kind[0]).put("paytype", kind[1]).put("paykind", kind[2]).put("goodsinfo", goods));
        }
        defaultConfig = new JSONObject().put("result", "0").put("serviceconfig", new JSONObject().put("result", 0).put("paytypes", paytypes))
                .put("recharge_tips", "").put("friend_title", "").put("friend_invite", "").put("friend_onshow", "no")
                .put("friend_promot", "").put("jalmetix_switch", "false").put("jalmetix_info", "").put("jalmetix_content", "")
                .put("sign_header", "").put("sign_explain", "").put("pay_log", "").put("pay_onshow", "no")
                .put("account_details", "").put("account_details_onshow", "no").put("sip_list", new JSONArray());
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 7 + 3);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::handle);
        http.start();
        tcp = new ServerSocket(tcpPort, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::accept, "kcserver-tcp");
        accept.setDaemon(true);
        accept.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    public void stop() throws IOException {
        http.stop(0);
        tcp.close();
        synchronized (links) {
            for (Socket link : links) {
                link.close();
            }
        }
    }

    public List<JSONObject> received(String path) {
        List<JSONObject> list = received.get(path);
        return list == null ? new ArrayList<JSONObject>() : list;
    }

    public Account account(String kcidOrPhone) {
        synchronized (accounts) {
            for (Account account : accounts.values()) {
                if (account.kcid.equals(kcidOrPhone) || account.phone.equals(kcidOrPhone)) {
                    return account;
                }
            }
        }
        return null;
    }

    /** a paid order's money goes to the basic balance */
    public void setPaid(String orderid) {
        Order order = orders.get(orderid);
        order.paid = true;
        account(order.kcid).basicBalance += Double.parseDouble(order.money);
    }

    /** the number of open push links */
    public int links() {
        return links.size();
    }

    /** sends a push (display_type, msg_id, content, title, ...) to every link */
    public void push(JSONObject message) throws IOException {
        sendAll(6, 1, message.toString());
    }

    /** tells every link to close */
    public void closeLinks() throws IOException {
        sendAll(0, 3, "{}");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.endsWith(".apk")) {
                exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                exchange.sendResponseHeaders(200, apk.length); // sets Content-Length
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(apk);
                }
                return;
            }
            JSONObject p = new JSONObject();
            for (String pair : readAll(exchange.getRequestBody()).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            synchronized (received) {
                if (!received.containsKey(path)) {
                    received.put(path, new ArrayList<JSONObject>());
                }
                received.get(path).add(p);
            }
            JSONObject answer = answer(path, p);
            send(exchange, answer == null ? 404 : 200, answer == null ? "no such path" : answer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e));
        }
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("result", "0").put("reason", "成功");
    }

    private static JSONObject fail(String result, String reason) throws Exception {
        return new JSONObject().put("result", result).put("reason", reason);
    }

    /** the account whose kcid and md5 password were sent, or null */
    private Account signedIn(JSONObject p, String idField, String pwdField) {
        Account account = accounts.get(p.optString(idField));
        return account != null && md5(account.password).equals(p.optString(pwdField)) ? account : null;
    }

    private synchronized JSONObject answer(String path, JSONObject p) throws Exception {
        switch (path) {
        case "register":
        case "autoregister": {
            String phone = p.optString("phone");
            if (phone.length() < 5) {
                return fail("-1", "请输入正确的手机号");
            }
            Account account = account(phone);
            if (account == null) {
                account = new Account(String.valueOf(nextId++), String.format("%06d", random.nextInt(1000000)), phone);
                accounts.put(account.kcid, account);
            }
            return ok().put("reason", "注册成功！您的帐号是" + account.kcid + "，密码是" + account.password)
                    .put("kcid", account.kcid).put("pwd", account.password).put("mobile", account.phone);
        }
        case "login": {
            Account account = account(p.optString("account"));
            if (account == null) {
                return fail("-2", "帐号不存在");
            }
            if (!md5(account.password).equals(p.optString("pwd"))) {
                return fail("-3", "密码错误");
            }
            return ok().put("mobile", account.phone).put("kcid", account.kcid).put("calltime", minutes(account))
                    .put("balance_info", "余额" + balance(account) + "元");
        }
        case "findpassword": {
            Account account = account(p.optString("phone"));
            if (account == null) {
                return fail("-2", "该手机号未注册");
            }
            sms.put(account.phone, "您的帐号" + account.kcid + "，密码" + account.password);
            return ok();
        }
        case "updatepwd": {
            Account account = accounts.get(p.optString("uid"));
            if (account == null || !account.password.equals(rc4Hex(p.optString("oldpwd")))) {
                return fail("-3", "原密码错误");
            }
            account.password = rc4Hex(p.optString("newpwd"));
            return ok();
        }
        case "change_phone": {
            Account account = signedIn(p, "kcid", "pwd");
            if (account == null) {
                return fail("-3", "帐号或密码错误");
            }
            account.code = String.format("%04d", random.nextInt(10000));
            account.newPhone = p.optString("new_phone");
            sms.put(account.newPhone, "验证码" + account.code);
            return ok();
        }
        case "bind_new_phone": {
            Account account = signedIn(p, "kcid", "pwd");
            if (account == null || account.code.isEmpty() || !account.code.equals(p.optString("code"))) {
                return fail("-4", "验证码错误");
            }
            account.phone = account.newPhone;
            account.code = "";
            return ok();
        }
        case "search_balance": {
            Account account = signedIn(p, "kcid", "pwd");
            if (account == null) {
                return fail("-3", "帐号或密码错误");
            }
            return ok().put("basicbalance", money(account.basicBalance)).put("giftbalance", money(account.giftBalance))
                    .put("balance", balance(account)).put("valid_date", "2099-12-31").put("vip_validtime", account.vipValidtime)
                    .put("calltime", minutes(account)).put("balance_info", "可通话" + minutes(account) + "分钟")
                    .put("packagelist", account.packages);
        }
        case "openservice": {
            Account account = signedIn(p, "uid", "pwd");
            if (account == null) {
                return fail("-3", "帐号或密码错误").put("status", "0");
            }
            if ("open".equals(p.optString("operate"))) {
                account.callDisplay = true;
            } else if ("stop".equals(p.optString("operate"))) {
                account.callDisplay = false;
            }
            return ok().put("status", account.callDisplay ? "1" : "2");
        }
        case "backup_conacts": {
            Account account = signedIn(p, "kcid", "md5psw");
            if (account == null) {
                return fail("-3", "帐号或密码错误");
            }
            account.contacts = new JSONArray(p.optString("contacts", "[]"));
            return ok().put("reason", "成功备份" + account.contacts.length() + "个联系人").put("count", account.contacts.length());
        }
        case "renew_contacts": {
            Account account = signedIn(p, "kcid", "pwd");
            if (account == null) {
                return fail("-3", "帐号或密码错误");
            }
            return ok().put("contacts", account.contacts);
        }
        case "sign_in": {
            Account account = signedIn(p, "uid", "pwd");
            if (account == null) {
                return fail("-3", "帐号或密码错误");
            }
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            boolean first = !today.equals(account.lastSignDay);
            if (first) {
                account.lastSignDay = today;
                account.signCount++;
            }
            return new JSONObject().put("result", first ? "1" : "0").put("reason", "")
                    .put("sign_result", first ? "签到成功" : "今天已经签到过了，明天再来吧")
                    .put("sign_count", "累计签到" + account.signCount + "天").put("sign_count_info", "");
        }
        case "recharge":
        case "rechargeonline": {
            Account account = accounts.get(p.optString("kcid"));
            if (account == null) {
                return fail("-2", "帐号不存在");
            }
            Order order = new Order(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + orders.size(), account.kcid,
                    p.optString("cardno"), p.optString("money", "0"));
            orders.put(order.orderid, order);
            return ok().put("orderid", order.orderid).put("merchantOrderTime", order.orderid.substring(0, 14))
                    .put("merchantOrderId", order.orderid).put("merchantId", "898000000000001").put("sign", md5(order.orderid));
        }
        case "traceorder": {
            JSONArray list = new JSONArray();
            for (String id : URLDecoder.decode(p.optString("order_list"), "UTF-8").split("\\|")) {
                Order order = orders.get(id);
                if (order != null) {
                    list.put(new JSONObject().put("orderid", id).put("res", order.paid ? 0 : 1));
                }
            }
            return ok().put("order_list", list);
        }
        case "call": {
            Account account = signedIn(p, "kcid", "pwd");
            if (account == null) {
                return fail("-3", "帐号或密码错误");
            }
            if (account.basicBalance + account.giftBalance <= 0) {
                return fail("402", "余额不足，请充值");
            }
            return ok();
        }
        case "sysmsg": {
            // the orders of the cards sent, as order_list
            JSONArray list = new JSONArray();
            List<String> cards = java.util.Arrays.asList(URLDecoder.decode(p.optString("order_list"), "UTF-8").split("\\|"));
            synchronized (orders) {
                for (Order order : orders.values()) {
                    if (cards.contains(order.cardno)) {
                        list.put(new JSONObject().put("orderid", order.orderid).put("res", order.paid ? 0 : 1));
                    }
                }
            }
            return new JSONObject(sysmsg.toString()).put("order_list", list);
        }
        case "default_config":
            return defaultConfig;
        case "feedback":
        case "countaction":
        case "recordinstall":
            return ok();
        default:
            return null;
        }
    }

    private static String money(double yuan) {
        return String.format("%.2f", yuan);
    }

    private static String balance(Account account) {
        return money(account.basicBalance + account.giftBalance);
    }

    /** at 0.15 yuan a minute */
    private static String minutes(Account account) {
        return String.valueOf((int) ((account.basicBalance + account.giftBalance) / 0.15));
    }

    private void accept() {
        while (!tcp.isClosed()) {
            try {
                final Socket link = tcp.accept();
                links.add(link);
                Thread reader = new Thread(() -> read(link), "kcserver-link");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return; // stopped
            }
        }
    }

    /** reads the app's frames: (0,1) login gets a sid; (0,2) is the heartbeat */
    private void read(Socket link) {
        try {
            InputStream in = link.getInputStream();
            byte[] head = new byte[8];
            while (readFully(in, head)) {
                byte[] body = new byte[((head[6] & 0xFF) << 8) | (head[7] & 0xFF)];
                if (!readFully(in, body)) {
                    break;
                }
                String text = head[1] == 1 ? new String(rc4(body), StandardCharsets.UTF_8) : new String(body, StandardCharsets.UTF_8);
                if (head[2] == 0 && head[3] == 1) {
                    pushLogins.add(new JSONObject(text));
                    send(link, 0, 1, new JSONObject().put("result", "0").put("sid", "sid" + pushLogins.size()).toString());
                }
            }
        } catch (Exception e) {
            // the link is gone
        }
        links.remove(link);
    }

    private static boolean readFully(InputStream in, byte[] buf) throws IOException {
        for (int n = 0, r; n < buf.length; n += r) {
            if ((r = in.read(buf, n, buf.length - n)) < 0) {
                return false;
            }
        }
        return true;
    }

    private void sendAll(int lord, int time, String body) throws IOException {
        synchronized (links) {
            for (Socket link : links) {
                send(link, lord, time, body);
            }
        }
    }

    /** one frame in one write (two on a slow link): ver 0x10, log id 1 (RC4 body), functions, serial, length */
    private void send(Socket link, int lord, int time, String text) throws IOException {
        byte[] body = rc4(text.getBytes(StandardCharsets.UTF_8));
        byte[] frame = new byte[8 + body.length];
        frame[0] = 0x10;
        frame[1] = 1;
        frame[2] = (byte) lord;
        frame[3] = (byte) time;
        frame[6] = (byte) (body.length >> 8);
        frame[7] = (byte) body.length;
        System.arraycopy(body, 0, frame, 8, body.length);
        synchronized (link) {
            OutputStream out = link.getOutputStream();
            int first = slowLink ? 8 + body.length / 2 : frame.length;
            out.write(frame, 0, first);
            out.flush();
            if (first < frame.length) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                out.write(frame, first, frame.length - first);
                out.flush();
            }
        }
    }

    private static byte[] rc4(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("ARCFOUR");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(RC4_KEY.getBytes(StandardCharsets.UTF_8), "ARCFOUR"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** KcRc4.rc4HexOut's text: RC4 under the same key, as hex */
    private static String rc4Hex(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(rc4(data), StandardCharsets.UTF_8);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
}
