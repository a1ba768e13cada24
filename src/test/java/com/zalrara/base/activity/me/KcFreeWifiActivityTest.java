package com.zalrara.base.activity.me;

import static com.zalrara.base.activity.me.KcAccountActivityTest.click;
import static com.zalrara.base.activity.me.KcAccountActivityTest.text;
import static com.zalrara.base.activity.me.KcAccountActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.gl.la.AppConfig2;
import com.gl.la.PrefsUtil;
import com.zalrara.netphone.KcMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import czserver.CzServer;

@RunWith(RobolectricTestRunner.class)
public class KcFreeWifiActivityTest {
    CzServer server;
    CzServer.Account account;
    Application app = RuntimeEnvironment.getApplication();
    WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    @Before
    public void setUp() throws Exception {
        server = new CzServer();
        HttpRequest.SERVER_URL = server.start();
        account = server.addAccount("13800138000", "secret", 12);
        account.wifiPackages.add(new String[] { "6000000", "2024-01-01 00:00:00", "2099-12-31 00:00:00", "true" });
        PrefsUtil.putString(app, "PREFS_ID_OF_KC", "13800138000");
        PrefsUtil.putString(app, "PREFS_PASSWORD_OF_KC", "secret");
        AppConfig2.reportCount = 0;
        // the phone is on the free hotspot once Wi-Fi is on
        wifi.setWifiEnabled(false);
        WifiInfo hotspot = ShadowWifiInfo.newInstance();
        shadowOf(hotspot).setSSID("ChinaNet");
        shadowOf(wifi).setConnectionInfo(hotspot);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    List<String> paths() {
        List<String> paths = new ArrayList<String>();
        for (CzServer.Request request : new ArrayList<CzServer.Request>(server.requests)) {
            paths.add(request.path);
        }
        return paths;
    }

    /** VIP: Wi-Fi on, the free hotspot recognised, a report sent, the minutes left shown; its button disconnects */
    void vipJob(Activity screen) throws Exception {
        waitFor(() -> paths().contains("/wifi/report") && text(screen, R.id.tv_minutes_remaining).length() > 0);
        assertTrue(wifi.isWifiEnabled());
        assertEquals("断开连接", text(screen, R.id.btn_wifi));
        assertEquals("100分钟", text(screen, R.id.tv_minutes_remaining));
        CzServer.Request report = server.requests.get(paths().indexOf("/wifi/report"));
        assertEquals("1", report.params.get("order"));
        assertEquals(PrefsUtil.getString(app, "com.kc.wifi.sessionid"), report.params.get("sessionid"));
        assertFalse(paths().contains("/wifi/disconnect"));

        click(screen.findViewById(R.id.btn_wifi));
        waitFor(() -> paths().contains("/wifi/disconnect"));
    }

    @Test
    public void aVipSwitchesWifiOnFindsTheFreeHotspotAndReports() throws Exception {
        account.vip = true;
        vipJob(Robolectric.buildActivity(KcFreeWifiActivity.class).setup().get());
        assertTrue(paths().contains("/user/is_vip"));
    }

    @Test
    public void aNonVipGetsTheVipOfferAndTheHelpPage() throws Exception {
        PrefsUtil.putString(app, PrefsUtil.KEY_ABOUT_BUSINESS_URL, "http://127.0.0.1/help.html");
        KcFreeWifiActivity screen = Robolectric.buildActivity(KcFreeWifiActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("免费WiFi仅限VIP会员使用", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(wifi.isWifiEnabled());
        assertEquals("立即搜索", text(screen, R.id.btn_wifi));

        click(offer.findViewById(R.id.btn_soft_phone));
        assertEquals(KcMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        click(screen.findViewById(R.id.course_opinion_tickling_layout));
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals("http://127.0.0.1/help.html", help.getStringArrayExtra("AboutBusiness")[2]);
        assertFalse(paths().contains("/wifi/report"));
    }

    @Test
    public void theLastSecondsEndTheSessionWhenTheyRunOutNotAtOnce() throws Exception {
        account.wifiPackages.set(0, new String[] { "3000", "2024-01-01 00:00:00", "2099-12-31 00:00:00", "true" });
        for (Class<? extends Activity> type : Arrays.asList(KcFreeWifiActivity.class, KcNOWifiActivity.class)) {
            server.requests.clear();
            Activity screen = Robolectric.buildActivity(type).setup().get();
            waitFor(() -> text(screen, R.id.tv_minutes_remaining).equals("0分钟"));
            Thread.sleep(300);
            assertFalse(paths().contains("/wifi/disconnect"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            waitFor(() -> paths().contains("/wifi/disconnect"));
        }
    }

    @Test
    public void kcNoWifiActivityDoesTheFreeWifiJob() throws Exception {
        account.vip = true;
        vipJob(Robolectric.buildActivity(KcNOWifiActivity.class).setup().get());
    }
}
