package com.brasanix.sildingscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.brasanix.KC2011;
import com.brasanix.KcServerScreenTest;
import com.brasanix.wldh.R;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The welcome flow: one-key register, manual register, login and back, against the Kc server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KcWelcomeTest extends KcServerScreenTest {

    @Before
    public void setUpPhone() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13900001111");
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_NUMBERS", "android.permission.READ_PHONE_STATE");
    }

    @Test
    public void oneKeyRegisterWaitsForTheAutoRegisteredAccount() throws Exception {
        KcWelcomeNewMainActivity main = Robolectric.buildActivity(KcWelcomeNewMainActivity.class).setup().get();
        main.findViewById(R.id.welcome_onekey_register_btn).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        serve("com.kc.logic.autoregister");
        assertEquals("13900001111", server.received("autoregister").get(0).getString("phone"));
        assertEquals(server.account("13900001111").kcid, pref("PREFS_ID_OF_KC"));
        until(() -> dialog() != null);
        assertEquals(Resource.loginmsg, dialog());
        confirm();
        assertEquals(KC2011.class.getName(), next(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void manualRegisterShowsTheAccountOrTheOldUserDialog() throws Exception {
        KcWelcomeNewMainActivity main = Robolectric.buildActivity(KcWelcomeNewMainActivity.class).setup().get();
        main.findViewById(R.id.welcome_manual_register_btn).performClick();
        Intent manual = shadowOf(main).getNextStartedActivity();
        assertEquals(KcWelcomeNewRegisterActivity.class.getName(), manual.getComponent().getClassName());
        KcWelcomeNewRegisterActivity register = Robolectric.buildActivity(KcWelcomeNewRegisterActivity.class, manual).setup().get();
        assertEquals("13900001111", text(register, R.id.welcome_manual_number_etv));
        EditText number = register.findViewById(R.id.welcome_manual_number_etv);
        number.setText("1380013800");
        register.findViewById(R.id.welcome_manual_register_btn).performClick();
        assertEquals("请输入新手机号", toast());
        assertNull(shadowOf(app).getNextStartedService());

        number.setText("13800138000");
        register.findViewById(R.id.welcome_manual_register_btn).performClick();
        serve("com.kc.logic.register");
        until(() -> dialog() != null);
        assertEquals(Resource.loginmsg, dialog());
        assertTrue(Resource.loginmsg.contains(server.account("13800138000").kcid));
        confirm();
        assertEquals(KC2011.class.getName(), next(register));

        // the account arrives without a welcome text: an old user
        KcUserConfig.setData(app, "PREFS_ID_OF_KC", "");
        Resource.loginmsg = null;
        KcWelcomeNewRegisterActivity old = Robolectric.buildActivity(KcWelcomeNewRegisterActivity.class, manual).setup().get();
        old.findViewById(R.id.welcome_manual_register_btn).performClick();
        KcUserConfig.setData(app, "PREFS_ID_OF_KC", "10001");
        until(() -> app.getString(R.string.welcome_main_olduser).equals(dialog()));
    }

    @Test
    public void loginAndBack() {
        KcWelcomeNewMainActivity main = Robolectric.buildActivity(KcWelcomeNewMainActivity.class).setup().get();
        main.findViewById(R.id.btn_nav_right).performClick();
        assertEquals(KcWelcomeNewLoginActivity.class.getName(), next(main));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(KC2011.class.getName(), back.getComponent().getClassName());
        assertFalse(back.getBooleanExtra("isNormalFlow", true));
    }
}
