package com.zalrara.la.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.zalrara.la.activity.LaSignedIn;
import com.zalrara.la.activity.recharge.LaRechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import laserver.LaServer;

/** The La settings and the screens it opens: account, help, feedback, about; against the La server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LaMeScreensTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private LaServer server;

    @Before
    public void setUp() throws Exception {
        server = new LaServer();
        MessageService.LA_SERVER_URL = server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static String nextStarted(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private boolean sent(String path) {
        synchronized (server.requests) {
            for (Map.Entry<String, Map<String, String>> request : server.requests) {
                if (request.getKey().equals(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theAcceptCallsSwitchIsKeptOnceTheServerSaysOkAndTheRowsOpenTheirScreens() throws Exception {
        // no stored record: the screen closes
        assertTrue(Robolectric.buildActivity(LaSettingActivity.class).setup().get().isFinishing());

        LaServer.Account account = LaSignedIn.signUp(server, context, "13900000011");
        assertEquals(1, PrefsUtil.getInt(context, "la_action_callflag", -1));
        LaSettingActivity screen = Robolectric.buildActivity(LaSettingActivity.class).setup().get();
        assertFalse(screen.isFinishing());
        ImageButton accept = screen.findViewById(R.id.la_setting_ib_accept);
        assertEquals(R.drawable.la_switch_close, background(accept));

        LaSignedIn.tap(screen, R.id.la_setting_ib_accept);
        assertEquals(R.drawable.la_switch_open, background(accept));
        LaSignedIn.await(() -> PrefsUtil.getInt(context, "la_action_callflag", -1) == 0);
        assertEquals("0", account.profile.optString("callflag"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        int[] rows = { R.id.la_setting_account_rl, R.id.la_setting_help, R.id.la_setting_opinion, R.id.la_rl_about };
        Class<?>[] screens = { LaAccountActivity.class, LaHelpActivity.class, LaFeedBackActivity.class, LaAboutActivity.class };
        for (int i = 0; i < rows.length; i++) {
            LaSignedIn.tap(screen, rows[i]);
            assertEquals(screens[i].getName(), nextStarted(screen));
        }
    }

    @Test
    public void aRefusedSettingFlipsTheSwitchBackWithTheReason() throws Exception {
        LaSignedIn.signUp(server, context, "13900000012");
        LaSignedIn.breakPassword(context);
        LaSettingActivity screen = Robolectric.buildActivity(LaSettingActivity.class).setup().get();
        ImageButton accept = screen.findViewById(R.id.la_setting_ib_accept);
        LaSignedIn.tap(screen, R.id.la_setting_ib_accept);
        assertEquals(R.drawable.la_switch_open, background(accept));
        LaSignedIn.await(() -> background(accept) == R.drawable.la_switch_close);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PrefsUtil.getInt(context, "la_action_callflag", -1));
    }

    @Test
    public void theAccountShowsTheLevelItsDateAndPrivilegesAndTheVipButtonOpensTheRecharge() throws Exception {
        PrefsUtil.putString(context, "uid", "100001");
        PrefsUtil.putString(context, "viplevel", "0");
        LaAccountActivity screen = Robolectric.buildActivity(LaAccountActivity.class).setup().get();
        assertEquals("ID号：100001", ((TextView) screen.findViewById(R.id.tv_cid)).getText().toString());
        assertEquals("等级：普通会员", ((TextView) screen.findViewById(R.id.la_account)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.la_vip_until).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.la_shuijingvip_ll).getVisibility());
        LaSignedIn.tap(screen, R.id.la_btn_vip);
        Intent recharge = shadowOf(screen).getNextStartedActivity();
        assertEquals(LaRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("16006", recharge.getStringExtra("topage"));

        PrefsUtil.putString(context, "viplevel", "2");
        PrefsUtil.putString(context, "validitytime", "2027-01-31 10:00:00");
        screen = Robolectric.buildActivity(LaAccountActivity.class).setup().get();
        assertEquals("等级：钻石vip会员", ((TextView) screen.findViewById(R.id.la_account)).getText().toString());
        assertEquals("有效期至2027/01/31", ((TextView) screen.findViewById(R.id.la_vip_until)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.la_zuanshivip_ll).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.la_shuijingvip_ll).getVisibility());
        assertEquals("续费钻石vip会员", ((TextView) screen.findViewById(R.id.la_btn_vip)).getText().toString());
        screen.findViewById(R.id.la_rl_zlevel1).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.la_rl_z_slevel9).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.la_split8).getVisibility());
    }

    @Test
    public void eachHelpQuestionOpensAndClosesItsAnswer() {
        LaHelpActivity screen = Robolectric.buildActivity(LaHelpActivity.class).setup().get();
        int[] rows = { R.id.la_rl_question1, R.id.la_rl_question2, R.id.la_rl_question3, R.id.la_rl_question4, R.id.la_rl_question5 };
        int[] arrows = { R.id.la_arrow_question1, R.id.la_arrow_question2, R.id.la_arrow_question3, R.id.la_arrow_question4,
                R.id.la_arrow_question5 };
        int[] answers = { R.id.la_tv_answer1, R.id.la_tv_answer2, R.id.la_tv_answer3, R.id.la_tv_answer4, R.id.la_tv_answer5 };
        for (int i = 0; i < rows.length; i++) {
            assertEquals(View.GONE, screen.findViewById(answers[i]).getVisibility());
            screen.findViewById(rows[i]).performClick();
            assertEquals(View.VISIBLE, screen.findViewById(answers[i]).getVisibility());
            assertEquals(R.drawable.la_me_arrow_up, background(screen.findViewById(arrows[i])));
            screen.findViewById(rows[i]).performClick();
            assertEquals(View.GONE, screen.findViewById(answers[i]).getVisibility());
            assertEquals(R.drawable.la_me_arrow_down, background(screen.findViewById(arrows[i])));
        }
    }

    @Test
    public void feedbackIsSentAndKeptAndASignedOutReplySignsInAgain() throws Exception {
        LaServer.Account account = LaSignedIn.signUp(server, context, "13900000013");
        LaFeedBackActivity screen = Robolectric.buildActivity(LaFeedBackActivity.class).setup().get();
        EditText contact = screen.findViewById(R.id.yx_qq_et), content = screen.findViewById(R.id.content_et);
        TextView hint = screen.findViewById(R.id.input_hint_tv);
        content.setText(new String(new char[210]).replace('\0', '字'));
        assertEquals(200, content.getText().length());
        assertEquals("还剩0字", hint.getText().toString());
        content.setText("希望多些活动");
        assertEquals("还剩194字", hint.getText().toString());

        contact.setText("abc");
        LaSignedIn.tap(screen, R.id.feedback_btn);
        assertEquals("请填写正确的手机号、QQ号或邮箱", ShadowToast.getTextOfLatestToast());
        contact.setText("13900000013");
        LaSignedIn.tap(screen, R.id.feedback_btn);
        LaSignedIn.await(() -> content.getText().length() == 0);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.feedback.size());
        assertEquals(String.valueOf(account.uid), server.feedback.get(0)[0]);
        assertEquals("13900000013", server.feedback.get(0)[1]);
        assertEquals("希望多些活动", server.feedback.get(0)[2]);

        // -99: the app signs in again with the stored account; the text stays
        LaSignedIn.breakPassword(context);
        content.setText("再来一条");
        LaSignedIn.tap(screen, R.id.feedback_btn);
        LaSignedIn.await(() -> sent("/la/login"));
        assertEquals(1, server.feedback.size());
        assertEquals("再来一条", content.getText().toString());
    }

    @Test
    public void aFeedbackContactIsFiveToTwelveDigitsOrAnEmail() {
        LaFeedBackActivity screen = Robolectric.buildActivity(LaFeedBackActivity.class).setup().get();
        assertTrue(LaFeedBackActivity.isValidContact(screen, "12345"));
        assertTrue(LaFeedBackActivity.isValidContact(screen, "138 0013 8000"));
        assertTrue(LaFeedBackActivity.isValidContact(screen, "me@example.com"));
        assertFalse(LaFeedBackActivity.isValidContact(screen, "1234"));
        assertFalse(LaFeedBackActivity.isValidContact(screen, "1234567890123"));
        assertFalse(LaFeedBackActivity.isValidContact(screen, "me@"));
        assertFalse(LaFeedBackActivity.isValidContact(screen, "me@example"));
        assertFalse(LaFeedBackActivity.isValidContact(screen, "abc"));
    }

    @Test
    public void aboutShowsTheServicePhoneAndTheCallRowDialsIt() throws Exception {
        PrefsUtil.putString(context, "la_service_phone", "4008001234");
        LaAboutActivity screen = Robolectric.buildActivity(LaAboutActivity.class).setup().get();
        assertEquals("4008001234", ((TextView) screen.findViewById(R.id.la_about_server_phone)).getText().toString());
        LaSignedIn.tap(screen, R.id.rl_call);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
    }
}
