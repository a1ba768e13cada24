package com.gl.la;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorlevel.http.HttpRequest;
import com.quadalor.base.KcMd5;
import com.zalrara.la.base.activity.LaBaseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import czserver.CzServer;

@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {

    /** A screen that waits for one reply, as the Kc2 screens do through initBroadcastReceiver. */
    public static class Screen extends LaBaseActivity {
        final List<String> replies = new ArrayList<String>();

        void listen(String action) {
            initBroadcastReceiver(action);
        }

        @Override
        public void handleKcBroadcast(Context context, Intent intent) {
            super.handleKcBroadcast(context, intent);
            replies.add(intent.getStringExtra("msg"));
        }
    }

    private CzServer server;
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        server = new CzServer();
        HttpRequest.SERVER_URL = server.start();
        server.addAccount("13800138000", "secret", 100);
        screen = Robolectric.buildActivity(Screen.class).setup().get();
        PrefsUtil.putString(screen, "PREFS_ID_OF_KC", "13800138000");
        PrefsUtil.putString(screen, "PREFS_PASSWORD_OF_KC", "secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject request(String path, Hashtable<String, String> params) throws Exception {
        screen.listen("action_test_reply");
        RequestSender.getInstance().sendRequest(screen, path, "uid", params, "action_test_reply");
        for (int i = 0; i < 250 && screen.replies.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, screen.replies.size());
        // handled once: the base dropped its receiver
        assertNull(screen.kcBroadcastReceiver);
        return new JSONObject(screen.replies.get(0));
    }

    @Test
    public void aSignedRequestReachesTheServerAndItsReplyComesAsTheBroadcast() throws Exception {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("callee", "10086");
        JSONObject reply = request("/call", params);
        assertEquals("0", reply.getString("result"));
        assertEquals("13800138000", reply.getString("caller"));

        CzServer.Request got = server.requests.get(0);
        assertEquals("/call", got.path);
        assertEquals("10086", got.params.get("callee"));
        assertEquals("13800138000", got.params.get("uid"));
        assertEquals(KcMd5.md5("secret"), got.params.get("pwd"));
    }

    @Test
    public void aWrongPasswordIsAnsweredSignInAgain() throws Exception {
        PrefsUtil.putString(screen, "PREFS_PASSWORD_OF_KC", "old");
        assertEquals("-99", request("/user/wallet", null).getString("result"));
    }

    @Test
    public void noServerGivesResultMinusOne() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        HttpRequest.SERVER_URL = "http://127.0.0.1:" + socket.getLocalPort();
        socket.close();
        assertEquals("-1", request("/user/wallet", null).getString("result"));
    }
}
