package com.quadalor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.brasanix.DfineAction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kcserver.KcServer;

/** KcCoreService's requests against the Kc server stand-in, each with the bundle its screen sends. */
@RunWith(RobolectricTestRunner.class)
public class KcCoreServiceRequestTest {

    /** The phone's contacts (KcCoreServiceTest's), which records what is written and can be emptied. */
    public static class Contacts extends KcCoreServiceTest.Contacts {
        public static boolean empty;
        public static final List<ContentValues> written = new ArrayList<ContentValues>();

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return empty ? new android.database.MatrixCursor(new String[] { "_id", "display_name", "has_phone_number" })
                    : super.query(uri, projection, selection, args, sortOrder);
        }

        /** a write brings the phone's contacts back */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            empty = false;
            written.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(written.size()));
        }
    }

    private Application app;
    private KcServer server;
    private ServiceController<KcCoreService> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Contacts.empty = false;
        Contacts.written.clear();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        server = new KcServer(0, 0);
        DfineAction.uri_prefix = server.url();
        Resource.SOCKET_HOST = "127.0.0.1";
        Resource.SOCKET_PORT = server.tcpPort();
        controller = Robolectric.buildService(KcCoreService.class).create();
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        server.stop();
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** hands the intent to the service and waits for its broadcast reply */
    private JSONObject send(Intent intent) throws Exception {
        final List<String> replies = new ArrayList<String>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent reply) {
                replies.add(reply.getStringExtra("msg"));
            }
        }, new IntentFilter(intent.getStringExtra("action")));
        controller.get().onStartCommand(intent, 0, 1);
        until(() -> !replies.isEmpty());
        return new JSONObject(replies.get(0));
    }

    /** action "com.kc.logic.<name>" with the given extras, as a screen sends it */
    private JSONObject request(String name, String... extras) throws Exception {
        Intent intent = new Intent(app, KcCoreService.class).putExtra("action", "com.kc.logic." + name);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return send(intent);
    }

    private String pref(String key) {
        return KcUserConfig.getDataString(app, key);
    }

    /** registers 13800138000 and logs the app in with it, as the login screen stores it */
    private KcServer.Account signedIn() throws Exception {
        request("register", "phone", "13800138000", "invite", "14");
        return server.account("13800138000");
    }

    private String md5pwd() {
        return KcMd5.md5(pref("PREFS_PASSWORD_OF_KC"));
    }

    @Test
    public void registerAndAutoRegisterStoreTheAccountAndTheWelcomeText() throws Exception {
        JSONObject reply = request("register", "phone", "13800138000", "invite", "14", "sign", "s");
        assertEquals("0", reply.getString("result"));
        KcServer.Account account = server.account("13800138000");
        assertEquals(account.kcid, pref("PREFS_ID_OF_KC"));
        assertEquals(account.password, pref("PREFS_PASSWORD_OF_KC"));
        assertEquals("13800138000", pref("PREFS_PHONE_NUMBER"));
        assertTrue(KcUserConfig.checkHasAccount(app));
        assertTrue(Resource.loginmsg.contains(account.kcid));
        boolean told = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            told |= DfineAction.ACTION_SENDSUCCESSREGITMSG.equals(intent.getAction());
        }
        assertTrue(told);

        // auto-register sends the phone's own number
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13900001111");
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_NUMBERS");
        request("autoregister");
        assertEquals("13900001111", server.received("autoregister").get(0).getString("phone"));
        assertEquals(server.account("13900001111").kcid, pref("PREFS_ID_OF_KC"));
        assertEquals("13900001111", pref("PREFS_PHONE_NUMBER"));
    }

    @Test
    public void loginChecksThePasswordAndAnswersTheReason() throws Exception {
        KcServer.Account account = signedIn();
        JSONObject reply = request("login", "account", "13800138000", "pwd", KcMd5.md5(account.password));
        assertEquals("0", reply.getString("result"));
        assertEquals(account.kcid, reply.getString("kcid"));
        assertEquals("13800138000", reply.getString("mobile"));

        reply = request("login", "account", account.kcid, "pwd", KcMd5.md5("wrong"));
        assertEquals("-3", reply.getString("result"));
        assertEquals("密码错误", reply.getString("reason"));
    }

    @Test
    public void passwordIsFoundAndChangedAndThePhoneRebound() throws Exception {
        KcServer.Account account = signedIn();
        String old = account.password;
        assertEquals("0", request("findpassword", "phone", "13800138000").getString("result"));
        assertTrue(server.sms.get("13800138000").contains(old));

        assertEquals("-3", request("updatepwd", "uid", account.kcid, "oldpwd", KcRc4.rc4HexOut("bad"),
                "newpwd", KcRc4.rc4HexOut("n3w-pwd")).getString("result"));
        assertEquals("0", request("updatepwd", "uid", account.kcid, "oldpwd", KcRc4.rc4HexOut(old),
                "newpwd", KcRc4.rc4HexOut("n3w-pwd")).getString("result"));
        assertEquals("n3w-pwd", account.password);

        String pwd = KcMd5.md5("n3w-pwd");
        request("change_phone", "kcid", account.kcid, "pwd", pwd, "new_phone", "13700007777");
        assertTrue(server.sms.get("13700007777").contains(account.code));
        assertEquals("-4", request("bind_new_phone", "kcid", account.kcid, "pwd", pwd, "code", "x").getString("result"));
        assertEquals("0", request("bind_new_phone", "kcid", account.kcid, "pwd", pwd, "code", account.code).getString("result"));
        assertEquals("13700007777", account.phone);
    }

    @Test
    public void balanceIsStoredAndCallerIdSearchedOpenedAndStopped() throws Exception {
        KcServer.Account account = signedIn();
        assertEquals("402", request("call", "kcid", account.kcid, "pwd", md5pwd(), "called_number", "10086").getString("result"));
        account.basicBalance = 5;
        KcCoreService.searchBalanceMethod(app);
        JSONObject reply = send(shadowOf(app).getNextStartedService());
        assertEquals("5.00", reply.getString("balance"));
        assertEquals("5.00", pref("BASICBALANCE"));
        assertEquals("5.00", pref("total_balance"));
        assertEquals("33", pref("call_time"));
        assertEquals("0", request("call", "kcid", account.kcid, "pwd", md5pwd(), "called_number", "10086").getString("result"));

        assertEquals("2", request("openservice", "uid", account.kcid, "pwd", md5pwd(), "operate", "search").getString("status"));
        assertEquals("1", request("openservice", "uid", account.kcid, "pwd", md5pwd(), "operate", "open").getString("status"));
        assertEquals("1", request("openservice", "uid", account.kcid, "pwd", md5pwd(), "operate", "search").getString("status"));
        assertEquals("2", request("openservice", "uid", account.kcid, "pwd", md5pwd(), "operate", "stop").getString("status"));
    }

    @Test
    public void contactsAreBackedUpThenRestoredIntoTheProvider() throws Exception {
        KcServer.Account account = signedIn();
        request("backup_conacts", "type", "mjson", "kcid", account.kcid, "md5psw", md5pwd(), "cps_number", "2");
        assertEquals(2, account.contacts.length());
        assertEquals(2, KcUserConfig.getDataInt(app, "ContactServerNum"));
        assertTrue(pref("ContactBakTime").length() > 1);

        // a new phone: no contacts
        Contacts.empty = true;
        assertEquals("0", request("renew_contacts", "kcid", account.kcid, "pwd", md5pwd(), "type", "3").getString("result"));
        List<String> numbers = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        for (ContentValues values : Contacts.written) {
            if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
                numbers.add(values.getAsString("data1"));
            } else if (values.containsKey("data1")) {
                names.add(values.getAsString("data1"));
            }
        }
        assertEquals(2, names.size());
        assertTrue(names.containsAll(List.of("Bob Lee", "张三")));
        assertTrue(numbers.containsAll(List.of("13800138000", "13900001111", "10086")));
    }

    @Test
    public void aSecondSignInTodayIsAlready() throws Exception {
        KcServer.Account account = signedIn();
        JSONObject first = request("sign_in", "uid", account.kcid, "pwd", md5pwd());
        assertEquals("1", first.getString("result"));
        assertEquals("累计签到1天", first.getString("sign_count"));
        JSONObject second = request("sign_in", "uid", account.kcid, "pwd", md5pwd(), "sign_mode", "risk");
        assertEquals("0", second.getString("result"));
        assertTrue(second.getString("sign_result").contains("已经签到"));
    }

    @Test
    public void rechargeOrdersStayUnpaidUntilTheServerSaysPaid() throws Exception {
        KcServer.Account account = signedIn();
        JSONObject reply = request("recharge", "src", "55", "kcid", account.kcid, "paytype", "8", "money", "50",
                "cardno", "1234567890", "cardpwd", "1111");
        String orderid = reply.getString("orderid");
        assertTrue(KcUserConfig.isChangeBalance);
        JSONObject trace = request("traceorder", "uid", account.kcid, "order_list", orderid);
        assertEquals(1, trace.getJSONArray("order_list").getJSONObject(0).getInt("res"));
        server.setPaid(orderid);
        trace = request("traceorder", "uid", account.kcid, "order_list", orderid);
        assertEquals(0, trace.getJSONArray("order_list").getJSONObject(0).getInt("res"));
        assertEquals(50.0, account.basicBalance, 0);
    }

    @Test
    public void sysmsgDefaultConfigAndInstallReachTheirPrefsAndStatics() throws Exception {
        assertEquals(DfineAction.key, pref("DfineKey"));
        assertEquals(server.url(), pref("DfineUri_prefix"));
        assertEquals(DfineAction.goMainAction, pref("DfineGoMainAction"));

        server.sysmsg.put("upgrade_url", "http://127.0.0.1/kc.apk").put("upgrade_info", "新版本").put("upgrade_mandatory", "force");
        assertEquals("0", request("sysmsg", "kcid", "", "order_list", "").getString("result"));
        assertEquals("http://127.0.0.1/kc.apk", KcUserConfig.UpgradeUrl);
        assertEquals("新版本", KcUserConfig.UpgradeInfo);
        assertEquals("force", KcUserConfig.UpgradeMandatory);

        try (ServerSocket sip = new ServerSocket(0)) {
            String addr = "127.0.0.1:" + sip.getLocalPort();
            server.defaultConfig.put("friend_title", "邀请好友").put("recharge_tips", "充值提示").put("sign_header", "每日签到")
                    .put("sip_list", new JSONArray().put("127.0.0.1:1").put(addr));
            request("default_config", "ver", "1.0", "fid", "default_config");
            assertEquals("邀请好友", pref("friend_title"));
            assertEquals("每日签到", pref("sign_header"));
            assertEquals("充值提示", KcUserConfig.rechargeTisStr);
            assertEquals(0, new JSONObject(pref("RechargeTypeInfo")).getJSONObject("serviceconfig").getInt("result"));
            until(() -> addr.equals(pref("sipAddr")));
        }

        assertTrue(KcUserConfig.getDataBoolean(app, "recordinstall", true));
        KcCoreService.recordinstall(app);
        send(shadowOf(app).getNextStartedService());
        assertFalse(KcUserConfig.getDataBoolean(app, "recordinstall", true));
        assertTrue(pref("InstallTime").length() > 1);
        assertEquals(app.getPackageName(), server.received("recordinstall").get(0).getString("package_name"));
    }

    @Test
    public void feedbackAndCountsAreSent() throws Exception {
        request("feedback", "uid", "10001", "push_id", "p7", "sn", "1");
        assertEquals("p7", server.received("feedback").get(0).getString("push_id"));

        Resource.appendJsonAction(1011, 1700000000L);
        request("countaction");
        JSONArray counts = new JSONArray(server.received("countaction").get(0).getString("data"));
        assertEquals(1011, counts.getJSONObject(counts.length() - 1).getInt("A"));
        assertEquals(0, Resource.allJsonArrayObject.length());
    }

    @Test
    public void serverDownOrAnErrorAnswersTheDefaultResult() throws Exception {
        assertEquals(-99, request("nosuchaction").getInt("result")); // 404
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        DfineAction.uri_prefix = "http://127.0.0.1:" + closed;
        assertEquals(new JSONObject(DfineAction.defaultResult).toString(), request("login", "account", "1").toString());
    }
}
