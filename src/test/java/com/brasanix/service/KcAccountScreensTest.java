package com.brasanix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.brasanix.KC2011;
import com.brasanix.KcHtmlActivity;
import com.brasanix.KcServerScreenTest;
import com.brasanix.sildingscreen.KcWelcomeNewLoginActivity;
import com.brasanix.ui.ProgressDialogBar;
import com.brasanix.wldh.R;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcCoreServiceRequestTest;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import it.sauronsoftware.base64.Base64;
import kcserver.KcServer;

/** The account screens, each against the Kc server stand-in, and the checks they make on their input. */
@RunWith(RobolectricTestRunner.class)
public class KcAccountScreensTest extends KcServerScreenTest {

    private static final String PHONE = "13800138000";

    @Before
    public void setUpContacts() {
        KcCoreServiceRequestTest.Contacts.empty = false;
        KcCoreServiceRequestTest.Contacts.written.clear();
        Robolectric.setupContentProvider(KcCoreServiceRequestTest.Contacts.class, ContactsContract.AUTHORITY);
        KcCoreService.loadContacts(app);
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registerSendsANumberOfFiveDigitsOrMore() throws Exception {
        KcRegisterActivity register = Robolectric.buildActivity(KcRegisterActivity.class).setup().get();
        type(register, R.id.e_acount, "1380");
        register.findViewById(R.id.e_login).performClick();
        assertEquals("请输入新手机号", toast());
        assertNull(shadowOf(app).getNextStartedService());

        type(register, R.id.e_acount, PHONE);
        register.findViewById(R.id.e_login).performClick();
        serve("com.kc.logic.register");
        assertEquals(app.getString(R.string.register_successsumbitmsg), dialog());
        assertTrue(server.account(PHONE) != null);
    }

    @Test
    public void loginStoresTheAccountAndOpensTheTabs() throws Exception {
        KcServer.Account account = signIn(PHONE);
        KcUserConfig.setData(app, "PREFS_ID_OF_KC", "");
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSubscriberId("460001234567890");
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");

        Intent extras = new Intent(app, KcLoginActivity.class).putExtra("userid", PHONE).putExtra("pwd", "");
        KcLoginActivity login = Robolectric.buildActivity(KcLoginActivity.class, extras).setup().get();
        assertEquals(PHONE, text(login, R.id.welcome_logon));
        login.findViewById(R.id.welcome_manual_login_btn).performClick();
        assertEquals("请输入密码", toast());

        type(login, R.id.welcome_logon_pwd, "wrong");
        login.findViewById(R.id.welcome_manual_login_btn).performClick();
        serve("com.kc.logic.login");
        assertEquals("密码错误", toast());
        assertFalse(KcUserConfig.checkHasAccount(app));

        type(login, R.id.welcome_logon_pwd, account.password);
        login.findViewById(R.id.welcome_manual_login_btn).performClick();
        serve("com.kc.logic.login");
        assertEquals(account.kcid, pref("PREFS_ID_OF_KC"));
        assertEquals(account.password, pref("PREFS_PASSWORD_OF_KC"));
        assertEquals(PHONE, pref("PREFS_PHONE_NUMBER"));
        assertEquals("460001234567890", pref("PREFS_PHONE_IMSI"));
        assertEquals("0", pref("call_time"));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.brasanix.wldh.succeed_register".equals(i.getAction()) && i.getBooleanExtra("sucessRegister", false)));
        assertEquals(KC2011.class.getName(), next(login));
        assertTrue(login.isFinishing());

        KcWelcomeNewLoginActivity again = Robolectric.buildActivity(KcWelcomeNewLoginActivity.class).setup().get();
        again.findViewById(R.id.goGetPwd).performClick();
        assertEquals(KcFindPwdActivity.class.getName(), next(again));
    }

    @Test
    public void aPushedLinkPromptsALoggedOutUserToLogIn() throws Exception {
        Robolectric.buildActivity(KC2011.class, new Intent().putExtra("messagelink", "403")).setup();
        assertEquals(app.getString(R.string.bind_phone_login_prompt), dialog());
        confirm();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(KcLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void findPasswordSendsTheNumberAndShowsTheAnswer() throws Exception {
        KcServer.Account account = signIn(PHONE);
        KcFindPwdActivity find = Robolectric.buildActivity(KcFindPwdActivity.class).setup().get();
        find.findViewById(R.id.e_login).performClick();
        assertEquals("请输入正确的手机号", toast());

        type(find, R.id.e_acount, "13900000000");
        find.findViewById(R.id.e_login).performClick();
        serve("com.kc.logic.findpassword");
        assertEquals("该手机号未注册", toast());

        type(find, R.id.e_acount, PHONE);
        find.findViewById(R.id.e_login).performClick();
        serve("com.kc.logic.findpassword");
        assertEquals("请求成功，请稍后查看短信！", toast());
        assertTrue(server.sms.get(PHONE).contains(account.password));
    }

    @Test
    public void changePasswordChecksTheOldAndTheTwoNewOnes() throws Exception {
        KcServer.Account account = signIn(PHONE);
        String old = account.password;
        KcUpdatePwdActivity update = Robolectric.buildActivity(KcUpdatePwdActivity.class).setup().get();
        update.findViewById(R.id.e_login).performClick();
        assertEquals("旧密码不能为空! ", toast());
        type(update, R.id.e_pwd, "000");
        update.findViewById(R.id.e_login).performClick();
        assertEquals("旧密码输入错误! ", toast());
        type(update, R.id.e_pwd, old);
        type(update, R.id.new_pwd, "abc123");
        type(update, R.id.new_pwd2, "abc124");
        update.findViewById(R.id.e_login).performClick();
        assertEquals("两次输入的密码不一致，请重新输入! ", toast());
        assertNull(shadowOf(app).getNextStartedService());

        type(update, R.id.new_pwd2, "abc123");
        update.findViewById(R.id.e_login).performClick();
        serve("com.kc.logic.updatepwd");
        assertEquals("密码修改成功！", toast());
        assertEquals("abc123", pref("PREFS_PASSWORD_OF_KC"));
        assertEquals("abc123", account.password);
    }

    @Test
    public void rebindGetsACodeWhichBindsTheNewNumber() throws Exception {
        KcServer.Account account = signIn(PHONE);
        Robolectric.buildActivity(KC2011.class).setup();
        KcRebindActivity rebind = Robolectric.buildActivity(KcRebindActivity.class).setup().get();
        type(rebind, R.id.e_acount, "13911112222");
        rebind.findViewById(R.id.e_login).performClick();
        assertEquals("请输入密码!", toast());
        type(rebind, R.id.e_pwd, account.password);
        rebind.findViewById(R.id.e_login).performClick();
        serve("com.kc.logic.change_phone");
        assertEquals("获取成功，请稍后查看短信！", toast());
        assertEquals(View.VISIBLE, rebind.findViewById(R.id.validate_code_layout).getVisibility());

        rebind.findViewById(R.id.e_login).performClick();
        assertEquals("请输入验证码", toast());
        type(rebind, R.id.validate_code_edit, account.code);
        rebind.findViewById(R.id.e_login).performClick();
        serve("com.kc.logic.bind_new_phone");
        assertEquals("13911112222", pref("PREFS_PHONE_NUMBER"));
        assertEquals("13911112222", account.phone);
        assertTrue(rebind.isFinishing());
    }

    @Test
    public void balanceShowsTheAccountAndOpensTheRechargeRecord() throws Exception {
        KcServer.Account account = signIn(PHONE);
        account.basicBalance = 3;
        account.vipValidtime = "2027-06-30";
        account.packages.put(new JSONObject().put("packagename", "包月套餐").put("eff_time", "2026-12-01").put("exp_time", "2026-12-31"));
        KcSearchBalanceActivity balance = Robolectric.buildActivity(KcSearchBalanceActivity.class).setup().get();
        serve("com.kc.logic.search_balance");
        assertEquals(account.kcid, text(balance, R.id.account));
        assertEquals("3.00元", text(balance, R.id.balance));
        assertEquals("2099-12-31", text(balance, R.id.validity));
        assertEquals("2027-06-30", text(balance, R.id.vip_validity));
        assertEquals("包月套餐\n开始时间:2026-12-01\n到期时间:2026-12-31", text(balance, R.id.bytc_info01));
        assertEquals(View.VISIBLE, balance.findViewById(R.id.bytc01).getVisibility());
        assertEquals("3.00", pref("BASICBALANCE"));

        balance.findViewById(R.id.recharge).performClick();
        Intent html = shadowOf(balance).getNextStartedActivity();
        assertEquals(KcHtmlActivity.class.getName(), html.getComponent().getClassName());
        String md5 = KcMd5.md5(account.password);
        String target = Base64.encode("index.php?paylog", "UTF-8");
        assertEquals("http://wap.service.example/index.php?autoLogin/index/userId/" + account.kcid + "/pwd/" + md5 + "/targetUrl/"
                + target + "/key/" + KcMd5.md5(account.kcid + md5 + target), html.getStringExtra("url"));
    }

    @Test
    public void callerIdShowsItsStateAndOpensAndCloses() throws Exception {
        KcServer.Account account = signIn(PHONE);
        KcCallDisplayActivity display = Robolectric.buildActivity(KcCallDisplayActivity.class).setup().get();
        serve("com.kc.logic.openservice");
        assertTrue(((RadioButton) display.findViewById(R.id.close_show_num_rad)).isChecked());
        assertFalse(KcUserConfig.getDataBoolean(app, "CallDispState", true));

        display.findViewById(R.id.open_show_num_rad).performClick();
        serve("com.kc.logic.openservice");
        assertTrue(account.callDisplay);
        assertTrue(KcUserConfig.getDataBoolean(app, "CallDispState", false));
        assertEquals("开启来电显示成功!", dialog());

        display.findViewById(R.id.close_show_num_rad).performClick();
        serve("com.kc.logic.openservice");
        assertFalse(account.callDisplay);
        assertFalse(KcUserConfig.getDataBoolean(app, "CallDispState", true));
    }

    @Test
    public void contactsAreBackedUpAndRestored() throws Exception {
        signIn(PHONE);
        KcBakContactActivity bak = Robolectric.buildActivity(KcBakContactActivity.class).setup().get();
        bak.findViewById(R.id.auto_backup_id).performClick();
        assertFalse(KcUserConfig.getDataBoolean(app, "SelectAutoBackupIcon", true));
        assertEquals(View.GONE, bak.findViewById(R.id.select_backup_icon_id).getVisibility());

        bak.findViewById(R.id.manual_backup_id).performClick();
        ShadowLooper.idleMainLooper();
        confirm();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialogBar);
        serve("com.kc.logic.backup_conacts");
        assertEquals("成功备份2个联系人", dialog());
        assertEquals("2人", text(bak, R.id.backup_phone_servernum));
        assertEquals(pref("ContactBakTime"), text(bak, R.id.backup_phone_time));

        // the phone loses its contacts; the restore writes them back and recounts
        KcCoreServiceRequestTest.Contacts.empty = true;
        KcUserConfig.setData(app, "ContactLocalNum", 0);
        bak.findViewById(R.id.renew_backup_id).performClick();
        ShadowLooper.idleMainLooper();
        confirm();
        serve("com.kc.logic.renew_contacts");
        assertEquals("恢复成功！", dialog());
        assertTrue(KcCoreServiceRequestTest.Contacts.written.size() > 0);
        assertEquals(3, KcUserConfig.getDataInt(app, "ContactLocalNum"));
        assertEquals("3人", text(bak, R.id.backup_phone_num));

        // with no contacts the backup does not start
        KcCoreServiceRequestTest.Contacts.empty = true;
        bak.findViewById(R.id.manual_backup_id).performClick();
        ShadowLooper.idleMainLooper();
        confirm();
        assertEquals("请确认联系人是否为空。", toast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void settingsShowsTheChangePasswordTipOnce() throws Exception {
        KcServer.Account account = signIn(PHONE);
        KcSettingActivity settings = Robolectric.buildActivity(KcSettingActivity.class).setup().get();
        assertTrue(dialog().contains(account.kcid) && dialog().contains(account.password));
        Dialog tip = ShadowDialog.getLatestDialog();
        confirm();
        Intent update = shadowOf(settings).getNextStartedActivity();
        assertEquals(KcUpdatePwdActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra("isUpdatePwdTip", false));

        Robolectric.buildActivity(KcSettingActivity.class).setup();
        assertSame(tip, ShadowDialog.getLatestDialog());
    }
}
