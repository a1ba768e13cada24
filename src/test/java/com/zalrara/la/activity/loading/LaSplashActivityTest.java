package com.zalrara.la.activity.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.gl.la.AppConfig2;
import com.gl.la.AppUtil;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.zalrara.la.activity.LaSignedIn;
import com.zalrara.la.activity.login.LaSexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import laserver.LaServer;

/** The La entry as the Kc "me" tab opens it (extra phone), against the La server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LaSplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LaServer server;

    @Before
    public void setUp() throws Exception {
        server = new LaServer();
        MessageService.LA_SERVER_URL = server.start();
    }

    @After
    public void tearDown() {
        server.stop();
        AppConfig2.clearOldAccount = false;
    }

    /** signs phone up on the stand-in, with a profile (sex) or without: the app keeps the La account */
    private LaServer.Account account(String phone, boolean profile) throws Exception {
        PrefsUtil.putString(app, "PREFS_PASSWORD_OF_LA", "");
        LaServer.Account account = LaSignedIn.signUp(server, app, phone);
        if (profile) {
            account.profile.put("sex", 2).put("nickname", "小美");
        }
        return account;
    }

    private void forget() {
        PrefsUtil.putString(app, "PREFS_ID_OF_LA", "");
        PrefsUtil.putString(app, "PREFS_PASSWORD_OF_LA", "");
        PrefsUtil.putString(app, "la_jkey_get_userinfo", "");
        accountFile().delete();
    }

    private static File accountFile() {
        return new File(AppUtil.getStoragePath() + "la_2.txt");
    }

    /** opens the entry with phone; returns the screen it went on to, once it has closed */
    private Intent enter(String phone) throws InterruptedException {
        ActivityController<LaSplashActivity> controller = Robolectric.buildActivity(LaSplashActivity.class,
                new Intent(app, LaSplashActivity.class).putExtra("phone", phone)).setup();
        LaSplashActivity splash = controller.get();
        LaSignedIn.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        controller.pause().stop().destroy();
        return shadowOf(app).getNextStartedActivity();
    }

    private boolean asked(String path) {
        return server.requests.stream().anyMatch(r -> r.getKey().equals(path));
    }

    @Test
    public void aPhoneWithAProfileSignsInElseTheProfileIsFilledIn() throws Exception {
        LaServer.Account woman = account("13900002001", true);
        forget();
        Intent next = enter("13900002001");
        assertEquals(LaMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(woman.uid), PrefsUtil.getString(app, "PREFS_ID_OF_LA"));
        assertTrue(PrefsUtil.getString(app, "la_jkey_get_userinfo").contains("小美"));
        assertEquals(2, PrefsUtil.getInt(app, "PREFS_SEX_OF_LA"));

        forget();
        next = enter("13900002999");
        assertEquals(LaSexActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isRegistered", true));

        account("13900002002", false);
        forget();
        next = enter("13900002002");
        assertEquals(LaSexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isRegistered", false));
        assertTrue(PrefsUtil.getBoolean(app, "la_reg_register", false));
    }

    @Test
    public void aStoredAccountIsUsedBeforeThePhoneUnlessTheOldAccountIsCleared() throws Exception {
        LaServer.Account woman = account("13900002001", true);
        server.requests.clear();
        assertEquals(LaMainActivity.class.getName(), enter("13900002999").getComponent().getClassName());
        assertTrue(asked("/la/login"));
        assertFalse(asked("/la/login_phone"));

        // the account file alone
        PrefsUtil.putString(app, "PREFS_ID_OF_LA", "");
        PrefsUtil.putString(app, "PREFS_PASSWORD_OF_LA", "");
        server.requests.clear();
        assertEquals(LaMainActivity.class.getName(), enter("13900002999").getComponent().getClassName());
        assertEquals(String.valueOf(woman.uid), server.requests.stream().filter(r -> r.getKey().equals("/la/login")).findFirst().get().getValue().get("uid"));

        AppConfig2.clearOldAccount = true;
        server.requests.clear();
        Intent next = enter("13900002999");
        assertEquals(LaSexActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(asked("/la/login"));
        assertFalse(accountFile().exists());
        assertEquals("", PrefsUtil.getString(app, "PREFS_ID_OF_LA"));
        assertFalse(AppConfig2.clearOldAccount);
    }
}
