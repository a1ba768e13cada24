package com.brasanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.brasanix.contacts.KcContactsCollectionActivity;
import com.brasanix.recharge.KcRechargeMain;
import com.brasanix.service.KcNoticeMsgActivity;
import com.brasanix.ui.KcDialogActivity;
import com.brasanix.ui.KcMoreActivity;
import com.brasanix.view.KcDialActivity;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import kcserver.KcServer;

/** The tab main: its tabs, its start request against the Kc server stand-in, and a pushed link. */
@RunWith(RobolectricTestRunner.class)
public class KC2011Test {

    private Application app;
    private KcServer server;
    private ServiceController<KcCoreService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new KcServer(0, 0);
        DfineAction.uri_prefix = server.url();
        Resource.SOCKET_HOST = "127.0.0.1";
        Resource.SOCKET_PORT = server.tcpPort();
        service = Robolectric.buildService(KcCoreService.class).create();
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        server.stop();
    }

    /** hands the app's request with this action to the service */
    private void serve(String action) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
            if (action.equals(intent.getStringExtra("action"))) {
                service.get().onStartCommand(intent, 0, 1);
                return;
            }
        }
        throw new AssertionError("not requested: " + action);
    }

    @Test
    public void startStoresTheSysmsgAndShowsUnreadNotices() throws Exception {
        server.sysmsg.put("syslist", new JSONArray().put(new JSONObject().put("id", "7").put("content", "今晚系统维护"))
                .put(new JSONObject().put("id", "8").put("content", "新资费上线")));
        KC2011 main = Robolectric.buildActivity(KC2011.class).setup().get();

        List<TabHost.TabSpec> specs = ReflectionHelpers.getField((ShadowTabHost) shadowOf(main.getTabHost()), "tabSpecs");
        Class<?>[] tabs = { KcDialActivity.class, KcContactsCollectionActivity.class, KcRechargeMain.class, KcMoreActivity.class };
        assertEquals(4, specs.size());
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i].getName(), shadowOf(specs.get(i)).getContentAsIntent().getComponent().getClassName());
        }

        serve("com.kc.logic.sysmsg");
        for (int i = 0; i < 1000 && KcUtil.getPayInfo(app).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("brasanix", server.received("sysmsg").get(0).getString("partner"));
        assertEquals("充100送50", KcUtil.getPayInfo(app));
        assertEquals("充值送话费", KcUtil.getFavourableInfo(app));
        assertEquals("4000000000", KcUserConfig.getDataString(app, "service_phone"));
        Intent notice = shadowOf(main).getNextStartedActivity();
        assertEquals(KcDialogActivity.class.getName(), notice.getComponent().getClassName());
        assertTrue(notice.getBooleanExtra("SystemAccount", false));
        assertEquals("今晚系统维护\n新资费上线", notice.getStringExtra("Str"));
    }

    @Test
    public void aReplyWithoutFavourableInfoStillSavesTheRest() throws Exception {
        server.sysmsg.remove("favourable_info");
        Robolectric.buildActivity(KC2011.class).setup();
        serve("com.kc.logic.sysmsg");
        for (int i = 0; i < 500 && KcUtil.getPayInfo(app).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("充100送50", KcUtil.getPayInfo(app));
        assertEquals("4000000000", KcUserConfig.getDataString(app, "service_phone"));
    }

    @Test
    public void aPushedLinkOpensItsScreen() {
        KC2011 main = Robolectric.buildActivity(KC2011.class, new Intent().putExtra("messagelink", "306")).setup().get();
        assertEquals(3, main.getTabHost().getCurrentTab());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(KcNoticeMsgActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void thePushedOfficialSiteLinkSignsInOverHttps() {
        KcUserConfig.setData(app, "PREFS_ID_OF_KC", "1001");
        KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "secret");
        KC2011 main = Robolectric.buildActivity(KC2011.class, new Intent().putExtra("messagelink", "406")).setup().get();
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals(KcHtmlActivity.class.getName(), site.getComponent().getClassName());
        assertTrue(site.getStringExtra("url").startsWith("https://wap.dialer.example/index.php?autoLogin/index/userId/1001/"));
    }
}
