package com.zalrara.la.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brasanix.wldh.R;
import com.gl.la.ChatMessage;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.zalrara.la.activity.LaSignedIn;
import com.zalrara.la.activity.chat.LaCalllogActivity;
import com.zalrara.la.base.callback.LaCallScreenActivity;
import com.zalrara.la.view.widgets.LaXListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import laserver.LaServer;

/** The La phone chat tab in a plain FragmentActivity: a man signed in, three women on the La server stand-in, two of whom accept calls. */
@RunWith(RobolectricTestRunner.class)
public class LaChatFragmentTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private LaServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private String top(FragmentActivity host) {
        return ((TextView) host.findViewById(R.id.tv_chat_top)).getText().toString();
    }

    @Test
    public void listsUsersWhoAcceptCallsSwitchesCallsOffAndOnAndCallsOnATap() throws Exception {
        server = new LaServer();
        MessageService.LA_SERVER_URL = server.start();
        List<LaServer.Account> women = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PrefsUtil.putString(context, "PREFS_PASSWORD_OF_LA", "");
            LaServer.Account woman = LaSignedIn.signUp(server, context, "1390000" + (1000 + i));
            woman.profile.put("sex", 2).put("nickname", "w" + i).put("callflag", i < 2 ? 0 : 1);
            women.add(woman);
        }
        PrefsUtil.putString(context, "PREFS_PASSWORD_OF_LA", "");
        LaServer.Account man = LaSignedIn.signUp(server, context, "13900000001");
        man.profile.put("sex", 1);
        for (int i = 0; i < 3; i++) {
            server.calls.add(new String[] { String.valueOf(women.get(i).uid), String.valueOf(man.uid), "2026-12-0" + (i + 1) + " 10:00:00" });
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LaChatFragment()).commitNow();

        // a new account's calls are off: the top text shows the call count
        LaXListView list = host.findViewById(R.id.xlistview);
        String off = String.format(context.getString(R.string.la_invite_chat_close), 3);
        LaSignedIn.await(() -> list.getAdapter() != null && top(host).equals(off));
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("w1", ((TextView) rows.getView(1, null, list).findViewById(R.id.la_chat_item_name)).getText().toString());
        // a pull down that starts on a row asks for the calls again
        long counts = server.requests.stream().filter(r -> r.getKey().equals("/la/call_count")).count();
        LaSignedIn.pull(host, list.getChildAt(1), 300);
        LaSignedIn.await(() -> server.requests.stream().filter(r -> r.getKey().equals("/la/call_count")).count() == counts + 1);

        host.findViewById(R.id.cid_open_close).performClick();
        LaSignedIn.await(() -> top(host).equals(context.getString(R.string.la_invite_chat_open)));
        assertEquals(0, man.profile.optInt("callflag", -1));
        assertEquals(0, PrefsUtil.getInt(context, "la_action_callflag", -1));
        host.findViewById(R.id.cid_open_close).performClick();
        LaSignedIn.await(() -> top(host).equals(off));
        assertEquals(1, man.profile.optInt("callflag", -1));

        rows.getView(0, null, list).performClick();
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(LaCallScreenActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(1, call.getIntExtra("call_flag", 0));
        assertEquals(String.valueOf(women.get(0).uid), ((ChatMessage) call.getSerializableExtra("calllog")).getUid());

        host.findViewById(R.id.btn_nav_right).performClick();
        assertEquals(LaCalllogActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
