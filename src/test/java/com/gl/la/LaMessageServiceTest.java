package com.gl.la;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import laserver.LaServer;

/** The La requests through MessageService against the La server stand-in, as the La screens send them. */
@RunWith(RobolectricTestRunner.class)
public class LaMessageServiceTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private LaServer server;

    @Before
    public void setUp() throws Exception {
        server = new LaServer();
        MessageService.LA_SERVER_URL = server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** sends a request and waits for its reply, the broadcast of action */
    private JSONObject reply(String action, Runnable request) throws Exception {
        final List<Intent> got = new ArrayList<Intent>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                got.add(intent);
            }
        };
        context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        request.run();
        for (int i = 0; i < 250 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        context.unregisterReceiver(receiver);
        assertEquals(1, got.size());
        assertEquals(context.getPackageName(), got.get(0).getPackage());
        return new JSONObject(got.get(0).getStringExtra("msg"));
    }

    /** registers phone with the SMS code the server sent and fills in the profile (sex 1 man, 2 woman); returns the uid */
    private String signUp(final String phone, final int sex, final String nick, final String education) throws Exception {
        assertEquals("0", reply("action_test_code", () -> MessageService.getInstance().requestSmsCode(context, phone, "action_test_code"))
                .getString("result"));
        JSONObject registered = reply("action_test_register",
                () -> MessageService.getInstance().register(context, phone, server.smsCode(phone), "action_test_register"));
        assertEquals("0", registered.getString("result"));
        assertEquals("0", reply("action_la_add_userinfo", () -> MessageService.getInstance().submitProfile(context, String.valueOf(sex), nick,
                "170", education, "3", "广东", "深圳", "南山区", "1995-05-20", "1,2,3", true)).getString("result"));
        return registered.getString("uid");
    }

    private void signInAs(final String phone) throws Exception {
        assertEquals("0", reply("action_la_check_user", () -> MessageService.getInstance().loginByPhone(context, phone, "", ""))
                .getString("result"));
    }

    @Test
    public void signInByPhoneKeepsTheAccountAsTheSplashScreenReadsIt() throws Exception {
        JSONObject unknown = reply("action_la_check_user",
                () -> MessageService.getInstance().loginByPhone(context, "13900000001", "kc1", "kcpw"));
        assertEquals("1", unknown.getString("result"));
        assertEquals("", PrefsUtil.getString(context, "PREFS_ID_OF_LA"));
        assertEquals("4", reply("action_test_register",
                () -> MessageService.getInstance().register(context, "13900000001", "x", "action_test_register")).getString("result"));

        String uid = signUp("13900000001", 1, "阿明", "4");
        PrefsUtil.putString(context, "PREFS_ID_OF_LA", "");
        PrefsUtil.putString(context, "PREFS_PASSWORD_OF_LA", "");
        signInAs("13900000001");
        assertEquals(uid, PrefsUtil.getString(context, "PREFS_ID_OF_LA"));
        String password = CipherUtil.decrypt(PrefsUtil.getString(context, "PREFS_PASSWORD_OF_LA"), "YOUR_PASSWORD_KEY");
        assertEquals(server.account("13900000001").password, password);
        // the account file, parsed as LaSplashActivity parses it
        String content = AppUtil.readAccountFile(context, "la");
        int start = content.indexOf("账号:"), end = content.indexOf("密码:");
        assertEquals(uid, content.substring(start + 3, end - 1));
        assertEquals(password, content.substring(end + 3, content.length() - 1));
        // a -99 reply: sign in again with the stored account
        assertEquals("0", reply("action_la_login", () -> assertTrue(AppUtil.handleReLogin(context))).getString("result"));
        PrefsUtil.putString(context, "PREFS_PASSWORD_OF_LA", com.dorlevel.common.CzRc4.encry_RC4_string("wrong", "YOUR_PASSWORD_KEY"));
        assertEquals("-99", reply("action_la_my_info", () -> MessageService.getInstance().getMyInfo(context)).getString("result"));
    }

    @Test
    public void theOwnRecordAndTheUploadedHeadAreWhereTheScreensReadThem() throws Exception {
        String uid = signUp("13900000002", 2, "小美", "");
        File head = File.createTempFile("lahead", ".jpg");
        byte[] image = { 1, 2, 3, 4, 5 };
        Files.write(head.toPath(), image);
        JSONObject uploaded = reply("action_la_add_head",
                () -> MessageService.getInstance().uploadHead(context, 2, Uri.fromFile(head).toString(), "image/png"));
        try (InputStream in = new URL(uploaded.getString("picurl")).openStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }

        assertEquals("0", reply("action_la_my_info", () -> MessageService.getInstance().requestUserInfo(context)).getString("result"));
        UserInfo me = PrefsUtil.getUserInfo(context);
        assertEquals(uid, me.getUid().toString());
        assertEquals("小美", me.getNickname());
        assertEquals(2, me.getSex());
        assertEquals("深圳", me.getCity());
        assertEquals(uploaded.getString("picurl"), me.getPicUrl());
        assertEquals(uid, PrefsUtil.getString(context, "uid"));
        assertEquals(2, PrefsUtil.getInt(context, "PREFS_SEX_OF_LA"));
        assertEquals("0", PrefsUtil.getString(context, "viplevel"));
        assertEquals(0, PrefsUtil.getInt(context, "la_action_callflag")); // 0: accepts calls, as the settings screen reads it
        assertEquals(uploaded.getString("picurl"), PrefsUtil.getString(context, "PREFS_PICURL_OF_LA"));
    }

    @Test
    public void aLetterFromAVipIsInTheOthersMessageListAndOnlyVipsWriteOrCall() throws Exception {
        final String b = signUp("13900000012", 2, "小红", "");
        signUp("13900000011", 1, "阿强", "4");
        JSONObject notVip = reply("action_la_sendmsg", () -> MessageService.getInstance().sendLetter(context, b, "你好", 7));
        assertEquals("2", notVip.getString("result"));
        assertEquals("7", notVip.getString("mid"));
        assertEquals("2", reply("action_la_call", () -> MessageService.getInstance().callUser(context, b)).getString("result"));

        server.account("13900000011").vipLevel = 1;
        JSONObject sent = reply("action_la_sendmsg", () -> MessageService.getInstance().sendLetter(context, b, "你好", 8));
        assertEquals("0", sent.getString("result"));
        assertEquals("8", sent.getString("mid"));

        signInAs("13900000012");
        JSONArray list = reply("action_la_msg_list", () -> MessageService.getInstance().requestMsgList(context, "", "20"))
                .getJSONArray("data");
        assertEquals(1, list.length());
        assertEquals("你好", list.getJSONObject(0).getString("content"));
        assertEquals(1001, list.getJSONObject(0).getInt("infotype"));
        assertEquals(server.account("13900000011").uid, list.getJSONObject(0).getLong("fromuid"));
        assertEquals("阿强", new JSONObject(list.getJSONObject(0).getString("ext")).getJSONObject("frominfo").getString("nickname"));

        // the conversation's letters are fetched into la.db, where the letter screen reads them
        final String a = String.valueOf(server.account("13900000011").uid);
        assertEquals(1, reply("action_la_msg_user_letter_all", () -> MessageService.getInstance().requestMessages(context, a, "1001,1002", null,
                "", "", "action_la_msg_user_letter_all")).getJSONArray("data").length());
        final List<Message> read = new ArrayList<Message>();
        LetterDao.queryLetters(context, null, "msg_fromuid=? and msg_touid=?", new String[] { a, b }, "msg_ctime desc", 1, 10, false,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        read.add(Message.obtain(msg));
                    }
                }, b);
        shadowOf(Looper.getMainLooper()).idle();
        List<?> letters = (List<?>) read.get(0).getData().getSerializable("letters");
        assertEquals(1, letters.size());
        assertEquals("你好", ((LetterMessage) letters.get(0)).getContent());
    }

    @Test
    public void aHeartIsInTheOthersHeartsToMe() throws Exception {
        final String b = signUp("13900000022", 2, "小兰", "");
        String a = signUp("13900000021", 1, "阿亮", "4");
        assertEquals("0", reply("action_la_heart", () -> MessageService.getInstance().sendHeart(context, b)).getString("result"));
        signInAs("13900000022");
        JSONArray toMe = reply("action_la_lovelist", () -> MessageService.getInstance().requestHeartToMe(context)).getJSONArray("data");
        assertEquals(1, toMe.length());
        assertEquals(a, toMe.getJSONObject(0).getString("uid"));
        assertEquals("阿亮", toMe.getJSONObject(0).getString("nickname"));
    }

    @Test
    public void aVisitIsInTheVisitedUsersVisitorsAndAVipOnlyProfileAsksForVip() throws Exception {
        final String b = signUp("13900000052", 2, "小雪", "");
        String a = signUp("13900000051", 1, "阿东", "4");
        JSONObject profile = reply("action_la_others_info",
                () -> LaRequestManager.getInstance().requestOthersInfo(context, "", b, "12005"));
        assertEquals("小雪", profile.getString("nickname"));
        server.account("13900000052").vipOnlyProfile = true;
        assertEquals("2", reply("action_la_others_info", () -> LaRequestManager.getInstance().requestOthersInfo(context, "", b, "12005"))
                .getString("result"));

        signInAs("13900000052");
        JSONArray visitors = reply("action_la_visitor_list", () -> MessageService.getInstance().requestVisitors(context)).getJSONArray("data");
        assertEquals(1, visitors.length());
        assertEquals(a, visitors.getJSONObject(0).getString("uid"));
    }

    @Test
    public void aSearchReturnsOnlyMatchingUsersOfTheOtherSexAndAnEmptyPagePastTheEnd() throws Exception {
        String match = signUp("13900000031", 2, "小丽", "4");
        signUp("13900000032", 2, "小芳", "2");
        signUp("13900000033", 1, "阿伟", "4");
        signUp("13900000034", 1, "阿杰", "4");
        final Hashtable<String, String> filter = new Hashtable<String, String>();
        filter.put("education", "4");
        filter.put("limit", "10");
        filter.put("offset", "0");
        JSONArray found = reply("action_la_select_user", () -> MessageService.getInstance().searchUsers(context, filter)).getJSONArray("data");
        assertEquals(1, found.length());
        assertEquals(match, found.getJSONObject(0).getString("uid"));
        filter.put("offset", "1");
        assertEquals(0, reply("action_la_select_user", () -> MessageService.getInstance().searchUsers(context, filter)).getJSONArray("data")
                .length());
    }

    @Test
    public void anOrderStaysUnpaidUntilTheTestPaysIt() throws Exception {
        signUp("13900000041", 1, "阿海", "4");
        JSONObject order = reply("action_test_order", () -> MessageService.getInstance().createOrder(context, "la_vip2_1", "16006", "action_test_order"));
        assertEquals("0", order.getString("paid"));
        final String id = order.getString("orderid");
        assertEquals("0", reply("action_test_state", () -> MessageService.getInstance().queryOrder(context, id, "action_test_state"))
                .getString("paid"));
        assertEquals(0, server.account("13900000041").vipLevel);

        server.setPaid(id);
        JSONObject paid = reply("action_test_state", () -> MessageService.getInstance().queryOrder(context, id, "action_test_state"));
        assertEquals("1", paid.getString("paid"));
        assertEquals("2", PrefsUtil.getString(context, "viplevel"));
        assertTrue(AppUtil.isNotExpired(PrefsUtil.getString(context, "validitytime")));
    }

    @Test
    public void theGoodsAndServicePhoneAreStoredAndTheShopToldToReload() throws Exception {
        final List<String> reload = new ArrayList<String>();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                reload.add(intent.getAction());
            }
        }, new IntentFilter("la_action_recharge_update_shop"), Context.RECEIVER_NOT_EXPORTED);
        reply("action_la_config", () -> MessageService.getInstance().start(context));
        for (int i = 0; i < 250 && reload.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AppConfig.serviceStarted);
        assertEquals(1, reload.size());
        assertEquals("la_vip1_1", new JSONArray(PrefsUtil.getString(context, "LA_RechargeGoodsInfo")).getJSONObject(0).getString("goods_id"));
        assertEquals(server.servicePhone, PrefsUtil.getString(context, "la_service_phone"));
    }

    @Test
    public void noServerGivesResultMinusOne() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        MessageService.LA_SERVER_URL = "http://127.0.0.1:" + socket.getLocalPort();
        socket.close();
        assertEquals("-1", reply("action_la_mainlist", () -> MessageService.getInstance().requestMainList(context, "0")).getString("result"));
    }
}
