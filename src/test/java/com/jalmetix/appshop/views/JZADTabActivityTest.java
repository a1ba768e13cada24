package com.jalmetix.appshop.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.jalmetix.ads.AdResponse;
import com.jalmetix.ads.AdState;
import com.jalmetix.ads.ApiClient;
import com.jalmetix.ads.DataRepository;
import com.jalmetix.ads.DownloadCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/**
 * The store's tabs. Robolectric's TabHost records the specs it is given (clearAllTabs keeps them)
 * and starts no tab activity: the tests read the last specs.
 */
@RunWith(RobolectricTestRunner.class)
public class JZADTabActivityTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        ApiClient.SERVICE_URL = server.url();
        DownloadCache.appid = "shop1";
        AdState.getInstance().deviceId = "device-a";
        server.menus.add(new ShopServer.Menu("m1", "首页", "0"));
        server.menus.add(new ShopServer.Menu("s1", "精品", "m1"));
        server.menus.add(new ShopServer.Menu("m2", "游戏", "0"));
        server.apps.add(new ShopServer.App("11", "象棋", "com.example.chess", "s1"));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.notes";
        installed.versionName = "2.0";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** the stand-in again, on another port, with the same catalogue */
    private static ShopServer restarted(ShopServer down) throws Exception {
        ShopServer up = new ShopServer();
        up.menus.addAll(down.menus);
        up.apps.addAll(down.apps);
        ApiClient.SERVICE_URL = up.url();
        return up;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** until the load from the stand-in has come back: the tip shows while it runs */
    private static void waitForServer(TabHost tabHost) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        final View tip = tabHost.findViewById(R.id.jzad_30_2_TabTipLayout);
        waitFor(() -> tip.getVisibility() == View.GONE);
    }

    private static List<TabHost.TabSpec> specs(TabHost tabHost) {
        ShadowTabHost shadow = shadowOf(tabHost);
        return new ArrayList<TabHost.TabSpec>((List<TabHost.TabSpec>) ReflectionHelpers.getField(shadow, "tabSpecs"));
    }

    private static TabHost.TabSpec last(TabHost tabHost, int fromEnd) {
        List<TabHost.TabSpec> specs = specs(tabHost);
        return specs.get(specs.size() - fromEnd);
    }

    private static String label(TabHost.TabSpec spec) {
        View indicator = shadowOf(spec).getIndicatorAsView();
        return String.valueOf(((TextView) indicator.findViewById(R.id.jzad_30_tab_widget_text)).getText());
    }

    private static boolean serverTabsShown(TabHost tabHost) {
        List<TabHost.TabSpec> specs = specs(tabHost);
        return specs.size() >= 4 && "4".equals(specs.get(specs.size() - 1).getTag())
                && shadowOf(specs.get(specs.size() - 4)).getContentAsIntent() != null;
    }

    private void assertServerTabs(TabHost tabHost) {
        Intent first = shadowOf(last(tabHost, 4)).getContentAsIntent();
        assertEquals(JZADTabAPPActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(Arrays.asList("m1", "首页", 0), Arrays.asList(first.getStringExtra("menuid"),
                first.getStringExtra("menuname"), first.getIntExtra("menuorderno", -1)));
        assertEquals("首页", label(last(tabHost, 4)));
        assertEquals("m2", shadowOf(last(tabHost, 3)).getContentAsIntent().getStringExtra("menuid"));
        assertEquals("游戏", label(last(tabHost, 3)));
        Intent sort = shadowOf(last(tabHost, 2)).getContentAsIntent();
        Intent manage = shadowOf(last(tabHost, 1)).getContentAsIntent();
        assertEquals(Arrays.asList(JZAD30ViewActivity.class.getName(), "24", "分类", JZAD30ViewActivity.class.getName(), "25", "管理"),
                Arrays.asList(sort.getComponent().getClassName(), sort.getStringExtra("fromView"), label(last(tabHost, 2)),
                        manage.getComponent().getClassName(), manage.getStringExtra("fromView"), label(last(tabHost, 1))));
    }

    @Test
    public void tabsComeFromTheCacheThenTheStandInAndInstalledAppsAreReportedOnce() throws Exception {
        final TabHost tabHost = (TabHost) Robolectric.buildActivity(JZADTabActivity.class).setup().get().findViewById(android.R.id.tabhost);
        assertEquals("0000", last(tabHost, 1).getTag());
        assertEquals("加载中...", label(last(tabHost, 1)));
        waitFor(() -> serverTabsShown(tabHost) && server.received("termoptRpt2.do").size() == 1);
        assertServerTabs(tabHost);
        assertTrue(server.received("showRpt.do").size() > 0);
        String report = server.received("termoptRpt2.do").get(0).getJSONArray("u").toString();
        assertTrue(report, report.contains("\"apppackname\":\"com.example.notes\""));
        AdResponse cached = new DataRepository(RuntimeEnvironment.getApplication()).loadMenuData();
        assertEquals(3, cached.getMenuList().size());
        assertEquals("11", cached.getListItems().get(0).getAdId());

        // Again with the stand-in down: the cached menus still make the tabs, and the failure
        // does not replace them.
        server.stop();
        final TabHost again = (TabHost) Robolectric.buildActivity(JZADTabActivity.class).setup().get().findViewById(android.R.id.tabhost);
        waitForServer(again);
        assertServerTabs(again);

        server = restarted(server);
        final TabHost third = (TabHost) Robolectric.buildActivity(JZADTabActivity.class).setup().get().findViewById(android.R.id.tabhost);
        waitForServer(third);
        waitFor(() -> server.received("showRpt.do").size() == 1);
        assertEquals(0, server.received("termoptRpt2.do").size());
    }

    @Test
    public void standInDownGivesAFailureTabAndATapLoadsAgain() throws Exception {
        server.stop();
        final TabHost tabHost = (TabHost) Robolectric.buildActivity(JZADTabActivity.class).setup().get().findViewById(android.R.id.tabhost);
        waitFor(() -> "加载失败".equals(label(last(tabHost, 1))));
        TabHost.TabSpec failed = last(tabHost, 1);
        assertEquals("0000", failed.getTag());
        View content = shadowOf(failed).getContentView();
        String text = String.valueOf(((TextView) content.findViewById(R.id.jzad_30_nodata)).getText());
        assertTrue(text, text.contains("服务器网络繁忙") && text.contains("点击屏幕尝试重新获取数据"));

        server = restarted(server);
        content.performClick();
        waitFor(() -> serverTabsShown(tabHost));
        assertServerTabs(tabHost);
    }
}
