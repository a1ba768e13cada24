package czserver;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Cz version's call server (com.dorlevel), run on 127.0.0.1 by the tests. A plain
 * call service: it knows the accounts that a test adds (phone, password, balance), reads each
 * request as a form POST (uid and the password's MD5 digest, as HttpRequest sends them), keeps what
 * it got, and answers "/call" (a callback to "callee"): 16 without balance, 0 with the caller's
 * number otherwise (14 when no phone is bound). Any other request with a "uid" whose password is
 * wrong is answered "-99" (sign in again), as the Kc2 version's requests (com.gl.la.RequestSender)
 * read it. For a signed-in account it answers the Kc2 wallet ("/user/wallet": balance, validity,
 * VIP date and call packages), Wi-Fi packages ("/wifi/query_pkg"), VIP state ("/user/is_vip",
 * "y" only for an account a test marks VIP), and takes Wi-Fi reports and disconnects; "/page/<code>"
 * is a plain page titled with the code, for the app's page codes. A new account has no packages.
 * It also answers the Cz main screen's requests: a token for the VoIP SDK, the newest version
 * (and its APK under /apk/), the rich and system messages, the template, the ads and the traffic
 * state from what a test sets, and the show-number state, which the app may change. The background
 * service gets the boot configuration and the take_cash entry that a test sets, and its install
 * record is kept. The MiFi update gets the newest firmware that a test sets (none by default) and
 * its file under /firmware/. The recharge page gets the packages a test sets (none while unset) and reports
 * its statistics; an account's contacts are backed up, counted and given back for a restore. For the
 * welcome screens it sends SMS codes (kept by phone and purpose for a test to read), registers a
 * phone with such a code (the password comes RC4-encrypted with the app's key string), resets a
 * password the same way and signs in by the password's MD5; a wrong code, a taken phone, an
 * unknown account and a wrong password each get their own error.
 * The Kc2 sign-in screens use the same paths in their own forms: a code to bind a phone
 * ("/user/bind_req", "/user/bind_phone"), more codes to one phone than codeLimit are refused ("101");
 * a registration without a password of its own ("/account/nobind_reg") gets a made-up password
 * RC4-encrypted with passwordKey, 37 for a taken phone and 8 when no code was sent to the phone; the
 * sign-in reply tells whether a phone is bound ("check", "mobile") and, on the first sign-in after
 * registering, the reward text ("msg1", "firstreg"); "/user/query_user" is 39 for a free phone. A QQ
 * sign-in ("/account/third_login") makes an account without a phone on the first openid (28), and
 * binding QQ to an account without a phone is 29; the SMS sent to register or bind ("/account/mo_result")
 * is only acknowledged, as the stand-in gets no SMS; "/config/common" gives the number for that SMS and
 * the new-user reward's seconds.
 * The Kc2 make-money screen gets the apps that a test sets (none while unset). The Kc2 share
 * texts are those a test sets ("/config/share"). The Kc2 me tab gets the invite count and the
 * common config's make-money apps that a test sets, and the count of rich messages newer than the
 * newest one the account got. The Kc2 feedback ("/user/feedback") is kept and answered ok.
 * The Kc2 dial screen gets the system messages with the newest version's upgrade fields and the
 * favourable text a test sets ("/sysmsg/list")
 * and a signed-in account's push messages after the last one it got ("/push/msg_list").
 */
public class CzServer {

    public static class Account {
        public final String phone;
        public String password;
        public int balance;
        /** whether the app may keep the caller number ("check" of the reply) */
        public boolean check = true;
        /** whether a phone is bound to the account: a callback needs one */
        public boolean bound = true;
        public boolean vip;
        /** the account's validity ("yyyy-MM-dd HH:mm:ss"), or the prompt to recharge */
        public String validDate = "请尽快充值";
        public String vipValidtime = "";
        /** call packages: packagename, call_time, eff_time, exp_time, count, using */
        public final List<String[]> packages = new ArrayList<>();
        /** Wi-Fi packages: left_time (ms, -1 unlimited), eff_time, exp_time, using */
        public final List<String[]> wifiPackages = new ArrayList<>();
        /** whether the traffic service is open, and the caller's number shown */
        public boolean traffic, showNum;
        /** the Kc2 caller-ID display: whether it renews itself, and the end of its validity ("" while never opened) */
        public boolean showNumRenew;
        public String showNumValidity = "";
        /** the contacts backed up: each {name, phones} */
        public JSONArray contacts = new JSONArray();
        /** the bound phone as the Kc2 app reads it ("mobile"), empty while none */
        public String mobile;
        /** whether the next sign-in is the first since registering (Kc2 "firstreg") */
        boolean firstLogin;
        /** the newest rich message (msg_id) the account got by "/rnms/msg_list" */
        int richMsgId;

        Account(String phone, String password, int balance) {
            this.phone = phone;
            this.password = password;
            this.balance = balance;
            this.mobile = phone;
        }
    }

    /** One request as the server got it. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    public final Map<String, Account> accounts = Collections.synchronizedMap(new HashMap<String, Account>());
    public final List<Request> requests = new java.util.concurrent.CopyOnWriteArrayList<Request>();
    /** the newest version, its notes, "manual"/"auto", the prompts a day, the cancels allowed, its APK */
    public String version = "1.0", upgradeInfo = "", mandatory = "auto";
    public int tipsNumber = 1, cancelNumber = 1;
    /** the Kc2 favourable text of the system messages' reply (none while null) */
    public String favourable;
    public byte[] apk = new byte[0];
    /** the newest MiFi firmware (null: none newer than the device's) and its file */
    public String mifiVersion;
    public byte[] firmware = new byte[0];
    /** the rich messages (msg_list), the system messages (syslist), the ads reply and the template reply */
    public JSONArray richMessages = new JSONArray(), systemMessages = new JSONArray();
    public JSONObject ads = new JSONObject(), template = new JSONObject();
    /** the Kc2 push messages (/push/msg_list gives those with an id above last_id) */
    public JSONArray pushMessages = new JSONArray();
    /** the boot configuration (defaultconfig.bootini, none while null) and the take_cash entry of the me page */
    public JSONObject bootini, takeCash = new JSONObject();
    /** the recharge packages (none while null) */
    public JSONArray goods;
    /** the Kc2 pay orders ("/order/pay" of a signed-in account): answered unpaid unless a test sets paid */
    public boolean paid;
    /** the make-money apps (/config/makemoney): each {title, des, imgurl, app_type, target, down_url} */
    public JSONArray makeMoneyApps = new JSONArray();
    /** the SMS codes sent, by purpose ("reg", "reset") and phone */
    public final Map<String, String> codes = Collections.synchronizedMap(new HashMap<String, String>());
    /** the key string the app encrypts passwords with: the Kc2 app's (com.gl.v100.AppConfig.secretKey), or DfineAction.passwad_key for the Cz app */
    public String passwordKey = "YOUR_PASSWORD_KEY";
    /** the SMS codes that one phone may get; past it a request is refused ("101") */
    public int codeLimit = 5;
    private final Map<String, Integer> codesSent = Collections.synchronizedMap(new HashMap<String, Integer>());
    /** the Kc2 accounts made by a QQ sign-in, by openid */
    public final Map<String, Account> thirdAccounts = Collections.synchronizedMap(new HashMap<String, Account>());
    /** the Kc2 reward text of the first sign-in (msg1) and the hint to bind a phone (msg2) */
    /** the Kc2 common configuration: the number that takes the SMS to register or bind, and the seconds of the new-user reward */
    public String smsNumber = "1069000000";
    public int rewardSeconds = 1800;
    public String rewardText = "注册成功，送您<font color=#ff6600>30分钟</font>免费通话", bindHint = "绑定手机号，再送30分钟免费通话";
    /** the Kc2 share texts ("/config/share"), by kind: weixin, weixinquan, qqdx, tdcode, weibo */
    public final Map<String, String> shareTexts = new LinkedHashMap<String, String>();
    /** the Kc2 me tab: the friends each account invited ("/bounty/count") and the common config's make-money apps ("more_app",
     * shown while there are any): each {title, des, imgurl, app_type, target, down_url} */
    public final Map<String, Integer> invited = new HashMap<String, Integer>();
    public JSONArray moreApps = new JSONArray();
    /** the Kc2 feedback kept ("/user/feedback"): each {uid, contact, content} */
    public final List<String[]> feedback = new java.util.concurrent.CopyOnWriteArrayList<String[]>();
    private final java.util.Random random = new java.util.Random();
    private HttpServer server;

    /** the last code sent to phone for purpose ("reg", "bind" or "reset") */
    public String code(String purpose, String phone) {
        return codes.get(purpose + ":" + phone);
    }

    public Account addAccount(String phone, String password, int balance) {
        Account account = new Account(phone, password, balance);
        accounts.put(phone, account);
        return account;
    }

    /** Starts on a free port of 127.0.0.1; returns the address to give HttpRequest.SERVER_URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = readForm(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        requests.add(new Request(path, params));
        JSONObject reply = null;
        try {
            if ("/call".equals(path)) {
                reply = call(params);
            } else if (path.startsWith("/page/")) {
                String code = path.substring("/page/".length());
                send(exchange, "text/html", "<html><head><title>" + code + "</title></head><body><h1>" + code + "</h1></body></html>");
                return;
            } else if (path.equals("/index.action") || path.equals("/help.html") || path.equals("/me.html")) {
                // the Kc2 free-money plan's pages (plan, help, me): plain pages titled with their name
                String name = path.substring(1, path.indexOf('.'));
                send(exchange, "text/html", "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>");
                return;
            } else if (path.startsWith("/apk/") || path.startsWith("/firmware/")) {
                byte[] file = path.startsWith("/apk/") ? apk : firmware;
                exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                exchange.sendResponseHeaders(200, file.length);
                exchange.getResponseBody().write(file);
                exchange.close();
                return;
            } else if (params.containsKey("uid") && !signedIn(params)) {
                reply = new JSONObject().put("result", "-99").put("reason", "请重新登录");
            } else {
                Account account = accounts.get(params.get("uid"));
                reply = account == null ? null : account(path, account);
                if (reply == null) {
                    reply = answer(path, account, params, exchange);
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, "application/json", reply.toString());
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** the Kc2 account requests of a signed-in account; null for another path */
    private static JSONObject account(String path, Account account) throws JSONException {
        JSONObject ok = new JSONObject().put("result", "0");
        switch (path) {
            case "/user/wallet":
                String balance = account.balance + ".00";
                return ok.put("basicbalance", balance).put("balance", balance).put("giftbalance", "0.00")
                        .put("valid_date", account.validDate).put("vip_validtime", account.vipValidtime).put("calltime", "0")
                        .put("balance_info", "").put("packagelist",
                                list(account.packages, "packagename", "call_time", "eff_time", "exp_time", "count", "using"));
            case "/wifi/query_pkg":
                return ok.put("package_list", list(account.wifiPackages, "left_time", "eff_time", "exp_time", "using"));
            case "/user/is_vip":
                return ok.put("is_vip", account.vip ? "y" : "n");
            case "/wifi/report":
            case "/wifi/disconnect":
                return ok;
            default:
                return null;
        }
    }

    private static JSONArray list(List<String[]> rows, String... keys) throws JSONException {
        JSONArray array = new JSONArray();
        for (String[] row : rows) {
            JSONObject item = new JSONObject();
            for (int i = 0; i < keys.length; i++) {
                item.put(keys[i], row[i]);
            }
            array.put(item);
        }
        return array;
    }

    /** whether uid and pwd (the password's MD5) name a known account */
    private boolean signedIn(Map<String, String> params) {
        Account account = accounts.get(params.get("uid"));
        return account != null && md5(account.password).equals(params.get("pwd"));
    }

    private JSONObject answer(String path, Account account, Map<String, String> params, HttpExchange exchange) throws JSONException {
        JSONObject start = start(path, account, params);
        if (start != null) {
            return start;
        }
        JSONObject ok = new JSONObject().put("result", "0");
        if ("/config/common".equals(path)) {
            return ok.put("more_app", moreApps).put("makemoney_onshow", moreApps.length() > 0 ? "yes" : "no")
                    .put("sms_number", smsNumber).put("reg_surplus", String.valueOf(rewardSeconds));
        } else if ("/bounty/count".equals(path) && account != null) {
            return ok.put("count", invited.getOrDefault(account.phone, 0)).put("rn_list_num", newRich(account, false));
        }
        if ("/config/update".equals(path)) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            return ok.put("new_version", version).put("url", "http://" + host + "/apk/update-" + version + ".apk")
                    .put("info", upgradeInfo).put("mandatory", mandatory).put("tips_number", tipsNumber)
                    .put("cancel_number", cancelNumber);
        } else if ("/config/ads".equals(path)) {
            return new JSONObject(ads.toString()).put("result", "0");
        } else if ("/config/sysmsg".equals(path)) {
            return ok.put("syslist", systemMessages);
        } else if ("/config/tpl".equals(path)) {
            return new JSONObject(template.toString()).put("result", "0");
        } else if ("/config/app".equals(path)) {
            return bootini == null ? ok : ok.put("defaultconfig", new JSONObject().put("bootini", new JSONObject(bootini.toString())));
        } else if ("/admin/packconfig/extension/info".equals(path)) {
            return ok.put("data", new JSONObject().put("take_cash", takeCash));
        } else if ("/statistic/install".equals(path)) {
            return ok;
        } else if ("/mifi/update".equals(path)) {
            String mv = params.get("mv");
            if (mifiVersion == null || mifiVersion.compareTo(mv) <= 0) {
                return ok.put("version", mv).put("url", "");
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            return ok.put("version", mifiVersion).put("url", "http://" + host + "/firmware/" + mifiVersion + ".tgz");
        } else if ("/config/goods".equals(path)) {
            return goods == null ? ok : ok.put("goods", goods);
        } else if ("/order/pay".equals(path) && account != null) {
            return ok.put("orderid", account.phone + "-" + requests.size()).put("paid", paid ? "y" : "n");
        } else if ("/statistic/report".equals(path)) {
            return ok;
        } else if ("/statistic/push_notify".equals(path) || "/rnms/msg_click".equals(path)) {
            // the Kc2 notice read, the rich message clicked: kept in requests
            return ok;
        } else if ("/user/feedback".equals(path) && account != null) {
            // "code" as the feedback screen reads it
            feedback.add(new String[] { account.phone, params.get("contact"), params.get("content") });
            return ok.put("code", "0").put("reason", "提交成功");
        } else if ("/config/makemoney".equals(path)) {
            return ok.put("app_list", makeMoneyApps);
        } else if ("/config/share".equals(path)) {
            return ok.put("share", new JSONObject(shareTexts));

        } else if ("/sysmsg/list".equals(path)) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            return ok.put("syslist", systemMessages).put("new_version", version).put("url", "http://" + host + "/apk/update-" + version + ".apk")
                    .put("info", upgradeInfo).put("mandatory", mandatory).put("tips_number", tipsNumber).put("favourable_info", favourable);
        } else if ("/push/msg_list".equals(path) && account != null) {
            JSONArray after = new JSONArray();
            for (int i = 0; i < pushMessages.length(); i++) {
                if (pushMessages.getJSONObject(i).getLong("id") > Long.parseLong("0" + params.get("last_id"))) {
                    after.put(pushMessages.get(i));
                }
            }
            return ok.put("msg_list", after);
        } else if (account == null) {
            return new JSONObject().put("result", "404").put("reason", "no such request");
        } else if ("/action/gettoken".equals(path)) {
            return ok.put("token", "token-" + account.phone);
        } else if ("/rnms/msg_list".equals(path)) {
            newRich(account, true);
            return ok.put("msg_list", richMessages);
        } else if ("/action/get_traffic_token".equals(path)) {
            return account.traffic ? ok.put("token", "traffic-" + account.phone)
                    : new JSONObject().put("result", "1").put("reason", "未开通");
        } else if ("/user/show_num".equals(path) && params.containsKey("operate")) {
            return showNum(account, params.get("operate"), ok);
        } else if ("/user/show_num".equals(path)) {
            if (params.containsKey("open")) {
                account.showNum = "1".equals(params.get("open"));
            }
            return ok.put("show_num", account.showNum ? "1" : "0");
        } else if ("/contacts/info".equals(path)) {
            return ok.put("count", account.contacts.length());
        } else if ("/contacts/backup".equals(path)) {
            account.contacts = new JSONArray(params.get("contacts"));
            return ok.put("count", account.contacts.length()).put("reason", "成功备份" + account.contacts.length() + "个联系人");
        } else if ("/contacts/renew".equals(path)) {
            return ok.put("contacts", account.contacts).put("reason", "恢复成功，共" + account.contacts.length() + "个联系人");
        }
        return new JSONObject().put("result", "404").put("reason", "no such request");
    }

    /** the rich messages newer than the newest one the account got; mark: it gets them all now */
    private int newRich(Account account, boolean mark) {
        int count = 0, newest = account.richMsgId;
        for (int i = 0; i < richMessages.length(); i++) {
            int id = richMessages.optJSONObject(i).optInt("msg_id");
            count += id > account.richMsgId ? 1 : 0;
            newest = Math.max(newest, id);
        }
        if (mark) {
            account.richMsgId = newest;
        }
        return count;
    }

    /**
     * The Kc2 caller-ID display ("operate"): search answers the state, open opens it for a month and
     * renews it, cancel and recover stop and restart the renewal of an open service, stop closes it.
     * status is 0 never opened, 1 open, 2 closed; flag is 1 while it renews; renewal_time its validity.
     */
    private static JSONObject showNum(Account account, String operate, JSONObject ok) throws JSONException {
        if (("cancel".equals(operate) || "recover".equals(operate)) && !account.showNum) {
            return new JSONObject().put("result", "1").put("reason", "来电显示未开通");
        } else if ("open".equals(operate)) {
            account.showNum = true;
            account.showNumRenew = true;
            account.showNumValidity = java.time.LocalDate.now().plusMonths(1) + " 00:00:00";
        } else if ("cancel".equals(operate) || "recover".equals(operate)) {
            account.showNumRenew = "recover".equals(operate);
        } else if ("stop".equals(operate)) {
            account.showNum = false;
            account.showNumRenew = false;
        }
        String status = account.showNum ? "1" : account.showNumValidity.isEmpty() ? "0" : "2";
        return ok.put("status", status).put("flag", account.showNumRenew ? "1" : "0").put("renewal_time", account.showNumValidity);
    }

    /** register, bind, reset and login (user: the signed-in account, if any); null for another path */
    private JSONObject start(String path, Account user, Map<String, String> params) throws JSONException {
        String phone = params.containsKey("phone") ? params.get("phone") : params.get("account");
        Account account = phone == null ? null : accounts.get(phone);
        JSONObject ok = new JSONObject().put("result", "0");
        String purpose = path.startsWith("/account/") ? "reg" : path.contains("bind") ? "bind" : "reset";
        // the Kc2 registration sends no password: the server makes one
        boolean madePassword = "/account/nobind_reg".equals(path) && !params.containsKey("password");
        switch (path) {
            case "/account/reg_validate":
            case "/user/bind_req":
            case "/user/reset_pwd_apply":
                if ("reg".equals(purpose) && account != null || "reset".equals(purpose) && account == null) {
                    return error(purpose);
                }
                Integer sent = codesSent.get(phone);
                if (sent != null && sent >= codeLimit) {
                    return new JSONObject().put("result", "101")
                            .put("reason", "reset".equals(purpose) ? "您操作太频繁，请稍后重试" : "请求次数已超过当天最大限制");
                }
                codesSent.put(phone, sent == null ? 1 : sent + 1);
                codes.put(purpose + ":" + phone, String.format("%04d", random.nextInt(10000)));
                return ok.put("reason", "验证码已发送，请注意查收");
            case "/account/reg_check":
            case "/user/reset_pwd_check":
            case "/account/nobind_reg":
            case "/user/reset_pwd":
            case "/user/bind_phone":
                String code = codes.get(purpose + ":" + phone);
                // the Kc2 register screen sends no code: the phone must have got one
                boolean noCode = madePassword && !params.containsKey("code");
                if (madePassword && account != null) {
                    return new JSONObject().put("result", "37").put("reason", "该手机号已注册，请直接登录");
                } else if (noCode && code == null) {
                    return new JSONObject().put("result", "8").put("reason", "请先验证手机号");
                } else if (!noCode && (code == null || !code.equals(params.get("code")))) {
                    return new JSONObject().put("result", "2").put("reason", "验证码错误");
                } else if ("bind".equals(purpose)) {
                    return bind(user, account, phone);
                } else if ("reg".equals(purpose) ? account != null : account == null) {
                    return error(purpose);
                } else if (path.endsWith("_check")) {
                    return ok;
                }
                codes.remove(purpose + ":" + phone);
                String password = madePassword ? String.format("%06d", random.nextInt(1000000))
                        : decrypt(params.get("reg".equals(purpose) ? "password" : "passwd"));
                if (account == null) {
                    addAccount(phone, password, 0).firstLogin = true;
                } else {
                    account.password = password;
                }
                return madePassword ? ok.put("uid", phone).put("password", encrypt(password)) : ok.put("uid", phone);
            case "/account/nobind_login":
                if (account == null) {
                    return new JSONObject().put("result", "4").put("reason", "账号不存在");
                } else if (!md5(account.password).equals(params.get("passwd"))) {
                    return new JSONObject().put("result", "3").put("reason", "密码错误");
                }
                boolean first = account.firstLogin;
                account.firstLogin = false;
                return signIn(ok, account, first).put("reason", "登录成功");
            case "/user/query_user":
                return account == null ? new JSONObject().put("result", "39").put("reason", "该手机号未注册") : ok.put("reason", "该手机号已注册");
            case "/account/mo_result":
                return ok.put("reason", "短信已发出，请稍候");
            case "/account/third_login":
                String openid = params.get("openid");
                if (openid == null || openid.isEmpty()) {
                    return new JSONObject().put("result", "1").put("reason", "QQ授权失败");
                }
                Account qq = thirdAccounts.get(openid);
                boolean created = qq == null;
                if (created) {
                    qq = addAccount(String.valueOf(10000000 + random.nextInt(90000000)), String.format("%06d", random.nextInt(1000000)), 0);
                    qq.bound = false;
                    qq.mobile = "";
                    thirdAccounts.put(openid, qq);
                }
                return signIn(ok.put("result", created ? "28" : "0"), qq, created).put("pwd", encrypt(qq.password)).put("bind_phone", encrypt(qq.mobile))
                        .put("is_qq_vip", 0).put("reason", "登录成功");
            case "/user/third_bind":
                if (!user.bound) {
                    return new JSONObject().put("result", "29").put("reason", "请先绑定手机号");
                }
                return ok.put("result", thirdAccounts.put(params.get("openid"), user) == user ? "28" : "0").put("is_qq_vip", 0)
                        .put("reason", "绑定成功");
            default:
                return null;
        }
    }

    /** the Kc2 sign-in reply: uid, the bound phone, and the reward texts of a first sign-in */
    private JSONObject signIn(JSONObject reply, Account account, boolean first) throws JSONException {
        return reply.put("uid", account.phone).put("check", String.valueOf(account.bound)).put("mobile", account.mobile)
                .put("msg1", first ? rewardText : "").put("msg2", account.bound ? "" : bindHint).put("firstreg", String.valueOf(first));
    }

    /** binds phone (its code checked) to the signed-in user, unless another account has it */
    private JSONObject bind(Account user, Account owner, String phone) throws JSONException {
        if (user == null) {
            return new JSONObject().put("result", "-99").put("reason", "请先登录");
        } else if (owner != null && owner != user) {
            return new JSONObject().put("result", "1").put("reason", "该手机号已绑定其他账号");
        }
        codes.remove("bind:" + phone);
        boolean first = !user.bound;
        user.bound = true;
        user.mobile = phone;
        accounts.put(phone, user);
        return new JSONObject().put("result", "0").put("reason", "绑定成功").put("msg1", first ? rewardText : "")
                .put("firstbind", String.valueOf(first));
    }

    /** a taken phone (register) or an unknown account (reset) */
    private static JSONObject error(String purpose) throws JSONException {
        return "reg".equals(purpose) ? new JSONObject().put("result", "1").put("reason", "该手机号已注册")
                : new JSONObject().put("result", "3").put("reason", "账号不存在");
    }

    /** decrypts the app's RC4 hex with passwordKey */
    private String decrypt(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int n = 0; n < b.length; n++) {
            b[n] = (byte) Integer.parseInt(hex.substring(2 * n, 2 * n + 2), 16);
        }
        return new String(rc4(b), StandardCharsets.UTF_8);
    }

    /** encrypts text with passwordKey into RC4 hex, as the app decrypts it */
    private String encrypt(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte x : rc4(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", x & 0xFF));
        }
        return hex.toString();
    }

    /** RC4 with passwordKey, the same both ways */
    private byte[] rc4(byte[] in) {
        byte[] k = passwordKey.getBytes(StandardCharsets.UTF_8);
        int[] box = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + box[i] + (k[i % k.length] & 0xFF)) & 0xFF;
            int t = box[i];
            box[i] = box[j];
            box[j] = t;
        }
        byte[] out = new byte[in.length];
        for (int n = 0, i = 0, j = 0; n < out.length; n++) {
            i = (i + 1) & 0xFF;
            j = (j + box[i]) & 0xFF;
            int t = box[i];
            box[i] = box[j];
            box[j] = t;
            out[n] = (byte) (in[n] ^ box[(box[i] + box[j]) & 0xFF]);
        }
        return out;
    }

    private JSONObject call(Map<String, String> params) throws JSONException {
        Account account = accounts.get(params.get("uid"));
        if (!signedIn(params)) {
            return new JSONObject().put("result", "1").put("reason", "账号或密码错误");
        }
        if (!account.bound) {
            return new JSONObject().put("result", "14").put("reason", "请先绑定手机号");
        }
        if (account.balance <= 0) {
            return new JSONObject().put("result", "16").put("reason", "余额不足，请充值");
        }
        return new JSONObject().put("result", "0").put("reason", "回拨成功，请注意接听 " + params.get("callee"))
                .put("caller", account.phone).put("check", String.valueOf(account.check));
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
