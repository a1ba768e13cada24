package com.zalrara.la.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.gl.la.UserInfo;
import com.zalrara.la.activity.LaSignedIn;
import com.zalrara.la.view.widgets.WheelView;

import java.util.Map;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import laserver.LaServer;

/** My details: changed fields only go to the La server stand-in, the save/discard dialog on Back, the refusals, the day wheel. */
@RunWith(RobolectricTestRunner.class)
public class LaMyDetailsActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private LaServer server;
    private LaMyDetailsActivity details;

    @Before
    public void setUp() throws Exception {
        server = new LaServer();
        MessageService.LA_SERVER_URL = server.start();
        LaSignedIn.signUp(server, context, "13900000391");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** opens the screen on the signed-in user, a man of 170 cm with the given education and income */
    private void open(int education, int income) {
        UserInfo info = PrefsUtil.getUserInfo(context);
        info.setSex(1);
        info.setNickname("阿明");
        info.setBirthday("1990-05-06");
        info.setHeight(170);
        info.setEducationIndex(education);
        info.setIncomeIndex(income);
        details = Robolectric.buildActivity(LaMyDetailsActivity.class,
                new Intent(context, LaMyDetailsActivity.class).putExtra("lauserinfo", info)).setup().get();
    }

    private void pick(int field, int item) throws InterruptedException {
        LaSignedIn.tap(details, field);
        ((WheelView) details.findViewById(R.id.la_wheel_first)).setCurrentItem(item);
        LaSignedIn.tap(details, R.id.la_wheel_ok);
    }

    private void save() throws InterruptedException {
        LaSignedIn.tap(details, R.id.btn_nav_right);
    }

    private void back() {
        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private long updates() {
        return server.requests.stream().filter(r -> r.getKey().equals("/la/profile_update")).count();
    }

    @Test
    public void changedHeightMonologueAndHobbiesAreSavedFromTheBackDialog() throws Exception {
        open(3, 2);
        pick(R.id.la_height, 35);
        assertEquals("175cm", ((TextView) details.findViewById(R.id.la_height)).getText().toString());
        ((EditText) details.findViewById(R.id.la_neixindubai)).setText(" 喜欢旅行 ");
        LaSignedIn.tap(details, R.id.la_hobbies);
        Intent select = shadowOf(details).getNextStartedActivity();
        assertEquals(2, select.getIntExtra("type", 0));
        LaMultiSelectActivity multi = Robolectric.buildActivity(LaMultiSelectActivity.class, select).setup().get();
        GridView grid = multi.findViewById(R.id.la_gv_select);
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 0, 0);
        LaSignedIn.tap(multi, R.id.la_btn_select_ensure);
        shadowOf(details).receiveResult(select, Activity.RESULT_OK, shadowOf(multi).getResultIntent());
        assertEquals("音乐|旅行", ((TextView) details.findViewById(R.id.la_hobbies)).getText().toString());

        back();
        assertFalse(details.isFinishing());
        Thread.sleep(510);
        ShadowDialog.getLatestDialog().findViewById(R.id.la_diolog_btn_ok).performClick();
        LaSignedIn.await(() -> "资料保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = server.requests.get(server.requests.size() - 1).getValue();
        assertEquals(new TreeSet<>(java.util.Arrays.asList("uid", "pwd", "height", "isay", "hobby")), new TreeSet<>(sent.keySet()));
        assertEquals("175", sent.get("height"));
        assertEquals("喜欢旅行", sent.get("isay"));
        assertEquals("1,3", sent.get("hobby"));

        back();
        assertTrue(details.isFinishing());
        UserInfo saved = (UserInfo) shadowOf(details).getResultIntent().getSerializableExtra("lauserinfo");
        assertEquals(175, saved.getHeight());
        assertEquals("喜欢旅行", saved.getMonologue());
        assertEquals(server.account("13900000391").profile.getString("infopercent"), saved.getProfileStatus());
    }

    @Test
    public void nothingChangedOrChangesDiscardedSendNothing() throws Exception {
        open(3, 2);
        save();
        assertEquals("没有需要保存的项", ShadowToast.getTextOfLatestToast());
        pick(R.id.la_height, 20);
        back();
        ShadowDialog.getLatestDialog().findViewById(R.id.la_diolog_btn_cancel).performClick();
        assertTrue(details.isFinishing());
        assertEquals(170, ((UserInfo) shadowOf(details).getResultIntent().getSerializableExtra("lauserinfo")).getHeight());
        Thread.sleep(300);
        assertEquals(0, updates());
    }

    @Test
    public void aManNeedsEducationAndIncomeAndTheMonologueAtMost140() throws Exception {
        open(0, 0);
        save();
        assertEquals("学历不能为默认哦~", ShadowToast.getTextOfLatestToast());
        pick(R.id.la_education, 3);
        save();
        assertEquals("收入不能为默认哦~", ShadowToast.getTextOfLatestToast());
        pick(R.id.la_income, 2);
        EditText monologue = details.findViewById(R.id.la_neixindubai);
        monologue.setText(new String(new char[141]).replace('\0', '字'));
        save();
        assertEquals("内心独白不能超过 140 个字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, updates());
        monologue.setText(new String(new char[140]).replace('\0', '字'));
        save();
        LaSignedIn.await(() -> updates() == 1);
        Map<String, String> sent = server.requests.get(server.requests.size() - 1).getValue();
        assertEquals("3", sent.get("education"));
        assertEquals("2", sent.get("income"));
    }

    @Test
    public void theDayWheelFollowsTheMonthAndTheLeapYear() throws Exception {
        open(3, 2);
        LaSignedIn.tap(details, R.id.la_age);
        WheelView year = details.findViewById(R.id.la_wheel_first);
        WheelView month = details.findViewById(R.id.la_wheel_second);
        WheelView day = details.findViewById(R.id.la_wheel_third);
        int y2000 = 0;
        while (!"2000".equals(year.getTextItem(y2000))) {
            y2000++;
        }
        year.setCurrentItem(y2000);
        day.setCurrentItem(30);
        month.setCurrentItem(3); // April: 30 days, the 31st becomes the 30th
        assertEquals("30", day.getTextItem(day.getCurrentItem()));
        assertNull(day.getTextItem(30));
        month.setCurrentItem(1); // February of 2000: 29 days
        assertEquals("29", day.getTextItem(day.getCurrentItem()));
        assertNull(day.getTextItem(29));
        year.setCurrentItem(y2000 + 1); // 2001: 28 days
        assertEquals("28", day.getTextItem(day.getCurrentItem()));
        month.setCurrentItem(0);
        assertNotNull(day.getTextItem(30));
        day.setCurrentItem(27);
        month.setCurrentItem(1);
        LaSignedIn.tap(details, R.id.la_wheel_ok);
        assertEquals("2001-02-28", ((TextView) details.findViewById(R.id.la_age)).getText().toString());
    }
}
