package com.zalrara.la.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig2;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.zalrara.la.activity.LaSignedIn;
import com.zalrara.la.activity.loading.LaMainActivity;
import com.zalrara.la.activity.msg.LaMessageDetailActivity;
import com.zalrara.la.view.widgets.MMPullDownView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import laserver.LaServer;

/** The La messages tab in a plain FragmentActivity: a man signed in to the La server stand-in, a woman who writes to him. */
@RunWith(RobolectricTestRunner.class)
public class LaMsgFragmentTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private LaServer server;
    private LaServer.Account man, woman;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        server = new LaServer();
        MessageService.LA_SERVER_URL = server.start();
        woman = LaSignedIn.signUp(server, context, "13900000022");
        woman.profile.put("nickname", "小美").put("sex", 2);
        PrefsUtil.putString(context, "PREFS_PASSWORD_OF_LA", "");
        man = LaSignedIn.signUp(server, context, "13900000021");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** the tab, once the server's messages have come */
    private void open() throws InterruptedException {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LaMsgFragment()).commitNow();
        LaSignedIn.await(() -> server.requests.stream().anyMatch(r -> r.getKey().equals("/la/msg_read")));
    }

    private ListAdapter rows(int id) {
        ListAdapter adapter = ((ListView) host.findViewById(id)).getAdapter();
        return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private boolean broadcast(String action) {
        return shadowOf(context).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    @Test
    public void anotherUsersLetterIsAConversationRowWithNickAndHeadTheRedDotShowsOffTheTab() throws Exception {
        server.message(1001, woman, man, "你好");
        Robolectric.buildActivity(LaMainActivity.class).setup();
        AppConfig2.curIndicator = 0;
        open();
        LaSignedIn.await(() -> rows(R.id.xlistview) != null && rows(R.id.xlistview).getCount() == 1);
        View row = rows(R.id.xlistview).getView(0, null, host.findViewById(R.id.xlistview));
        assertEquals("小美", text(row, R.id.la_msg_nickname));
        assertEquals("你好", text(row, R.id.la_msg_content));
        assertNotNull(((ImageView) row.findViewById(R.id.la_msg_head)).getDrawable());
        assertEquals(View.VISIBLE, LaMainActivity.redDotView.getVisibility());

        row.performClick();
        Intent letters = shadowOf(host).getNextStartedActivity();
        assertEquals(LaMessageDetailActivity.class.getName(), letters.getComponent().getClassName());
        assertEquals(String.valueOf(woman.uid), letters.getStringExtra("toUid"));
        assertEquals("小美", letters.getStringExtra("nickname"));
    }

    @Test
    public void reviewResultsSetTheirPrefsAndBroadcastsANoticeWithShowposition2IsPosted() throws Exception {
        server.addMessage(1006, man.uid, "头像审核通过", "{\"check\":{\"status\":1,\"picurl\":\"http://127.0.0.1/head.jpg\"}}");
        server.addMessage(1007, man.uid, "内心独白未通过", "{\"check\":{\"status\":2}}");
        LaServer.Message notice = server.addMessage(1005, man.uid, "会员八折", "{}");
        notice.showPosition = 2;
        notice.toPage = 16001;
        AppConfig2.curIndicator = 3;
        open();
        LaSignedIn.await(() -> broadcast("action_la_interior_monologue_type"));
        assertTrue(broadcast("action_la_head_icon_to_examine"));
        assertEquals("http://127.0.0.1/head.jpg", PrefsUtil.getString(context, "PREFS_PICURL_OF_LA"));
        assertEquals(2, PrefsUtil.getInt(context, "PREFS_INTERIOR_MONOLOGUE_TYPE_OF_LA"));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("会员八折", shadowOf(notifications).getNotification(notice.id).extras.getString("android.text"));
    }

    @Test
    public void richMessagesListOlderOnesOnAPullDown() throws Exception {
        for (int i = 1; i <= 14; i++) {
            JSONArray items = new JSONArray().put(new JSONObject().put("index", 0).put("jumptype", "1").put("img", "").put("title", "标题" + i)
                    .put("url", "").put("summary", "摘要" + i).put("jump_btn_title", "查看"));
            server.richMessages.add(new JSONObject().put("msgid", i).put("msgtype", "1").put("bid", "brasanix").put("msgstyle", 1)
                    .put("effecttime", "2020-01-01 00:00:" + (10 + i)).put("list", items.toString()));
        }
        open();
        LaSignedIn.await(() -> rows(R.id.bytc_another_info) != null && rows(R.id.bytc_another_info).getCount() == 12);
        host.findViewById(R.id.rb_sex_msg).performClick();
        MMPullDownView pullDown = host.findViewById(R.id.chatting_pull_down_view);
        assertEquals(View.VISIBLE, pullDown.getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.ll_msg).getVisibility());

        // the user scrolls to the top and pulls down
        ListView list = host.findViewById(R.id.bytc_another_info);
        list.setSelection(0);
        pullDown.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        pullDown.layout(0, 0, 480, 800);
        long now = SystemClock.uptimeMillis();
        pullDown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pullDown.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
        pullDown.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 300, 0));
        LaSignedIn.await(() -> rows(R.id.bytc_another_info).getCount() == 14);
        View card = rows(R.id.bytc_another_info).getView(0, null, list);
        assertEquals("2020-01-01 00:00:11", text(card, R.id.la_broadcast_time));
        assertEquals("标题1", ((TextView) ((ViewGroup) card.findViewById(R.id.la_broadcast_items)).getChildAt(0)).getText().toString());
    }

    @Test
    public void emptyListsShowTheirEmptyTexts() throws Exception {
        open();
        LaSignedIn.await(() -> host.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, host.findViewById(R.id.xlistview).getVisibility());
        host.findViewById(R.id.rb_sex_msg).performClick();
        LaSignedIn.await(() -> host.findViewById(R.id.empty_tv_mm).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, host.findViewById(R.id.bytc_another_info).getVisibility());
    }
}
