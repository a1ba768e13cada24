package com.dorlevel.http.logic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.http.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import czserver.CzServer;

@RunWith(RobolectricTestRunner.class)
public class CzCallBackLogicTest {
    private Application app;
    private CzServer server;
    private CzServer.Account account;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new CzServer();
        HttpRequest.SERVER_URL = server.start();
        account = server.addAccount("13800138000", "secret", 100);
        CzUserConfig.setData(app, "jkey_user_id", "13800138000");
        CzUserConfig.setData(app, "jkey_user_password", "secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Asks for a callback to 10086 and returns the one message that comes back. */
    private Message callBack() throws InterruptedException {
        final List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        Hashtable<String, String> params = new Hashtable<>();
        params.put("callee", "10086");
        new CzCallBackLogic(app, params, handler);
        for (int i = 0; i < 250 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        return got.get(0);
    }

    @Test
    public void eachServerResultBecomesItsMessageWithTheReason() throws Exception {
        Message msg = callBack();
        assertEquals(51, msg.what);
        assertEquals("回拨成功，请注意接听 10086", msg.getData().getString("reason"));
        assertEquals("action_call_backF", msg.getData().getString("flag"));
        CzServer.Request request = server.requests.get(0);
        assertEquals("/call", request.path);
        assertEquals("10086", request.params.get("callee"));
        assertEquals("13800138000", request.params.get("uid"));

        account.bound = false;
        msg = callBack();
        assertEquals(57, msg.what);
        assertEquals("请先绑定手机号", msg.getData().getString("reason"));

        account.bound = true;
        account.balance = 0;
        msg = callBack();
        assertEquals(55, msg.what);
        assertEquals("余额不足，请充值", msg.getData().getString("reason"));

        CzUserConfig.setData(app, "jkey_user_password", "wrong");
        msg = callBack();
        assertEquals(2345, msg.what);
        assertEquals("账号或密码错误", msg.getData().getString("reason"));
    }

    @Test
    public void callerIsKeptOnlyWhenTheServerChecksIt() throws Exception {
        CzUserConfig.setData(app, "PREFS_PHONE_NUMBER", "");
        account.check = false;
        assertEquals(51, callBack().what);
        assertEquals("", CzUserConfig.getDataString(app, "PREFS_PHONE_NUMBER"));
        account.check = true;
        assertEquals(51, callBack().what);
        assertEquals("13800138000", CzUserConfig.getDataString(app, "PREFS_PHONE_NUMBER"));
    }

    @Test
    public void noAnswerIsAFailureWithTheNetworkReason() throws Exception {
        server.stop();
        Message msg = callBack();
        assertEquals(2345, msg.what);
        assertEquals("网络连接失败，请稍后再试", msg.getData().getString("reason"));
        server.start();
    }
}
