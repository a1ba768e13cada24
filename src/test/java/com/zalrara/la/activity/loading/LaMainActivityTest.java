package com.zalrara.la.activity.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig2;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.zalrara.la.activity.LaSignedIn;
import com.zalrara.la.activity.me.LaHeadEditActivity;
import com.zalrara.la.activity.me.LaMyDetailsActivity;
import com.zalrara.la.activity.me.LaMyGalleryActivity;
import com.zalrara.la.activity.me.LaMyLabelsActivity;
import com.zalrara.la.activity.me.LaOthersHomePageActivity;
import com.zalrara.la.activity.me.LaSettingActivity;
import com.zalrara.la.activity.recharge.LaRechargeActivity;
import com.zalrara.la.base.fragment.LaChatFragment;
import com.zalrara.la.base.fragment.LaHeartFragment;
import com.zalrara.la.base.fragment.LaLoveFragment;
import com.zalrara.la.base.fragment.LaMeFragment;
import com.zalrara.la.base.fragment.LaMsgFragment;
import com.zalrara.la.view.widgets.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import laserver.LaServer;

/** The La main screen and its me tab: a man signed in to the La server stand-in, a woman who visited his profile. */
@RunWith(RobolectricTestRunner.class)
public class LaMainActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private LaServer server;
    private LaServer.Account man, woman;

    @Before
    public void setUp() throws Exception {
        server = new LaServer();
        MessageService.LA_SERVER_URL = server.start();
        woman = LaSignedIn.signUp(server, context, "13900000392");
        woman.profile.put("nickname", "小美").put("sex", 2);
        PrefsUtil.putString(context, "PREFS_PASSWORD_OF_LA", "");
        man = LaSignedIn.signUp(server, context, "13900000391");
        man.profile.put("sex", 1).put("nickname", "大刚").put("education", 3).put("income", 2);
        PrefsUtil.putString(context, "la_jkey_get_userinfo", ""); // the me tab fetches the record
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LaMainActivity open(int tab) {
        return Robolectric.buildActivity(LaMainActivity.class, new Intent(context, LaMainActivity.class).putExtra("la_indicator", tab))
                .setup().get();
    }

    /** the me tab, once the record has come */
    private View meTab(LaMainActivity main) throws InterruptedException {
        View tab = main.fragments[4].getView();
        LaSignedIn.await(() -> text(tab, R.id.la_userinfo_nickname).equals("大刚"));
        return tab;
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
    }

    private static Intent started(LaMainActivity main, Class<?> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void opensOnTheNamedTabTheBarAndTheBroadcastSwitchTabsBackLeavesLa() throws Exception {
        AppConfig2.userState = 0;
        AppConfig2.curIndicator = 0; // the tab shown last
        LaMainActivity main = open(4);
        LaSignedIn.await(() -> AppConfig2.userState == 1);
        Class<?>[] tabs = { LaLoveFragment.class, LaHeartFragment.class, LaChatFragment.class, LaMsgFragment.class, LaMeFragment.class };
        for (int i = 0; i < 5; i++) {
            assertEquals(tabs[i], main.fragments[i].getClass());
            assertEquals(i == 4, main.fragments[i].isVisible());
        }
        // another main screen opened on top leaves this one's bar its own: a tap moves this highlight
        LaMainActivity other = open(0);
        View bar = main.findViewById(R.id.la_indicator);
        ((ViewGroup) bar).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.fragments[1].isVisible());
        assertFalse(main.fragments[4].isVisible());
        int selected = context.getColor(R.color.la_tab_down);
        assertEquals(selected, ((TextView) bar.findViewWithTag("text_tag_1")).getCurrentTextColor());
        assertFalse(selected == ((TextView) bar.findViewWithTag("text_tag_4")).getCurrentTextColor());
        assertFalse(selected == ((TextView) other.findViewById(R.id.la_indicator).findViewWithTag("text_tag_1")).getCurrentTextColor());
        context.sendBroadcast(new Intent("action_show_mian_page").putExtra("la_indicator", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.fragments[3].isVisible());
        assertFalse(main.fragments[1].isVisible());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.la_diolog_btn_ok).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theMeTabShowsTheRecordAndVisitorsItsButtonsOpenTheirScreens() throws Exception {
        JSONObject photo = new JSONObject().put("picid", "1").put("picurl", "http://127.0.0.1/p.jpg");
        man.profile.put("height", 175).put("province", "广东").put("markids", "1,2,3")
                .put("picurl", "http://127.0.0.1/head.jpg").put("headstatus", 1).put("photos", new JSONArray().put(photo).put(photo));
        man.vipLevel = 2;
        server.hearts.add(woman.uid + ">" + man.uid);
        server.visits.add(new long[] { woman.uid, man.uid });
        LaMainActivity main = open(4);
        View tab = meTab(main);
        assertTrue(text(tab, R.id.la_userinfo_age).endsWith("岁 | 175cm | 广东"));
        assertEquals("钻石VIP", text(tab, R.id.tv_vip));
        assertEquals("魅力值 1", text(tab, R.id.la_meilizhi));
        assertEquals("2张", text(tab, R.id.tv_icon_no));
        assertEquals("3个", text(tab, R.id.tv_tags));
        ViewGroup visitors = tab.findViewById(R.id.ll_me_visitor);
        LaSignedIn.await(() -> visitors.getChildCount() == 1);
        visitors.getChildAt(0).performClick();
        assertEquals(woman.uid, started(main, LaOthersHomePageActivity.class).getLongExtra("toUid", 0));

        int[] buttons = { R.id.la_setting, R.id.ll_my_icons, R.id.ll_my_msgs, R.id.ll_my_tags, R.id.la_open_vip };
        Class<?>[] screens = { LaSettingActivity.class, LaMyGalleryActivity.class, LaMyDetailsActivity.class, LaMyLabelsActivity.class,
                LaRechargeActivity.class };
        for (int i = 0; i < buttons.length; i++) {
            tap(tab.findViewById(buttons[i]));
            Intent intent = started(main, screens[i]);
            if (i == 4) {
                assertEquals("16001", intent.getStringExtra("topage"));
            } else if (i > 0) {
                assertEquals("大刚", ((com.gl.la.UserInfo) intent.getSerializableExtra("lauserinfo")).getNickname());
                shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
            }
        }

        tap(tab.findViewById(R.id.la_userinfo_head));
        ShadowDialog.getLatestDialog().findViewById(R.id.la_pop_btn_gallery).performClick();
        ArrayList<?> head = (ArrayList<?>) started(main, LaPhotoViewPagerActivity.class).getSerializableExtra("photos");
        assertEquals("http://127.0.0.1/head.jpg", ((String[]) head.get(0))[2]);
        tap(tab.findViewById(R.id.la_userinfo_head));
        ShadowDialog.getLatestDialog().findViewById(R.id.la_pop_btn_camera).performClick();
        Intent change = started(main, LaHeadEditActivity.class);
        assertEquals("http://127.0.0.1/head.jpg", change.getStringExtra("picurl"));
        assertEquals(1, change.getIntExtra("sex", 0));
        assertEquals(View.GONE, tab.findViewById(R.id.tv_shenhe).getVisibility());
        shadowOf(main).receiveResult(change, Activity.RESULT_OK, null); // uploaded
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_shenhe).getVisibility());
    }

    @Test
    public void aNewUserWhoSentNoHeadOrMonologueSeesNothingInReview() throws Exception {
        View tab = meTab(open(4));
        assertEquals(View.GONE, tab.findViewById(R.id.tv_shenhe).getVisibility());
        assertEquals("暂无", text(tab, R.id.la_userinfo_dubai));
    }

    @Test
    public void detailsSavedShowOnTheMeTab() throws Exception {
        LaMainActivity main = open(4);
        View tab = meTab(main);
        tap(tab.findViewById(R.id.ll_my_msgs));
        Intent edit = started(main, LaMyDetailsActivity.class);
        LaMyDetailsActivity details = Robolectric.buildActivity(LaMyDetailsActivity.class, edit).setup().get();
        LaSignedIn.tap(details, R.id.la_height);
        ((WheelView) details.findViewById(R.id.la_wheel_first)).setCurrentItem(35);
        LaSignedIn.tap(details, R.id.la_wheel_ok);
        ((EditText) details.findViewById(R.id.la_neixindubai)).setText("喜欢旅行");
        LaSignedIn.tap(details, R.id.btn_nav_right);
        LaSignedIn.await(() -> "资料保存成功".equals(ShadowToast.getTextOfLatestToast()));
        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(details.isFinishing());

        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        assertTrue(text(tab, R.id.la_userinfo_age).contains("175cm"));
        assertEquals("我的资料（完整度" + man.profile.getString("infopercent") + "）", text(tab, R.id.tv_my_msg));
        assertEquals("喜欢旅行（审核中）", text(tab, R.id.la_userinfo_dubai));
    }
}
