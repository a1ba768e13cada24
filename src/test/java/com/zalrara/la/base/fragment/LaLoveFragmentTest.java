package com.zalrara.la.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import laserver.LaServer;

/** The La home tab in a plain FragmentActivity: a man signed in, 15 women on the La server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LaLoveFragmentTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final List<LaServer.Account> women = new ArrayList<>();
    private LaServer server;
    private FragmentActivity host;
    private LaXListView list;

    @Before
    public void setUp() throws Exception {
        server = new LaServer();
        MessageService.LA_SERVER_URL = server.start();
        for (int i = 0; i < 15; i++) {
            PrefsUtil.putString(context, "PREFS_PASSWORD_OF_LA", "");
            LaServer.Account woman = LaSignedIn.signUp(server, context, "1390000" + (1000 + i));
            woman.profile.put("sex", 2).put("strbirthday", (1980 + i) + "-01-01");
            women.add(woman);
        }
        PrefsUtil.putString(context, "PREFS_PASSWORD_OF_LA", "");
        LaSignedIn.signUp(server, context, "13900000001").profile.put("sex", 1);
        PrefsUtil.putInt(context, "PREFS_SEX_OF_LA", 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LaLoveFragment()).commitNow();
        list = host.findViewById(R.id.xlistview);
    }

    private ListAdapter rows() {
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private int mainListRequests() {
        int n = 0;
        synchronized (server.requests) {
            for (java.util.Map.Entry<String, java.util.Map<String, String>> request : server.requests) {
                n += request.getKey().equals("/la/main_list") ? 1 : 0;
            }
        }
        return n;
    }

    /** a head on the screen, in the first row shown or the last */
    private View head(boolean last) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View head = list.getChildAt(last ? list.getChildCount() - 1 - i : i).findViewById(R.id.la_love_head_1);
            if (head != null) {
                return head;
            }
        }
        return null;
    }

    /** the user scrolls to the bottom and pulls the list up from a head */
    private void pullUp() {
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        shadowOf(Looper.getMainLooper()).idle();
        LaSignedIn.pull(host, head(true), -300);
    }

    @Test
    public void headsInRowsOfThreeLoadMoreOpenTheProfileAndTheLeftButtonAsksToLeave() throws Exception {
        open();
        LaSignedIn.await(() -> rows() != null && rows().getCount() == 4);
        View row = rows().getView(0, null, list);
        int[] ages = { R.id.la_love_age_1, R.id.la_love_age_2, R.id.la_love_age_3 };
        for (int i = 0; i < 3; i++) {
            int years = java.time.Period.between(java.time.LocalDate.of(1980 + i, 1, 1), java.time.LocalDate.now()).getYears();
            assertEquals(years + "岁", ((TextView) row.findViewById(ages[i])).getText().toString());
        }
        assertEquals(View.GONE, host.findViewById(R.id.empty_tv).getVisibility());

        pullUp();
        LaSignedIn.await(() -> rows().getCount() == 5);
        assertEquals("12", server.requests.get(server.requests.size() - 1).getValue().get("offset"));
        assertEquals(View.GONE, host.findViewById(R.id.empty_tv).getVisibility());

        // the last row holds women 12 to 14: the middle head opens woman 13's profile
        rows().getView(4, null, list).findViewById(R.id.la_love_head_2).performClick();
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(LaOthersHomePageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(women.get(13).uid, profile.getLongExtra("toUid", -1));
        assertTrue(profile.getStringExtra("requestsource").length() > 0);

        host.findViewById(R.id.btn_nav_left).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定退出猎爱？", ((TextView) ask.findViewById(R.id.la_diolog_tv_hint)).getText().toString());
        ask.findViewById(R.id.la_diolog_btn_ok).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void aPullDownThatStartsOnAHeadRefreshesPageOne() throws Exception {
        open();
        LaSignedIn.await(() -> rows() != null && rows().getCount() == 4);
        LaSignedIn.pull(host, head(false), 300);
        LaSignedIn.await(() -> mainListRequests() == 2 && rows() != null && rows().getCount() == 4);
        assertEquals("0", server.requests.get(server.requests.size() - 1).getValue().get("offset"));
        Thread.sleep(300);
        assertEquals(2, mainListRequests());
    }

    @Test
    public void aShortLastPageEndsLoadMore() throws Exception {
        for (int i = 5; i < 15; i++) {
            server.accounts.remove(women.get(i).phone);
        }
        open();
        LaSignedIn.await(() -> rows() != null && rows().getCount() == 1);
        pullUp();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mainListRequests());
        assertEquals(View.GONE, host.findViewById(R.id.empty_tv).getVisibility());
    }
}
