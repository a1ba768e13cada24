package com.zalrara.base.fragment;

import static com.zalrara.base.activity.me.KcAccountActivityTest.click;
import static com.zalrara.base.activity.me.KcAccountActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.gl.la.AppConfig;
import com.gl.la.PrefsUtil;
import com.quadalor.msg.KcNoticeBroadcastReceiver;
import com.zalrara.base.activity.me.KcAccountActivity;
import com.zalrara.base.activity.me.KcFreeWifiActivity;
import com.zalrara.base.activity.me.KcInviteActivity;
import com.zalrara.base.activity.setting.KcSetingActivity;
import com.zalrara.dynamictest.plugin.PluginProxyActivity;
import com.zalrara.la.activity.loading.LaSplashActivity;
import com.zalrara.la.weibo.WeiboShareWebViewActivity;
import com.zalrara.netphone.KcMainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import czserver.CzServer;

@RunWith(RobolectricTestRunner.class)
public class KcMyselfFragmentTest {
    Application app = RuntimeEnvironment.getApplication();
    CzServer server = new CzServer();
    KcMainActivity kc;

    @Before
    public void setUp() throws Exception {
        HttpRequest.SERVER_URL = server.start();
        server.addAccount("13800138000", "secret", 0);
        PrefsUtil.putString(app, "PREFS_ID_OF_KC", "13800138000");
        PrefsUtil.putString(app, "PREFS_PASSWORD_OF_KC", "secret");
        PrefsUtil.putString(app, "PREFS_PHONE_NUMBER", "13800138000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    String opened(int id) throws InterruptedException {
        return opened(kc.findViewById(id));
    }

    String opened(View view) throws InterruptedException {
        click(view);
        Intent next = shadowOf(kc).getNextStartedActivity();
        return next.getComponent().getClassName() + (next.hasExtra("AboutBusiness") ? next.getStringArrayExtra("AboutBusiness")[2] : "")
                + (next.hasExtra("phone") ? next.getStringExtra("phone") : "");
    }

    @Test
    public void theEntriesOpenNewInvitesAndUnreadNoticesShow() throws Exception {
        server.invited.put("13800138000", 3);
        app.sendBroadcast(new Intent(app, KcNoticeBroadcastReceiver.class).putExtra("display_type", "msgcenter").putExtra("push_id", "p1"));
        shadowOf(Looper.getMainLooper()).idle();
        kc = Robolectric.buildActivity(KcMainActivity.class, new Intent().putExtra("indicator", 3)).setup().get();
        KcMyselfFragment me = (KcMyselfFragment) kc.fragments[3];
        View invites = kc.findViewById(R.id.iv_red_dot);
        waitFor(() -> invites.getVisibility() == View.VISIBLE);
        assertEquals("3", PrefsUtil.getString(app, "jkey_invite_number"));
        assertEquals(View.VISIBLE, me.badge.getVisibility());

        assertEquals(KcAccountActivity.class.getName(), opened(R.id.rl_my_account));
        assertEquals(KcInviteActivity.class.getName(), opened(R.id.rl_invite_friends));
        assertEquals(View.GONE, invites.getVisibility());
        assertEquals(KcFreeWifiActivity.class.getName(), opened(R.id.rl_make_calls));
        assertEquals(KcSetingActivity.class.getName(), opened(R.id.rl_kc_setting));
        assertEquals(WeiboShareWebViewActivity.class.getName() + HttpRequest.SERVER_URL + "/page/4002", opened(R.id.rl_my_activities));
        assertEquals(LaSplashActivity.class.getName() + "13800138000", opened(R.id.rl_make_friends));
        // the title button opens page 3010 and hides the badge
        assertEquals(WeiboShareWebViewActivity.class.getName() + HttpRequest.SERVER_URL + "/page/3010", opened(me.getView().findViewById(R.id.btn_nav_right)));
        assertEquals(View.GONE, me.badge.getVisibility());
    }

    @Test
    public void makeMoneyRowsComeFromTheCommonConfigAndOnlyPluginsInTheDownloadDirStart() throws Exception {
        AppConfig.downloadDir = app.getFilesDir() + "/download/";
        File plugin = new File(AppConfig.downloadDir, "game.apk");
        plugin.getParentFile().mkdirs();
        plugin.createNewFile();
        String img = HttpRequest.SERVER_URL + "/apk/icon.png";
        server.moreApps.put(new JSONObject().put("title", "抽奖").put("imgurl", img).put("app_type", "in").put("target", "4003"));
        server.moreApps.put(new JSONObject().put("title", "游戏").put("imgurl", img).put("app_type", "plugin")
                .put("down_url", HttpRequest.SERVER_URL + "/apk/game.apk"));
        kc = Robolectric.buildActivity(KcMainActivity.class, new Intent().putExtra("indicator", 3)).setup().get();
        ListView list = kc.findViewById(R.id.mmorelistview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("yes", PrefsUtil.getString(app, "makemoney_onshow"));

        click(list.getAdapter().getView(0, null, list));
        assertEquals(HttpRequest.SERVER_URL + "/page/4003", shadowOf(kc).getNextStartedActivity().getStringArrayExtra("AboutBusiness")[2]);
        click(list.getAdapter().getView(1, null, list));
        assertEquals(plugin.getPath(), shadowOf(kc).getNextStartedActivity().getStringExtra("pluginLocation"));

        app.sendBroadcast(new Intent("action_startplugin").putExtra("pluginLocation", AppConfig.downloadDir + "../game.apk"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(kc).getNextStartedActivity());
        app.sendBroadcast(new Intent("action_startplugin").putExtra("pluginLocation", plugin.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PluginProxyActivity.class.getName(), shadowOf(kc).getNextStartedActivity().getComponent().getClassName());
    }
}
