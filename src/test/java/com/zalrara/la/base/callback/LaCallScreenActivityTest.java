package com.zalrara.la.base.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.gl.la.ChatMessage;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.zalrara.la.activity.LaSignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import czserver.CzServer;
import laserver.LaServer;

/** The La call screen: a man calls a woman who accepts calls (the La server stand-in), or a number calls back (the call server stand-in). */
@RunWith(RobolectricTestRunner.class)
public class LaCallScreenActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private LaServer server;
    private LaServer.Account woman;
    private LaCallScreenActivity screen;

    @Before
    public void setUp() throws Exception {
        server = new LaServer();
        MessageService.LA_SERVER_URL = server.start();
        woman = LaSignedIn.signUp(server, context, "13900001000");
        woman.profile.put("sex", 2).put("nickname", "w0").put("callflag", 0);
        PrefsUtil.putString(context, "PREFS_PASSWORD_OF_LA", "");
        LaSignedIn.signUp(server, context, "13900000001").profile.put("sex", 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void payVip() throws InterruptedException {
        MessageService.getInstance().createOrder(context, "la_vip1_1", "16001", "action_test_order");
        LaSignedIn.await(() -> !server.orders.isEmpty());
        server.setPaid(server.orders.keySet().iterator().next());
    }

    private void callWoman() {
        Intent intent = new Intent(context, LaCallScreenActivity.class).putExtra("call_flag", 1)
                .putExtra("calllog", new ChatMessage("w0", String.valueOf(woman.uid)));
        screen = Robolectric.buildActivity(LaCallScreenActivity.class, intent).setup().get();
    }

    private String text() {
        return ((TextView) screen.findViewById(R.id.calling_text)).getText().toString();
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void notVipIsRefusedAndNoTimeoutFollows() throws Exception {
        callWoman();
        assertEquals("w0", ((TextView) screen.findViewById(R.id.calling_name)).getText().toString());
        LaSignedIn.await(() -> text().equals("电话聊天只对VIP会员开放"));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_content).getVisibility());
        idleFor(16000);
        assertEquals("电话聊天只对VIP会员开放", text());
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void vipWaitsWithDotsThenRingingOffHookAndIdleReachTheScreen() throws Exception {
        payVip();
        callWoman();
        LaSignedIn.await(() -> text().equals(context.getString(R.string.la_call_waiting)));
        assertEquals(1, server.calls.size());
        float before = LaCallScreenActivity.getPointViews(screen)[5].getAlpha();
        idleFor(1800);
        assertTrue(before < LaCallScreenActivity.getPointViews(screen)[5].getAlpha());

        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "4008001234");
        idleFor(10);
        assertEquals(context.getString(R.string.la_call_ringing), text());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "4008001234");
        idleFor(10);
        assertEquals(context.getString(R.string.la_call_offhook), text());
        idleFor(16000);
        assertEquals(context.getString(R.string.la_call_offhook), text());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        idleFor(10);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void vipWithNoCallWithin15SecondsTimesOutAndBackEndsIt() throws Exception {
        payVip();
        callWoman();
        LaSignedIn.await(() -> text().equals(context.getString(R.string.la_call_waiting)));
        idleFor(14000);
        assertEquals(context.getString(R.string.la_call_waiting), text());
        idleFor(1500);
        assertEquals(context.getString(R.string.la_call_timeout), text());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNumberIsCalledBackThroughTheCallServer() throws Exception {
        CzServer cz = new CzServer();
        HttpRequest.SERVER_URL = cz.start();
        try {
            cz.addAccount("13800138000", "secret", 100);
            PrefsUtil.putString(context, "PREFS_ID_OF_KC", "13800138000");
            PrefsUtil.putString(context, "PREFS_PASSWORD_OF_KC", "secret");
            Intent intent = new Intent(context, LaCallScreenActivity.class).putExtra("callNumber", "02087654321").putExtra("callName", "Li");
            screen = Robolectric.buildActivity(LaCallScreenActivity.class, intent).setup().get();
            LaSignedIn.await(() -> text().equals(context.getString(R.string.la_call_waiting)));
            CzServer.Request call = cz.requests.get(cz.requests.size() - 1);
            assertEquals("/call", call.path);
            assertEquals("02087654321", call.params.get("callee"));
            assertEquals("Li", ((TextView) screen.findViewById(R.id.calling_name)).getText().toString());
            screen.findViewById(R.id.iv_back).performClick();
            assertTrue(screen.isFinishing());
        } finally {
            cz.stop();
        }
    }
}
