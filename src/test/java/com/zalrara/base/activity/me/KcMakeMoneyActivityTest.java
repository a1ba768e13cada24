package com.zalrara.base.activity.me;

import static com.zalrara.base.activity.me.KcAccountActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.gl.la.AppConfig;
import com.gl.la.PrefsUtil;
import com.gl.v100.ImageCache;
import com.zalrara.dynamictest.plugin.PluginProxyActivity;
import com.zalrara.la.weibo.WeiboShareWebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import czserver.CzServer;

@RunWith(RobolectricTestRunner.class)
public class KcMakeMoneyActivityTest {
    CzServer server;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new CzServer();
        HttpRequest.SERVER_URL = server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void setAd(String img) {
        PrefsUtil.putString(app, "JKEY_AD_CONFIG_400501", "[{\"adid\":1,\"adpid\":\"400501\",\"name\":\"广告\",\"img\":\"" + img
                + "\",\"adtype\":\"wap\",\"url\":\"http://ad.example/page\",\"sortid\":1}]");
    }

    @Test
    public void theRulesPromptOnceTheAdOpensTheListDownloadsAndThePluginStarts() throws Exception {
        server.apk = "apk bytes".getBytes();
        server.makeMoneyApps.put(new JSONObject().put("title", "记账").put("des", "下载赚10元").put("imgurl", "")
                .put("app_type", "apk").put("target", "").put("down_url", HttpRequest.SERVER_URL + "/apk/jizhang.apk"));
        PrefsUtil.putString(app, "makemoney_rule", "<b>每下载一个应用得话费</b>");
        setAd(HttpRequest.SERVER_URL + "/apk/ad.png");
        KcMakeMoneyActivity screen = Robolectric.buildActivity(KcMakeMoneyActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.more_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("/config/makemoney", server.requests.get(0).path);

        // the rules: the prompt until the rules are read once
        assertTrue(screen.findViewById(R.id.makemon_rule_promit).isShown());
        screen.findViewById(R.id.btn_nav_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.findViewById(R.id.makemon_rule_promit).isShown());
        KcMakeMoneyActivity again = Robolectric.buildActivity(KcMakeMoneyActivity.class).setup().get();
        assertFalse(again.findViewById(R.id.makemon_rule_promit).isShown());

        // the slide ad opens its target in the in-app web view
        screen.findViewById(R.id.image_slide_page).performClick();
        Intent ad = shadowOf(screen).getNextStartedActivity();
        assertEquals(WeiboShareWebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://ad.example/page", ad.getStringArrayExtra("AboutBusiness")[2]);

        // the app's APK downloads into the download folder, then the installer opens
        shadowOf(Looper.getMainLooper()).idle();
        list.getAdapter().getView(0, null, list).performClick();
        waitFor(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        File apk = new File(AppConfig.downloadDir, "jizhang.apk");
        assertEquals("apk bytes", new String(Files.readAllBytes(apk.toPath())));

        app.sendBroadcast(new Intent("action_startplugin").putExtra("pluginLocation", apk.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(screen).getNextStartedActivity();
        Intent plugin = shadowOf(screen).getNextStartedActivity();
        assertEquals(PluginProxyActivity.class.getName(), plugin.getComponent().getClassName());
        assertEquals(apk.getPath(), plugin.getStringExtra("pluginLocation"));
    }

    @Test
    public void anEmptyAdListOpensTheScreen() throws Exception {
        PrefsUtil.putString(app, "JKEY_AD_CONFIG_400501", "[]");
        KcMakeMoneyActivity screen = Robolectric.buildActivity(KcMakeMoneyActivity.class).setup().get();
        assertTrue(screen.findViewById(R.id.slid_title).isShown());
    }

    @Test
    public void aNewAdImageUrlReplacesTheCachedOne() throws Exception {
        File old = new File(new ImageCache().cacheDir + "old.png");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), new byte[] { 1 });
        PrefsUtil.putString(app, "AD_CONFIG_IMG_URL_400501_0", "http://ad.example/old.png");
        setAd("http://ad.example/new.png");
        Robolectric.buildActivity(KcMakeMoneyActivity.class).setup();

        assertFalse(old.exists());
        assertEquals("http://ad.example/new.png", PrefsUtil.getString(app, "AD_CONFIG_IMG_URL_400501_0"));
    }
}
