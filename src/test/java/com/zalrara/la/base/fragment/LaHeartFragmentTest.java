package com.zalrara.la.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brasanix.wldh.R;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.zalrara.la.activity.LaSignedIn;
import com.zalrara.la.activity.me.LaOthersHomePageActivity;
import com.zalrara.la.view.widgets.LaXListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import laserver.LaServer;

/** The La heart tab in a plain FragmentActivity: a man signed in, 13 women on the La server stand-in, all of whom hearted him. */
@RunWith(RobolectricTestRunner.class)
public class LaHeartFragmentTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final List<LaServer.Account> women = new ArrayList<>();
    private LaServer server;
    private LaServer.Account man;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        server = new LaServer();
        MessageService.LA_SERVER_URL = server.start();
    }

    /** n women, then the man signed in; hearted: all the women hearted him */
    private void signUp(int n, boolean hearted) throws Exception {
        for (int i = 0; i < n; i++) {
            PrefsUtil.putString(context, "PREFS_PASSWORD_OF_LA", "");
            LaServer.Account woman = LaSignedIn.signUp(server, context, "1390000" + (1000 + i));
            woman.profile.put("sex", 2).put("nickname", "w" + i).put("strbirthday", (1980 + i) + "-01-01").put("height", 160 + i)
                    .put("province", "广东");
            women.add(woman);
        }
        PrefsUtil.putString(context, "PREFS_PASSWORD_OF_LA", "");
        man = LaSignedIn.signUp(server, context, "13900000001");
        man.profile.put("sex", 1);
        PrefsUtil.putInt(context, "PREFS_SEX_OF_LA", 1);
        for (LaServer.Account woman : hearted ? women : new ArrayList<LaServer.Account>()) {
            server.hearts.add(woman.uid + ">" + man.uid);
        }
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LaHeartFragment()).commitNow();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private String about(int i) {
        int years = java.time.Period.between(java.time.LocalDate.of(1980 + i, 1, 1), java.time.LocalDate.now()).getYears();
        return years + "岁   " + (160 + i) + "cm   广东";
    }

    /** the heart or not-feel stamp, then the head flying off */
    private void animate() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void starsBigHeadHeartNotFeelAssistantAndHeartsToMe() throws Exception {
        signUp(13, true);
        ViewGroup stars = host.findViewById(R.id.ll_heart_top_icon_list);
        LaSignedIn.await(() -> stars.getChildCount() == 3 && text(R.id.tv_heart_bottom_text).equals("w0"));
        assertEquals(about(0), text(R.id.tv_heart_people_msg));

        host.findViewById(R.id.btn_heart).performClick();
        LaSignedIn.await(() -> server.hearts.contains(man.uid + ">" + women.get(0).uid));
        animate();
        assertEquals("w1", text(R.id.tv_heart_bottom_text));
        assertEquals(about(1), text(R.id.tv_heart_people_msg));

        host.findViewById(R.id.btn_no_heart).performClick();
        LaSignedIn.await(() -> server.notFeel.contains(man.uid + ">" + women.get(1).uid));
        animate();
        assertEquals("w2", text(R.id.tv_heart_bottom_text));
        assertTrue(!server.hearts.contains(man.uid + ">" + women.get(1).uid));

        host.findViewById(R.id.tv_heart_help).performClick();
        LaSignedIn.await(() -> context.getString(R.string.la_assistant_succ).equals(ShadowToast.getTextOfLatestToast()));

        host.findViewById(R.id.iv_heart_head).performClick();
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(LaOthersHomePageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(women.get(2).uid, profile.getLongExtra("toUid", -1));
        stars.getChildAt(1).performClick();
        assertEquals(women.get(1).uid, shadowOf(host).getNextStartedActivity().getLongExtra("toUid", -1));

        // "to me": the 13 who hearted him, 12 a page; a short last page ends load-more
        host.findViewById(R.id.rb_heart_tome).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, host.findViewById(R.id.sv_heart).getVisibility());
        LaXListView list = host.findViewById(R.id.xlistview);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(12, rows.getCount());
        assertEquals(View.GONE, host.findViewById(R.id.empty_tv).getVisibility());
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 100, 0));
        LaSignedIn.await(() -> rows.getCount() == 13);
        View last = rows.getView(12, null, list);
        assertEquals("w12", ((TextView) last.findViewById(R.id.la_heart_item_name)).getText().toString());
        int requests = server.requests.size();
        list.onTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_DOWN, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 10, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requests, server.requests.size());
    }

    @Test
    public void noOneLeftAsksForMoreHeadsAndNoHeartsShowTheEmptyText() throws Exception {
        signUp(1, false);
        LaSignedIn.await(() -> text(R.id.tv_heart_bottom_text).equals("w0"));
        host.findViewById(R.id.btn_heart).performClick();
        LaSignedIn.await(() -> server.requests.stream().filter(r -> r.getKey().equals("/la/big_heart_list")).count() == 2);
        host.findViewById(R.id.rb_heart_tome).performClick();
        assertEquals(View.VISIBLE, host.findViewById(R.id.empty_tv).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.xlistview).getVisibility());
    }
}
