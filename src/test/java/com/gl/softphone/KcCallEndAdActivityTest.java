package com.gl.softphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.brasanix.wldh.R;
import com.gl.la.PrefsUtil;
import com.zalrara.la.activity.LaSignedIn;
import com.zalrara.la.base.callback.LaCallScreenActivity;
import com.zalrara.la.weibo.WeiboShareWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screen after a call: the stored call-end ad, redial, SMS, close. */
@RunWith(RobolectricTestRunner.class)
public class KcCallEndAdActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private KcCallEndAdActivity open(String adType, String img) {
        PrefsUtil.putString(app, "JKEY_AD_CONFIG_401001",
                "[{\"name\":\"充值送话费\",\"url\":\"" + ("in".equals(adType) ? "3001" : "http://127.0.0.1/ad") + "\",\"adtype\":\"" + adType
                        + "\",\"img\":\"" + img + "\"}]");
        Intent intent = new Intent(app, KcCallEndAdActivity.class).putExtra("callName", "Li").putExtra("callNum", "13912345678")
                .putExtra("callLocal", "北京").putExtra("callType", "3");
        return Robolectric.buildActivity(KcCallEndAdActivity.class, intent).setup().get();
    }

    private Intent adTarget(String adType) {
        KcCallEndAdActivity screen = open(adType, "");
        screen.findViewById(R.id.kc_reachage_btn).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theAdOpensItsTarget() {
        assertEquals(View.VISIBLE, open("wap", "http://127.0.0.1/ad.png").findViewById(R.id.call_end_ad_img).getVisibility());
        KcCallEndAdActivity screen = open("in", "");
        assertEquals("充值送话费", ((Button) screen.findViewById(R.id.kc_reachage_btn)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.call_end_ad_img).getVisibility());
        Intent wap = adTarget("wap");
        assertEquals(WeiboShareWebViewActivity.class.getName(), wap.getComponent().getClassName());
        assertEquals("http://127.0.0.1/ad", wap.getStringArrayExtra("AboutBusiness")[2]);
        assertTrue(adTarget("in").getStringArrayExtra("AboutBusiness")[2].endsWith("/page/3001"));
        Intent web = adTarget("web");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://127.0.0.1/ad", web.getDataString());
    }

    @Test
    public void redialSmsAndClose() throws Exception {
        KcCallEndAdActivity screen = open("in", "");
        LaSignedIn.tap(screen, R.id.sms_btn);
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13912345678", sms.getDataString());
        screen.findViewById(R.id.call_repeat_btn).performClick();
        Intent redial = shadowOf(screen).getNextStartedActivity();
        assertEquals(LaCallScreenActivity.class.getName(), redial.getComponent().getClassName());
        assertEquals("13912345678", redial.getStringExtra("callNumber"));
        assertTrue(screen.isFinishing());
        KcCallEndAdActivity other = open("in", "");
        other.findViewById(R.id.call_close_btn).performClick();
        assertTrue(other.isFinishing());
    }
}
