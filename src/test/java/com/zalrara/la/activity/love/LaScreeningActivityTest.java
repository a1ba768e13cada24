package com.zalrara.la.activity.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brasanix.wldh.R;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.zalrara.la.activity.LaSignedIn;
import com.zalrara.la.activity.me.LaOthersHomePageActivity;
import com.zalrara.la.base.fragment.LaLoveFragment;
import com.zalrara.la.view.widgets.LaXListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.Map;

import laserver.LaServer;

/** The screening search from the home tab's right button: a man signed in, three women on the La server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LaScreeningActivityTest {
    private static final String[] KEYS = { "heightgroup", "agegroup", "education", "marriage", "income", "province", "city", "county",
            "hashouse", "hascar", "constellation" };
    private final Application context = RuntimeEnvironment.getApplication();
    private LaServer server;
    /** 22 in 北京 with labels 2 and 5; 22 in 上海 with label 5; 33 in 北京 with label 1 */
    private LaServer.Account young, far, older;
    private ActivityController<LaScreeningContentActivity> shown;

    @Before
    public void setUp() throws Exception {
        server = new LaServer();
        MessageService.LA_SERVER_URL = server.start();
        young = woman("13900002001", 22, "北京", "2,5");
        far = woman("13900002002", 22, "上海", "5");
        older = woman("13900002003", 33, "北京", "1");
        PrefsUtil.putString(context, "PREFS_PASSWORD_OF_LA", "");
        LaSignedIn.signUp(server, context, "13900002000").profile.put("sex", 1);
        PrefsUtil.putInt(context, "PREFS_SEX_OF_LA", 1);
    }

    private LaServer.Account woman(String phone, int age, String province, String labels) throws Exception {
        PrefsUtil.putString(context, "PREFS_PASSWORD_OF_LA", "");
        LaServer.Account woman = LaSignedIn.signUp(server, context, phone);
        woman.profile.put("sex", 2).put("strbirthday", LocalDate.now().minusYears(age).minusDays(1).toString()).put("province", province)
                .put("markids", labels).put("nickname", "女" + phone.substring(7));
        return woman;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** the home tab's right button opens the screening form */
    private LaScreeningActivity openScreening() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LaLoveFragment()).commitNow();
        host.findViewById(R.id.btn_nav_right).performClick();
        Intent screening = shadowOf(host).getNextStartedActivity();
        assertEquals(LaScreeningActivity.class.getName(), screening.getComponent().getClassName());
        return Robolectric.buildActivity(LaScreeningActivity.class, screening).setup().get();
    }

    /** the results screen for what the form started (the one shown before is left); waits for the reply */
    private LaScreeningContentActivity results(Intent started) throws Exception {
        assertEquals(LaScreeningContentActivity.class.getName(), started.getComponent().getClassName());
        if (shown != null) {
            shown.pause().stop().destroy();
        }
        shown = Robolectric.buildActivity(LaScreeningContentActivity.class, started).setup();
        LaScreeningContentActivity screen = shown.get();
        LaSignedIn.await(() -> rows(screen) != null || screen.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static ListAdapter rows(LaScreeningContentActivity screen) {
        LaXListView list = screen.findViewById(R.id.xlistview);
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String nickname(LaScreeningContentActivity screen, int row) {
        return ((TextView) rows(screen).getView(row, null, screen.findViewById(R.id.xlistview)).findViewById(R.id.la_user_nickname)).getText().toString();
    }

    private static Intent search(LaScreeningActivity form, int age, int province) {
        ((Spinner) form.findViewById(R.id.la_screening_age)).setSelection(age);
        ((Spinner) form.findViewById(R.id.la_screening_province)).setSelection(province);
        form.findViewById(R.id.la_screening_search).performClick();
        return shadowOf(form).getNextStartedActivity();
    }

    @Test
    public void anAgeGroupAndAProvinceListOnlyMatchingUsersALabelListsItsUsersAndNoMatchShowsTheEmptyText() throws Exception {
        LaScreeningActivity form = openScreening();
        // 18-25, 北京
        Intent started = search(form, 1, 1);
        assertEquals(0, started.getIntExtra("flag", -1));
        assertEquals("18-25", started.getStringExtra("agegroup"));
        assertEquals("北京", started.getStringExtra("province"));
        LaScreeningContentActivity screen = results(started);
        assertEquals(1, rows(screen).getCount());
        assertEquals("女2001", nickname(screen, 0));
        rows(screen).getView(0, null, screen.findViewById(R.id.xlistview)).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(LaOthersHomePageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(young.uid, profile.getLongExtra("toUid", -1));

        // the women's label 5
        GridView labels = form.findViewById(R.id.la_screening_labels);
        labels.performItemClick(null, 5, 5);
        started = shadowOf(form).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("flag", -1));
        assertEquals(5, started.getIntExtra("fid", -1));
        assertEquals(PrefsUtil.getInstance().getLabelList(2).get(5)[1], started.getStringExtra("content"));
        screen = results(started);
        assertEquals(2, rows(screen).getCount());
        assertEquals("女2001", nickname(screen, 0));
        assertEquals("女2002", nickname(screen, 1));

        // 51-99, 北京: nobody
        screen = results(search(form, 6, 1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_tv).getVisibility());
        assertEquals("没有找到符合条件的美女", ((TextView) screen.findViewById(R.id.empty_tv)).getText().toString());
    }

    @Test
    public void aResultRowOpensThatUsersProfileWhereSayHiIsSent() throws Exception {
        LaScreeningContentActivity screen = results(search(openScreening(), 1, 1));
        LaXListView list = screen.findViewById(R.id.xlistview);
        list.getChildAt(1).performClick();
        LaOthersHomePageActivity profile = Robolectric.buildActivity(LaOthersHomePageActivity.class, shadowOf(screen).getNextStartedActivity())
                .setup().get();
        assertEquals("女2001", ((TextView) profile.findViewById(R.id.la_userinfo_nickname)).getText().toString());
        assertEquals("22岁", ((TextView) profile.findViewById(R.id.la_userinfo_age)).getText().toString());
        assertEquals("北京", ((TextView) profile.findViewById(R.id.la_userinfo_comfrom)).getText().toString());
        LaSignedIn.tap(profile, R.id.la_userinfo_sayhi);
        LaSignedIn.await(() -> !server.messages.isEmpty());
        assertEquals(1002, server.messages.get(0).infotype);
        assertEquals(young.uid, server.messages.get(0).toUid);
    }

    @Test
    public void aPullDownThatStartsOnARowSearchesPageOneAgain() throws Exception {
        LaScreeningContentActivity screen = results(search(openScreening(), 1, 1));
        LaXListView list = screen.findViewById(R.id.xlistview);
        int before = server.requests.size();
        LaSignedIn.pull(screen, list.getChildAt(1), 300);
        LaSignedIn.await(() -> server.requests.size() > before && rows(screen) != null && rows(screen).getCount() == 1);
        assertEquals("/la/search", server.requests.get(before).getKey());
        Map<String, String> again = server.requests.get(before).getValue();
        assertEquals("0", again.get("offset"));
        assertEquals("北京", again.get("province"));
    }

    @Test
    public void screeningExtrasAreNeverNull() throws Exception {
        Intent started = search(openScreening(), 0, 0);
        for (String key : KEYS) {
            assertEquals(key, "", started.getStringExtra(key));
        }
        LaScreeningContentActivity screen = results(started);
        assertEquals(3, rows(screen).getCount());
        Map<String, String> sent = server.requests.get(server.requests.size() - 1).getValue();
        for (String key : KEYS) {
            assertNotNull(key, sent.get(key));
        }
    }
}
