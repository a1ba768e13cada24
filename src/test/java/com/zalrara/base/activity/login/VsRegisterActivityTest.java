package com.zalrara.base.activity.login;

import static com.zalrara.base.activity.me.KcAccountActivityTest.click;
import static com.zalrara.base.activity.me.KcAccountActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.gl.la.PrefsUtil;
import com.zalrara.la.weibo.WeiboShareWebViewActivity;
import com.zalrara.netphone.KcMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import czserver.CzServer;

@RunWith(RobolectricTestRunner.class)
public class VsRegisterActivityTest {
    static final String PHONE = "13800138000", NEW = "13912345678";
    Application app = RuntimeEnvironment.getApplication();
    CzServer server;

    @Before
    public void setUp() throws Exception {
        server = new CzServer();
        HttpRequest.SERVER_URL = server.start();
        server.addAccount(PHONE, "secret", 0);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    Intent started() throws Exception {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** opens the code page that was started, types the server's code (and password) and submits */
    Intent verify(String purpose, String password) throws Exception {
        Intent intent = started();
        assertEquals(VsMsgVerifyActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(VsMsgVerifyActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.vs_msg_verify_code)).setText(server.code(purpose, intent.getStringExtra("phone")));
        ((EditText) page.findViewById(R.id.vs_msg_verify_password)).setText(password);
        click(page.findViewById(R.id.vs_msg_verify_submit));
        return intent;
    }

    /** registered phone: dialog, then login with the phone; new phone: code page (type 0), then an account; terms page */
    @Test
    public void registerChecksPhone() throws Exception {
        VsRegisterActivity screen = Robolectric.buildActivity(VsRegisterActivity.class).setup().get();
        EditText phone = (EditText) screen.findViewById(R.id.vs_register_edit);
        phone.setText(PHONE);
        click(screen.findViewById(R.id.vs_register_next_btn));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent login = started();
        assertEquals(VsLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(PHONE, login.getStringExtra("phone"));

        phone.setText(NEW);
        click(screen.findViewById(R.id.vs_register_next_btn));
        assertEquals(0, verify("reg", "").getIntExtra("type", -1));
        assertEquals(KcMainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(NEW, PrefsUtil.getString(app, "PREFS_ID_OF_KC"));
        assertEquals(server.accounts.get(NEW).password, PrefsUtil.getString(app, "PREFS_PASSWORD_OF_KC"));

        click(screen.findViewById(R.id.vs_register_server));
        assertArrayEquals(new String[] { "服务条款", "service", "file:///android_asset/service_terms.html" },
                shadowOf(app).getNextStartedActivity().getStringArrayExtra("AboutBusiness"));
    }

    /** reset: the phone gets its code, the code page (type 1) sets the new password, then login opens */
    @Test
    public void setPhoneResetsPassword() throws Exception {
        Activity screen = Robolectric.buildActivity(VsSetPhoneActivity.class, new Intent().putExtra("phone", PHONE)).setup().get();
        click(screen.findViewById(R.id.vs_set_phone_next_btn));
        assertEquals(1, verify("reset", "newpass1").getIntExtra("type", -1));
        waitFor(() -> "newpass1".equals(server.accounts.get(PHONE).password));
        assertEquals(VsLoginActivity.class.getName(), started().getComponent().getClassName());
    }
}
