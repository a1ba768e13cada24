package com.zalrara.base.activity.login;

import static com.zalrara.base.activity.me.KcAccountActivityTest.click;
import static com.zalrara.base.activity.me.KcAccountActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.gl.la.PrefsUtil;
import com.zalrara.netphone.KcMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import czserver.CzServer;

@RunWith(RobolectricTestRunner.class)
public class KcBindPhoneActivityTest {
    static final String PHONE = "13912345678", OTHER = "13800138000";
    Application app = RuntimeEnvironment.getApplication();
    CzServer server;
    KcBindPhoneActivity screen;

    @Before
    public void setUp() throws Exception {
        server = new CzServer();
        HttpRequest.SERVER_URL = server.start();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void open(Intent intent) {
        screen = Robolectric.buildActivity(KcBindPhoneActivity.class, intent.setClass(app, KcBindPhoneActivity.class)).setup().get();
    }

    /** types phone, asks for its code, then submits code (the one sent when null) */
    void submit(String phone, String purpose, String code) throws Exception {
        ((EditText) screen.findViewById(R.id.msg_bind_phoneNumber)).setText(phone);
        click(screen.findViewById(R.id.msg_bind_agin_layout));
        if (code == null) {
            waitFor(() -> server.code(purpose, phone) != null);
        }
        ((EditText) screen.findViewById(R.id.kc_msg_hint_textView)).setText(code != null ? code : server.code(purpose, phone));
        click(screen.findViewById(R.id.kc_msg_button_text));
    }

    Intent started() throws Exception {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    void signIn() {
        server.addAccount(PHONE, "secret", 0);
        PrefsUtil.putString(app, "PREFS_ID_OF_KC", PHONE);
        PrefsUtil.putString(app, "PREFS_PASSWORD_OF_KC", "secret");
        PrefsUtil.putString(app, "PREFS_PHONE_NUMBER", PHONE);
    }

    /** register by code: the account signs in, the main screen opens with the first-time extras and the pad shows the reward */
    @Test
    public void registerByCode() throws Exception {
        open(new Intent().putExtra("type", "reg"));
        submit(PHONE, "reg", null);
        Intent main = started();
        assertEquals(KcMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("true", main.getStringExtra("firstreg"));
        assertEquals("true", main.getStringExtra("check"));
        assertEquals(PHONE, PrefsUtil.getString(app, "PREFS_ID_OF_KC"));
        assertEquals(server.accounts.get(PHONE).password, PrefsUtil.getString(app, "PREFS_PASSWORD_OF_KC"));
        assertEquals(PHONE, PrefsUtil.getString(app, "PREFS_PHONE_NUMBER"));
        Robolectric.buildActivity(KcMainActivity.class, main).setup();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        assertEquals(Html.fromHtml(server.rewardText).toString(), ((TextView) reward.findViewById(R.id.tv_text2)).getText().toString());
    }

    /** signed in, a new number by code (update_phone=1): stored, reward switched on, the pad's countdown restarts */
    @Test
    public void bindChangesPhone() throws Exception {
        signIn();
        KcMainActivity main = Robolectric.buildActivity(KcMainActivity.class, new Intent().putExtra("indicator", 0)).setup().get();
        open(new Intent().putExtra("update_phone", 1));
        assertEquals("", ((EditText) screen.findViewById(R.id.msg_bind_phoneNumber)).getText().toString());
        waitFor(() -> "1800".equals(PrefsUtil.getString(app, "RegSurplus")));
        submit(OTHER, "bind", null);
        waitFor(() -> OTHER.equals(PrefsUtil.getString(app, "PREFS_PHONE_NUMBER")));
        assertTrue(PrefsUtil.getBoolean(app, "RegAwardSwitch", false));
        assertEquals(OTHER, server.accounts.get(PHONE).mobile);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("29:59", ((TextView) main.findViewById(R.id.btn_nav_left_tv)).getText().toString());
    }

    /** SMS bind: the SMS to the service number carries the account; the server's answer shows the wait */
    @Test
    public void smsBind() throws Exception {
        signIn();
        open(new Intent());
        waitFor(() -> server.smsNumber.equals(PrefsUtil.getString(app, "JKEY_SENDNOTESERVICESPHONE")));
        click(screen.findViewById(R.id.msg_bind_link));
        Intent sms = started();
        assertEquals("smsto:" + server.smsNumber, sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("bind|brasanix|" + PHONE + "|"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals("绑定中...45", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    /** a wrong code and a taken phone get the server's reasons */
    @Test
    public void wrongCodeAndTakenPhone() throws Exception {
        server.addAccount(OTHER, "secret", 0);
        open(new Intent().putExtra("type", "reg"));
        submit(PHONE, "reg", "abcd");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.msg_bind_phoneNumber)).setText(OTHER);
        click(screen.findViewById(R.id.msg_bind_agin_layout));
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.accounts.size());
    }
}
