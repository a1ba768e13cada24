package com.zalrara.base.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import czserver.CzServer;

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

    @Test
    public void registerTakesThePhoneOnItsKeypad() throws Exception {
        KcRegisterActivity screen = Robolectric.buildActivity(KcRegisterActivity.class).setup().get();
        keys(screen, "13900139000");
        assertEquals("139-0013-9000", text(screen, R.id.register_edittext));
        assertTrue(screen.findViewById(R.id.register_button_text_layout).isEnabled());
        click(screen, R.id.register_button_text_layout);
        waitFor(() -> server.requests.size() > 0);
        assertEquals("/account/nobind_reg", server.requests.get(0).path);
        assertEquals("13900139000", server.requests.get(0).params.get("phone"));
    }
}
