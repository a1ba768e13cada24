package com.zalrara.netphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class KcMainActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    /** the splash opens the main screen on its dial tab; a tab click shows that tab; Back ends the app */
    @Test
    public void splashOpensTabsAndBackEnds() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(KcMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("com.kc.logic.loadcalllog", shadowOf(app).getNextStartedService().getStringExtra("action"));
        assertTrue(splash.isFinishing());
        KcMainActivity kc = Robolectric.buildActivity(KcMainActivity.class, main).setup().get();
        assertTrue(kc.fragments[1].isHidden() && !kc.fragments[0].isHidden());
        ((android.view.ViewGroup) kc.findViewById(R.id.indicator)).getChildAt(2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(kc.fragments[0].isHidden() && !kc.fragments[2].isHidden());
        assertEquals(2, AppConfig2.currentIndicator);
        kc.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(kc.isFinishing());
    }
}
