package com.zalrara.base.activity.setting;

import static com.zalrara.la.activity.LaSignedIn.await;
import static com.zalrara.la.activity.LaSignedIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.gl.la.AppConfig;
import com.gl.la.PrefsUtil;
import com.gl.softphone.IncallActivity;
import com.zalrara.base.activity.login.KcBindPhoneActivity;
import com.zalrara.base.activity.me.KcFeedBackActivity;
import com.zalrara.base.db.provider.KcRichMessage;
import com.zalrara.base.item.KcRichMsgItem;
import com.zalrara.la.base.callback.LaCallScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import czserver.CzServer;

/** The Kc2 settings and about screens, signed in to the Cz stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KcSetingActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    CzServer server = new CzServer();
    CzServer.Account account;

    @Before
    public void setUp() throws Exception {
        HttpRequest.SERVER_URL = server.start();
        account = server.addAccount("13800138000", "secret", 0);
        PrefsUtil.putString(app, "PREFS_ID_OF_KC", "13800138000");
        PrefsUtil.putString(app, "PREFS_PASSWORD_OF_KC", "secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int switchOf(Activity screen, int id) {
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    static Intent next(Activity screen, Class<?> type) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void switchesCallerIdDisplayPhonePagesAndUpgrade() throws Exception {
        PrefsUtil.putString(app, "userDialValue", "3");
        KcSetingActivity screen = Robolectric.setupActivity(KcSetingActivity.class);
        assertEquals(app.getString(R.string.call_log_text5), text(screen, R.id.kc_seting_calltype));
        assertEquals("V7.6.8", text(screen, R.id.kc_setting_update_hint));
        await(() -> screen.kcBroadcastReceiver == null); // the caller-ID display searched: never opened
        assertEquals(R.drawable.kc_switch_close, switchOf(screen, R.id.cid_open_close));

        tap(screen, R.id.kc_seting_autoanswer);
        assertFalse(PrefsUtil.getBoolean(app, "call_answer_switch", true));
        assertEquals(R.drawable.kc_switch_close, switchOf(screen, R.id.kc_seting_autoanswer));
        tap(screen, R.id.kc_seting_keyboradvoice);
        assertTrue(PrefsUtil.getBoolean(app, PrefsUtil.KEY_KEYBOARD_VOICE, false));

        // opened, its validity kept, shown open on reopening, then stopped
        tap(screen, R.id.cid_open_close);
        await(() -> switchOf(screen, R.id.cid_open_close) == R.drawable.kc_switch_open);
        assertTrue(account.showNum);
        assertTrue(PrefsUtil.getBoolean(app, "IsHadOpenedCallDispaly", false));
        assertEquals(account.showNumValidity, PrefsUtil.getString(app, "ValidityTime"));
        KcSetingActivity again = Robolectric.setupActivity(KcSetingActivity.class);
        await(() -> switchOf(again, R.id.cid_open_close) == R.drawable.kc_switch_open);
        tap(again, R.id.cid_open_close);
        await(() -> switchOf(again, R.id.cid_open_close) == R.drawable.kc_switch_close);
        assertFalse(account.showNum);

        for (Object[] row : new Object[][] { { R.id.kc_seting_call, KcCallTypeSetingActivity.class },
                { R.id.kc_seting_voice_detection, KcVoiceDetectionActivity.class }, { R.id.kc_setting_about, KcAboutActivity.class } }) {
            tap(screen, (Integer) row[0]);
            next(screen, (Class<?>) row[1]);
        }
        tap(screen, R.id.rl_account_phone);
        assertEquals(1, next(screen, KcBindPhoneActivity.class).getIntExtra("update_phone", 0));
        for (int[] row : new int[][] { { R.id.course_help_layout, 3019 }, { R.id.course_tariff_layout, 3015 } }) {
            tap(screen, row[0]);
            assertTrue(next(screen, com.zalrara.la.weibo.WeiboShareWebViewActivity.class).getStringArrayExtra("AboutBusiness")[2]
                    .endsWith("/page/" + row[1]));
        }

        server.apk = "apk".getBytes();
        PrefsUtil.putString(app, "JKey_UpgradeUrl", HttpRequest.SERVER_URL + "/apk/kc.apk");
        tap(screen, R.id.kc_setting_update);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialogButton(R.id.positiveButton);
        File apk = new File(AppConfig.downloadDir, "kc.apk");
        await(() -> apk.length() == 3);
    }

    @Test
    public void logOutClearsTheAccountRichMessagesAndWifiAndEndsTheScreens() throws Exception {
        KcRichMsgItem message = new KcRichMsgItem();
        message.setMsgId(7);
        KcRichMessage.insertContact(new ArrayList(Arrays.asList(new ArrayList(Arrays.asList(message, new ArrayList())))), app);
        PrefsUtil.putString(app, "com.kc.wifi.sessionid", "1");
        PrefsUtil.putString(app, "com.kc.wifi.end_time", "2099-01-01");
        Activity about = Robolectric.setupActivity(KcAboutActivity.class);
        KcSetingActivity screen = Robolectric.setupActivity(KcSetingActivity.class);
        tap(screen, R.id.kc_account_login_out);
        dialogButton(R.id.positiveButton);

        assertEquals("", PrefsUtil.getString(app, "PREFS_ID_OF_KC"));
        assertEquals("", PrefsUtil.getString(app, "PREFS_PASSWORD_OF_KC"));
        assertTrue(PrefsUtil.getBoolean(app, PrefsUtil.KEY_LOGOUT_FLAG, false));
        assertFalse(KcRichMessage.selectMsgId("7", app));
        assertEquals(0, PrefsUtil.getInt(app, "jkey_richmessage_all_no", 1));
        assertEquals("", PrefsUtil.getString(app, "com.kc.wifi.sessionid"));
        assertEquals("", PrefsUtil.getString(app, "com.kc.wifi.end_time"));
        assertTrue(screen.isFinishing() && about.isFinishing());
        // signed out, the screen offers no log out
        assertEquals(View.GONE, Robolectric.setupActivity(KcSetingActivity.class).findViewById(R.id.kc_account_login_out).getVisibility());
    }

    @Test
    public void aboutShowsVersionAndServicePhoneCallsItAndOpensFeedback() throws Exception {
        PrefsUtil.putString(app, "service_phone", "4001234567");
        KcAboutActivity screen = Robolectric.setupActivity(KcAboutActivity.class);
        assertEquals("V7.6.8", text(screen, R.id.kc_vesion));
        assertEquals("4001234567", text(screen, R.id.kc_about_server_phone));

        screen.findViewById(R.id.rl_call).performClick();
        Thread.sleep(510);
        dialogButton(R.id.btn_soft_phone);
        assertEquals("4001234567", next(screen, IncallActivity.class).getStringExtra("called_num"));
        screen.findViewById(R.id.rl_call).performClick();
        Thread.sleep(510);
        dialogButton(R.id.btn_call_back);
        assertEquals("4001234567", next(screen, LaCallScreenActivity.class).getStringExtra("callNumber"));

        // feedback goes with the Kc2 account to the Kc2 server; a bad contact is refused
        screen.findViewById(R.id.course_opinion_tickling_layout).performClick();
        KcFeedBackActivity feedback = Robolectric.buildActivity(KcFeedBackActivity.class, next(screen, KcFeedBackActivity.class)).setup().get();
        TextView content = feedback.findViewById(R.id.content_et);
        content.setText("希望多些活动");
        ((TextView) feedback.findViewById(R.id.yx_qq_et)).setText("me@example");
        tap(feedback, R.id.feedback_btn);
        assertEquals("请填写正确的手机号、QQ号或邮箱", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.yx_qq_et)).setText("me@example.com");
        tap(feedback, R.id.feedback_btn);
        await(() -> content.getText().length() == 0);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("13800138000", "me@example.com", "希望多些活动"), Arrays.asList(server.feedback.get(0)));
    }
}
