package com.zalrara.la.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.ChatMessage;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.zalrara.la.activity.LaSignedIn;
import com.zalrara.la.base.callback.LaCallScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import laserver.LaServer;

/** The La call log: a VIP man called two women who accept calls (the La server stand-in). */
@RunWith(RobolectricTestRunner.class)
public class LaCalllogActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private LaServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theCallsMadeAreListedNewestFirstAndATapCallsAgain() throws Exception {
        server = new LaServer();
        MessageService.LA_SERVER_URL = server.start();
        LaServer.Account[] women = new LaServer.Account[2];
        for (int i = 0; i < 2; i++) {
            PrefsUtil.putString(context, "PREFS_PASSWORD_OF_LA", "");
            women[i] = LaSignedIn.signUp(server, context, "1390000" + (1000 + i));
            women[i].profile.put("sex", 2).put("nickname", "w" + i).put("callflag", 0);
        }
        PrefsUtil.putString(context, "PREFS_PASSWORD_OF_LA", "");
        LaSignedIn.signUp(server, context, "13900000001").profile.put("sex", 1);
        MessageService.getInstance().createOrder(context, "la_vip1_1", "16001", "action_test_order");
        LaSignedIn.await(() -> !server.orders.isEmpty());
        server.setPaid(server.orders.keySet().iterator().next());
        for (LaServer.Account woman : women) {
            int before = server.calls.size();
            MessageService.getInstance().callUser(context, String.valueOf(woman.uid), "action_test_call");
            LaSignedIn.await(() -> server.calls.size() == before + 1);
        }

        LaCalllogActivity log = Robolectric.buildActivity(LaCalllogActivity.class).setup().get();
        ListView list = log.findViewById(R.id.la_calllog_list);
        LaSignedIn.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("w1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.la_chat_item_name)).getText().toString());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent again = shadowOf(log).getNextStartedActivity();
        assertEquals(LaCallScreenActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(1, again.getIntExtra("call_flag", 0));
        assertEquals(String.valueOf(women[0].uid), ((ChatMessage) again.getSerializableExtra("calllog")).getUid());
    }
}
