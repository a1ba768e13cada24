package com.zalrara.base.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.gl.la.PrefsUtil;
import com.gl.la.SmsObserverTest;
import com.tencent.tauth.Tencent;
import com.zalrara.netphone.KcMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import czserver.CzServer;

/** The Kc2 v100 sign-in screens against the stand-in server: register, QQ, password login, reset. */
@RunWith(RobolectricTestRunner.class)
public class KcSignInScreensTest {
    CzServer server;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new CzServer();
        HttpRequest.SERVER_URL = server.start();
        // a device has an id (the register request sends it)
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    @After
    public void tearDown() {
        server.stop();
        Tencent.setAccount(null, null);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** clicks after the screens' double-click guard */
    static void click(Activity screen, int id) throws InterruptedException {
        Thread.sleep(510);
        screen.findViewById(id).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** types digits on the screen's own keypad */
    static void keys(Activity screen, String digits) {
        int[] ids = { R.id.keyboard_btn_0, R.id.keyboard_btn_01, R.id.keyboard_btn_02, R.id.keyboard_btn_03, R.id.keyboard_btn_04,
                R.id.keyboard_btn_05, R.id.keyboard_btn_06, R.id.keyboard_btn_07, R.id.keyboard_btn_08, R.id.keyboard_btn_09 };
        for (char c : digits.toCharArray()) {
            screen.findViewById(ids[c - '0']).performClick();
        }
    }

    /** waits for the screen to open the next one, and returns its intent */
    static Intent opened(Activity screen, Class<?> next) throws InterruptedException {
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    void assertSignedIn(String id, String password) {
        assertEquals(id, PrefsUtil.getString(app, "PREFS_ID_OF_KC"));
        assertEquals(password, PrefsUtil.getString(app, "PREFS_PASSWORD_OF_KC"));
    }

    @Test
    public void registerTakesAPhoneOnItsKeypadAndItsCodeThenSignsIn() throws Exception {
        KcRegisterActivity screen = Robolectric.buildActivity(KcRegisterActivity.class).setup().get();
        keys(screen, "13900139000");
        assertEquals("139-0013-9000", text(screen, R.id.register_edittext));
        click(screen, R.id.register_button_text_layout);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.code("reg", "13900139000") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.findViewById(R.id.register_button_text_layout).isEnabled());

        click(screen, R.id.register_button_text_layout);
        Intent main = opened(screen, KcMainActivity.class);
        assertEquals("true", main.getStringExtra("firstreg"));
        assertSignedIn("13900139000", server.accounts.get("13900139000").password);
        assertEquals("13900139000", PrefsUtil.getString(app, "PREFS_PHONE_NUMBER"));
    }

    @Test
    public void aRegisteredPhoneGoesToLogin() throws Exception {
        server.addAccount("13800138000", "secret", 0);
        KcRegisterActivity screen = Robolectric.buildActivity(KcRegisterActivity.class).setup().get();
        keys(screen, "13800138000");
        click(screen, R.id.register_button_text_layout);
        waitFor(() -> "去登录".equals(text(screen, R.id.register_button_textView)));
        click(screen, R.id.register_button_text_layout);
        assertEquals("138-0013-8000", opened(screen, KcLoginActivity.class).getStringExtra("PhoneNumber"));
    }

    @Test
    public void qqSignsInANewAccountOrAsksABoundOneForAPhoneAndCancelDoesNothing() throws Exception {
        KcRegisterActivity screen = Robolectric.buildActivity(KcRegisterActivity.class).setup().get();
        click(screen, R.id.register_qqLogin);
        Thread.sleep(100);
        assertEquals(0, server.requests.size());
        assertNull(shadowOf(screen).getNextStartedActivity());

        Tencent.setAccount("qq-openid", "qq-token");
        click(screen, R.id.register_qqLogin);
        opened(screen, KcMainActivity.class);
        CzServer.Account qq = server.thirdAccounts.get("qq-openid");
        assertSignedIn(qq.phone, qq.password);
        assertEquals("qq-openid", server.requests.get(0).params.get("openid"));

        // the main screen opens once; signed in without a phone: binding QQ asks for one
        waitFor(() -> shadowOf(Looper.getMainLooper()).isIdle());
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen = Robolectric.buildActivity(KcRegisterActivity.class).setup().get();
        click(screen, R.id.register_qqLogin);
        opened(screen, KcBindPhoneActivity.class);
        assertEquals("/user/third_bind", server.requests.get(1).path);
    }

    @Test
    public void passwordLoginStoresTheAccountOrShowsTheServersReason() throws Exception {
        server.addAccount("13800138000", "secret", 0);
        KcLoginActivity screen = Robolectric.buildActivity(KcLoginActivity.class, new Intent().putExtra("PhoneNumber", "13800138000"))
                .setup().get();
        EditText password = screen.findViewById(R.id.login_password_edittext);
        // a wrong password shakes and clears, with no message; an unknown account shows its reason
        password.setText("wrong");
        click(screen, R.id.login_button_text_layout);
        waitFor(() -> password.getText().length() == 0);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefsUtil.getString(app, "PREFS_ID_OF_KC"));
        ((EditText) screen.findViewById(R.id.login_phone_edittext)).setText("13700137000");
        password.setText("secret");
        click(screen, R.id.login_button_text_layout);
        waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.login_phone_edittext)).setText("13800138000");

        password.setText("secret");
        click(screen, R.id.login_button_text_layout);
        opened(screen, KcMainActivity.class);
        assertSignedIn("13800138000", "secret");
        assertEquals("13800138000", PrefsUtil.getString(app, "PREFS_PHONE_NUMBER"));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.kc.succeed_register".equals(i.getAction())));
    }

    @Test
    public void findPasswordTakesTheCodeSetsTheNewPasswordAndSignsIn() throws Exception {
        server.addAccount("13800138000", "old", 0);
        KcFindPwdActivity find = Robolectric.buildActivity(KcFindPwdActivity.class).setup().get();
        ((EditText) find.findViewById(R.id.login_phone_edittext)).setText("13800138000");
        ((EditText) find.findViewById(R.id.login_password_edittext)).setText("newpass");
        click(find, R.id.login_button_text_layout);
        Intent verify = opened(find, KcMsgVerify.class);
        assertEquals("newpass", verify.getStringExtra("newPassword"));

        KcMsgVerify screen = Robolectric.buildActivity(KcMsgVerify.class, verify).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", text(screen, R.id.msg_verify_agin_second));
        String code = server.code("reset", "13800138000");
        keys(screen, code.equals("0000") ? "1111" : "0000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("", text(screen, R.id.msg_verify_number_hide));
        // the code read from the SMS: checked once, reset once
        Robolectric.setupContentProvider(SmsObserverTest.Inbox.class, "sms");
        SmsObserverTest.body = "验证码 " + code;
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        opened(screen, KcMainActivity.class);
        assertEquals(2, server.requests.stream().filter(r -> r.path.equals("/user/reset_pwd_check")).count());
        assertEquals(1, server.requests.stream().filter(r -> r.path.equals("/user/reset_pwd")).count());
        assertEquals("newpass", server.accounts.get("13800138000").password);
        assertSignedIn("13800138000", "newpass");
    }
}
