package com.zalrara.base.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;

import com.brasanix.wldh.R;
import com.gl.la.PrefsUtil;
import com.gl.softphone.IncallActivity;
import com.zalrara.la.activity.LaSignedIn;
import com.zalrara.la.weibo.WeiboShareWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Kc2 call type and voice check settings. */
@RunWith(RobolectricTestRunner.class)
public class KcCallSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static boolean checked(Activity screen, int id) {
        return ((RadioButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void callTypeIsStoredAndShownOnReopeningAndHelpOpensPage3019() {
        KcCallTypeSetingActivity screen = Robolectric.setupActivity(KcCallTypeSetingActivity.class);
        assertTrue(checked(screen, R.id.rb_call_can));
        screen.findViewById(R.id.rb_call_back).performClick();
        assertEquals("3", PrefsUtil.getString(app, "userDialValue"));
        assertTrue(checked(Robolectric.setupActivity(KcCallTypeSetingActivity.class), R.id.rb_call_back));
        screen.findViewById(R.id.rb_call_hand).performClick();
        assertEquals("1", PrefsUtil.getString(app, "hand_userdialvalue"));
        assertEquals("3", PrefsUtil.getString(app, "userDialValue"));
        KcCallTypeSetingActivity again = Robolectric.setupActivity(KcCallTypeSetingActivity.class);
        assertTrue(checked(again, R.id.rb_call_hand));
        assertFalse(checked(again, R.id.rb_call_back));
        again.findViewById(R.id.rb_call_soft).performClick();
        assertEquals("1", PrefsUtil.getString(app, "userDialValue"));
        assertEquals("0", PrefsUtil.getString(app, "hand_userdialvalue"));

        again.findViewById(R.id.tv_what_call_back).performClick();
        Intent help = shadowOf(again).getNextStartedActivity();
        assertEquals(WeiboShareWebViewActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringArrayExtra("AboutBusiness")[2].endsWith("/page/3019"));
    }

    @Test
    public void voiceModeIsStoredAndTheTestCalls8801() throws Exception {
        KcVoiceDetectionActivity screen = Robolectric.setupActivity(KcVoiceDetectionActivity.class);
        assertTrue(checked(screen, R.id.kc_seting_voice_defualt));
        screen.findViewById(R.id.kc_seting_voice_compatibility).performClick();
        assertTrue(PrefsUtil.getBoolean(app, "jkey_dialtestmodelincall", false));
        KcVoiceDetectionActivity again = Robolectric.setupActivity(KcVoiceDetectionActivity.class);
        assertTrue(checked(again, R.id.kc_seting_voice_compatibility));

        LaSignedIn.tap(again, R.id.kc_seting_voice_btn);
        Intent call = shadowOf(again).getNextStartedActivity();
        assertEquals(IncallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("8801", call.getStringExtra("called_num"));
        assertEquals(app.getString(R.string.account_voice_btn), call.getStringExtra("called_name"));
    }
}
