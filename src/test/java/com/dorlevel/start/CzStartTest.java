package com.dorlevel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.dataprovider.DfineAction;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.me.CzUserDataActivity;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.netPhone.SlideActivity;
import com.dorlevel.util.CzUtil;
import com.dorlevel.widgets.AgreementDialog;
import com.quadalor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import czserver.CzServer;

/** The Cz welcome slides, register and reset by SMS code, login and log-out, against the Cz server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CzStartTest {
    private static final String PHONE = "13800138000";
    private Application app;
    private CzServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new CzServer();
        server.passwordKey = DfineAction.passwad_key;
        HttpRequest.SERVER_URL = server.start();
        server.addAccount(PHONE, "secret1", 0);
        CzUserConfig.setData(app, CzUserConfig.JKEY_AGREEN_AGREEMENT, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent started(Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private CzSmsCodeActivity codePage(int type) {
        return open(CzSmsCodeActivity.class, new Intent(app, CzSmsCodeActivity.class).putExtra("regorsetpwd", type));
    }

    /** an SMS from 10086 as the platform delivers it: one GSM deliver PDU, its text in UCS-2 */
    private void sms(String text) throws Exception {
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[] { 0, 4, 5, (byte) 0x81, 0x01, (byte) 0x80, (byte) 0xF6, 0, 8, 0x52, 0x10, 0x10, 0, 0, 0, 0, (byte) body.length });
        pdu.write(body);
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu.toByteArray() }));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** a horizontal swipe over the slides, right to left for a positive dx */
    private static void swipe(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300 + dx / 2, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300 - dx / 2, 5, 0));
    }

    @Test
    public void slidesAskConsentSwipeAndLeadOn() throws Exception {
        CzUserConfig.setData(app, CzUserConfig.JKEY_AGREEN_AGREEMENT, false);
        SlideActivity slides = open(SlideActivity.class, new Intent(app, SlideActivity.class));
        AgreementDialog consent = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.immediately_recharge_btn).performClick();
        assertTrue(CzUserConfig.getDataBoolean(app, CzUserConfig.JKEY_AGREEN_AGREEMENT, false));

        // swiping moves the dot; past the last page without an account it opens registration
        View pages = slides.findViewById(R.id.ScrollLayout);
        View dots = slides.findViewById(R.id.llayout);
        swipe(pages, 300);
        assertTrue(((android.view.ViewGroup) dots).getChildAt(0).isEnabled());
        assertFalse(((android.view.ViewGroup) dots).getChildAt(1).isEnabled());
        swipe(pages, 300);
        assertFalse(((android.view.ViewGroup) dots).getChildAt(2).isEnabled());
        swipe(pages, 300);
        Intent next = started(slides);
        assertEquals(CzSmsCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3012, next.getIntExtra("regorsetpwd", 0));
        assertTrue(slides.isFinishing());

        // with an account the button opens the main screen
        CzUserConfig.setData(app, CzUserConfig.JKey_KcId, PHONE);
        CzUserConfig.setData(app, CzUserConfig.JKey_Password, "0123456789abcdef");
        SlideActivity again = open(SlideActivity.class, new Intent(app, SlideActivity.class));
        click(again, R.id.go_to_btn_11);
        assertEquals(CzMainActivity.class.getName(), started(again).getComponent().getClassName());

        // declining the consent leaves
        CzUserConfig.setData(app, CzUserConfig.JKEY_AGREEN_AGREEMENT, false);
        SlideActivity third = open(SlideActivity.class, new Intent(app, SlideActivity.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.no_recharge_btn).performClick();
        assertTrue(third.isFinishing());
    }

    @Test
    public void slidesAskForTheCallingPermissionsOnceConsentIsGiven() {
        String prompt = "以方便使用本应用核心拨打电话功能需要授权开启、读写文件、通话日志、联系人、录制音频和直接拨打电话权限，您是否确定要开启!";
        CzUserConfig.setData(app, CzUserConfig.JKEY_AGREEN_AGREEMENT, false);
        SlideActivity slides = open(SlideActivity.class, new Intent(app, SlideActivity.class));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.immediately_recharge_btn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(prompt, shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertEquals(7, shadowOf(slides).getLastRequestedPermission().requestedPermissions.length);

        // consent given before: the prompt shows on opening; cancel closes it and the slides stay
        SlideActivity again = open(SlideActivity.class, new Intent(app, SlideActivity.class));
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(second != ask && second.isShowing());
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
        assertFalse(again.isFinishing());
        assertEquals(null, shadowOf(again).getLastRequestedPermission());

        // all seven granted: no prompt
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        open(SlideActivity.class, new Intent(app, SlideActivity.class));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == second);
    }

    @Test
    public void phoneChecks() {
        assertTrue(CzUtil.checkMobilePhone("13912345678"));
        assertTrue(CzUtil.checkMobilePhone("+8613912345678"));
        assertFalse(CzUtil.checkMobilePhone("1391234567"));
        assertFalse(CzUtil.checkMobilePhone("23912345678"));
        CzSmsCodeActivity page = codePage(3012);
        click(page, R.id.get_code);
        assertEquals(app.getString(R.string.intput_phone_errer1), ShadowToast.getTextOfLatestToast());
        type(page, R.id.reg_phonenum, "12345");
        click(page, R.id.get_code);
        assertEquals(app.getString(R.string.intput_phone_errer2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTakenPhoneGetsNoCode() throws Exception {
        CzSmsCodeActivity page = codePage(3012);
        type(page, R.id.reg_phonenum, PHONE);
        click(page, R.id.get_code);
        waitForToast("该手机号已注册");
        assertEquals(null, server.code("reg", PHONE));
    }

    @Test
    public void registerByCodeSetsThePasswordAndLogsIn() throws Exception {
        String phone = "13900139000";
        CzSmsCodeActivity page = codePage(3012);
        type(page, R.id.reg_phonenum, phone);
        click(page, R.id.get_code);
        waitForToast("验证码已发送，请注意查收");
        Button getCode = page.findViewById(R.id.get_code);
        assertTrue(getCode.getText().toString().contains("(30s)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(getCode.getText().toString().contains("(29s)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(app.getString(R.string.get_code), getCode.getText().toString());

        // the terms box first, then a wrong code is refused
        String code = server.code("reg", phone);
        click(page, R.id.cz_regiser_btn);
        assertEquals("请阅读并且同意服务条款和隐私政策!", ShadowToast.getTextOfLatestToast());
        click(page, R.id.c_box_img);
        type(page, R.id.reg_code, code.equals("0000") ? "1111" : "0000");
        click(page, R.id.cz_regiser_btn);
        waitForToast("验证码错误");
        sms("您的验证码是" + code + "，30分钟内有效");
        assertEquals(code, ((EditText) page.findViewById(R.id.reg_code)).getText().toString());
        click(page, R.id.cz_regiser_btn);
        Intent next = started(page);
        assertEquals(CzRegisterSetPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3012, next.getIntExtra("regorsetpwd", 0));

        CzRegisterSetPwdActivity setPwd = open(CzRegisterSetPwdActivity.class, next);
        click(setPwd, R.id.cz_setpwd_btn);
        assertEquals(app.getString(R.string.setpwd_errer_promt1), ShadowToast.getTextOfLatestToast());
        type(setPwd, R.id.set_pwd_one, "12345");
        type(setPwd, R.id.set_pwd_two, "12345");
        click(setPwd, R.id.cz_setpwd_btn);
        assertEquals(app.getString(R.string.setpwd_errer_promt2), ShadowToast.getTextOfLatestToast());
        type(setPwd, R.id.set_pwd_two, "123456");
        type(setPwd, R.id.set_pwd_one, "654321");
        click(setPwd, R.id.cz_setpwd_btn);
        assertEquals(app.getString(R.string.setpwd_errer_promt3), ShadowToast.getTextOfLatestToast());
        type(setPwd, R.id.set_pwd_one, "123456");
        click(setPwd, R.id.cz_setpwd_btn);
        assertEquals(CzMainActivity.class.getName(), started(setPwd).getComponent().getClassName());
        assertEquals("123456", server.accounts.get(phone).password);
        assertEquals(phone, CzUserConfig.getDataString(app, "jkey_user_id"));
        assertTrue(CzUtil.checkHasAccount(app));
    }

    @Test
    public void aRefusedSignInAfterRegisteringClosesTheProgress() throws Exception {
        String phone = "13900139001";
        CzSmsCodeActivity page = codePage(3012);
        type(page, R.id.reg_phonenum, phone);
        click(page, R.id.get_code);
        waitForToast("验证码已发送，请注意查收");
        click(page, R.id.c_box_img);
        type(page, R.id.reg_code, server.code("reg", phone));
        click(page, R.id.cz_regiser_btn);
        CzRegisterSetPwdActivity setPwd = open(CzRegisterSetPwdActivity.class, started(page));
        type(setPwd, R.id.set_pwd_one, "123456");
        type(setPwd, R.id.set_pwd_two, "123456");
        setPwd.findViewById(R.id.cz_setpwd_btn).performClick();
        // registered, then the password changes on the server before the app signs in with it
        for (int i = 0; i < 500 && server.accounts.get(phone) == null; i++) {
            Thread.sleep(10);
        }
        server.accounts.get(phone).password = "654321";
        waitForToast("密码错误");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void resetFromLoginThenLoginWithTheNewPassword() throws Exception {
        CzLoginActivity login = open(CzLoginActivity.class, new Intent(app, CzLoginActivity.class));
        click(login, R.id.to_forget_pwd_tv);
        Intent reset = started(login);
        assertEquals(3042, reset.getIntExtra("regorsetpwd", 0));
        CzSmsCodeActivity page = open(CzSmsCodeActivity.class, reset);
        type(page, R.id.reg_phonenum, "13700137000");
        click(page, R.id.get_code);
        waitForToast("账号不存在");
        type(page, R.id.reg_phonenum, PHONE);
        click(page, R.id.get_code);
        waitForToast("验证码已发送，请注意查收");
        type(page, R.id.reg_code, server.code("reset", PHONE));
        click(page, R.id.cz_regiser_btn);
        Intent next = started(page);
        assertEquals(3042, next.getIntExtra("regorsetpwd", 0));
        CzRegisterSetPwdActivity setPwd = open(CzRegisterSetPwdActivity.class, next);
        type(setPwd, R.id.set_pwd_one, "newpass1");
        type(setPwd, R.id.set_pwd_two, "newpass1");
        click(setPwd, R.id.cz_setpwd_btn);
        assertEquals(CzLoginActivity.class.getName(), started(setPwd).getComponent().getClassName());
        assertEquals("newpass1", server.accounts.get(PHONE).password);

        CzLoginActivity again = open(CzLoginActivity.class, new Intent(app, CzLoginActivity.class));
        type(again, R.id.login_uid_tv, PHONE);
        type(again, R.id.login_pwd_tv, "newpass1");
        click(again, R.id.cz_login_btn);
        assertEquals(CzMainActivity.class.getName(), started(again).getComponent().getClassName());
    }

    @Test
    public void loginRefusesShortAndWrongPasswords() throws Exception {
        CzUserConfig.setData(app, "jkey_user_password", "old");
        CzUserConfig.setData(app, CzUserConfig.JKEY_ISLOGOUTBUTTON, true);
        CzLoginActivity login = open(CzLoginActivity.class, new Intent(app, CzLoginActivity.class));
        type(login, R.id.login_uid_tv, PHONE);
        type(login, R.id.login_pwd_tv, "12345");
        click(login, R.id.cz_login_btn);
        assertEquals(app.getString(R.string.login_errer_promt2), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_pwd_tv, "wrong12");
        click(login, R.id.cz_login_btn);
        waitForToast("密码错误");
        assertEquals("", CzUserConfig.getDataString(app, "jkey_user_password"));
        assertFalse(CzUtil.checkHasAccount(app));

        type(login, R.id.login_pwd_tv, "secret1");
        click(login, R.id.cz_login_btn);
        assertEquals(CzMainActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals("secret1", CzUserConfig.getDataString(app, "jkey_user_password"));
        assertEquals(PHONE, CzUserConfig.getDataString(app, "jkey_user_id"));
        assertTrue(CzUtil.checkHasAccount(app));
        assertFalse(CzUserConfig.getDataBoolean(app, CzUserConfig.JKEY_ISLOGOUTBUTTON, true));
    }

    @Test
    public void logOutLeadsTheSlidesToRegisterAgain() throws Exception {
        CzUserConfig.setData(app, CzUserConfig.JKey_KcId, PHONE);
        CzUserConfig.setData(app, CzUserConfig.JKey_Password, "0123456789abcdef");
        CzUserConfig.setData(app, "JKEY_CANCEL_MSG_ONE", "退出后将收不到回拨");
        CzUserDataActivity me = open(CzUserDataActivity.class, new Intent(app, CzUserDataActivity.class));
        click(me, R.id.cz_page_btn);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出后将收不到回拨", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CzUserConfig.getDataBoolean(app, CzUserConfig.JKEY_ISLOGOUTBUTTON, false));
        assertEquals(CzLoginActivity.class.getName(), started(me).getComponent().getClassName());

        SlideActivity slides = open(SlideActivity.class, new Intent(app, SlideActivity.class));
        click(slides, R.id.go_to_btn_13);
        Intent next = started(slides);
        assertEquals(CzSmsCodeActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getExtras());
    }
}
