package com.jalmetix.appshop.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.jalmetix.ads.AdState;
import com.jalmetix.ads.ApiClient;
import com.jalmetix.ads.ApiFactory;
import com.jalmetix.ads.AdResponse;
import com.jalmetix.ads.AppShopHelper;
import com.jalmetix.ads.DataRepository;
import com.jalmetix.ads.DownloadCache;
import com.jalmetix.common.component.JZADButton;
import com.jalmetix.common.component.JZADGallery;
import com.jalmetix.common.component.JZADProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/** The sub-menu tabs of a menu, the app list of a sub-menu and the download button of its rows. */
@RunWith(RobolectricTestRunner.class)
public class JZADTabItemActivityTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        ApiClient.SERVICE_URL = server.url();
        DownloadCache.appid = "shop1";
        AdState.getInstance().deviceId = "device-a";
        server.menus.add(new ShopServer.Menu("m1", "首页", "0"));
        server.menus.add(new ShopServer.Menu("s1", "精品", "m1"));
        server.menus.add(new ShopServer.Menu("s2", "最新", "m1"));
        server.apps.add(new ShopServer.App("11", "象棋", "com.example.chess", "s1"));
        for (int i = 0; i < 2; i++) {
            ShopServer.App banner = new ShopServer.App("5" + i, "横幅" + i, "com.example.banner" + i, "s2");
            banner.kind = "recom_banner";
            server.apps.add(banner);
        }
        for (int i = 0; i < 12; i++) {
            ShopServer.App app = new ShopServer.App(String.valueOf(100 + i), "应用" + i, "com.example.app" + i, "s2");
            app.slogan = "好用" + i;
            server.apps.add(app);
        }
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    static String text(View parent, int id) {
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    /** the menus, and the apps of the first sub-menu, as the store caches them from the stand-in's menu reply */
    private void cacheMenus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdResponse reply = ApiFactory.createProvider(activity).menuList(activity, "1");
        new DataRepository(activity).saveMenus(reply.getMenuList());
        new DataRepository(activity).saveMenuItems(reply, "s1");
    }

    private static Intent tab(String menuId, String name, int orderNo) {
        return new Intent(RuntimeEnvironment.getApplication(), JZADTabItemActivity.class)
                .putExtra("menuid", menuId).putExtra("menuname", name).putExtra("menuorderno", orderNo);
    }

    @Test
    public void subMenuTabsComeFromTheCachedMenusAndTheTitleButtonsOpenSearchAndDownloads() throws Exception {
        cacheMenus();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), JZADTabAPPActivity.class)
                .putExtra("menuid", "m1").putExtra("menuname", "首页");
        JZADTabAPPActivity activity = Robolectric.buildActivity(JZADTabAPPActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        assertEquals("首页", text(tabHost, R.id.jzad_30_TitleText));
        List<TabHost.TabSpec> specs = ReflectionHelpers.getField((ShadowTabHost) shadowOf(tabHost), "tabSpecs");
        // Robolectric's TabHost keeps the specs that clearAllTabs dropped: the start tab, then the two
        assertEquals(Arrays.asList("0000", "0", "1"), Arrays.asList(specs.get(0).getTag(), specs.get(1).getTag(), specs.get(2).getTag()));
        Intent first = shadowOf(specs.get(1)).getContentAsIntent();
        Intent second = shadowOf(specs.get(2)).getContentAsIntent();
        assertEquals(JZADTabItemActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(Arrays.asList("s1", "精品", 0, "s2", "最新", 1, "最新"),
                Arrays.asList(first.getStringExtra("menuid"), first.getStringExtra("menuname"), first.getIntExtra("menuorderno", -1),
                        second.getStringExtra("menuid"), second.getStringExtra("menuname"), second.getIntExtra("menuorderno", -1),
                        text(shadowOf(specs.get(2)).getIndicatorAsView(), R.id.jzad_30_tab_widget_text)));

        // the first sub-menu (order 0) shows the apps cached with the menus and asks the stand-in for none
        JZADTabItemActivity firstTab = Robolectric.buildActivity(JZADTabItemActivity.class, first).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, list(firstTab).getAdapter().getCount() - 2);
        assertEquals("象棋", text(row(list(firstTab), 0), R.id.jzad_30_appname));
        assertEquals(0, server.received("getAdListByMenu.do").size());

        tabHost.findViewById(R.id.jzad_30_TitleSearchButtonLayout).performClick();
        assertEquals("29", shadowOf(activity).getNextStartedActivity().getStringExtra("fromView"));
        tabHost.findViewById(R.id.jzad_30_TitleDownButtonLayout).performClick();
        Intent downloads = shadowOf(activity).getNextStartedActivity();
        assertEquals(JZAD30ViewActivity.class.getName(), downloads.getComponent().getClassName());
        assertEquals("26", downloads.getStringExtra("fromView"));
    }

    private static ListView list(Activity activity) {
        View layout = activity.findViewById(R.id.jzad_30_tab_content_list_listview_layout);
        return layout == null || ((ViewGroup) layout).getChildCount() == 0 ? null
                : (ListView) ((ViewGroup) layout).getChildAt(0);
    }

    /** the row of an app (a header and a footer around them) */
    private static View row(ListView list, int index) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(index + list.getHeaderViewsCount(), null, list);
    }

    private static JZADProgressBar bar(View row) {
        return (JZADProgressBar) row.findViewById(R.id.jzad_30_mBar);
    }

    private JZADTabItemActivity openList() throws Exception {
        JZADTabItemActivity activity = Robolectric.buildActivity(JZADTabItemActivity.class, tab("s2", "最新", 1)).setup().get();
        waitFor(() -> list(activity) != null);
        return activity;
    }

    @Test
    public void theListShowsTheBannerAndAPageOfAppsAndTheFooterLoadsPagesUntilDatasize() throws Exception {
        JZADTabItemActivity activity = openList();
        ListView list = list(activity);
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(1, list.getFooterViewsCount());
        assertEquals(10, list.getAdapter().getCount() - 2);
        View row = row(list, 0);
        assertEquals(Arrays.asList("应用0", "好用0", "下载100次", 4.0f, "下载"),
                Arrays.asList(text(row, R.id.jzad_30_appname), text(row, R.id.jzad_30_slogan), text(row, R.id.jzad_30_appsize),
                        ((RatingBar) row.findViewById(R.id.jzad_30_appstar)).getRating(), bar(row).getText_label()));
        JZADGallery gallery = (JZADGallery) activity.findViewById(R.id.jzad_30_tab_content_recom_GuidePages);
        assertEquals(2, gallery.getAdapter().getCount());
        ViewGroup dots = (ViewGroup) activity.findViewById(R.id.jzad_30_tab_content_recom_ViewGroup);
        assertEquals(2, dots.getChildCount());
        // the banner turns on its own (every 2 s), and the focused dot follows it
        waitFor(() -> gallery.getSelectedItemPosition() == 1);
        assertEquals(R.drawable.jzad_30_icon_page_indicator_focused, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(1, server.received("getAdListByMenu.do").size());

        Button more = (Button) activity.findViewById(R.id.jzad_30_loadmore_button);
        assertEquals("点击此处查看更多", String.valueOf(more.getText()));
        more.performClick();
        waitFor(() -> list.getFooterViewsCount() == 0);
        assertEquals(12, list.getAdapter().getCount() - 1);
        assertEquals("应用11", text(row(list, 11), R.id.jzad_30_appname));
        assertEquals(2, server.received("getAdListByMenu.do").size());
        assertEquals(12, new DataRepository(activity).getAdItemsByMenu("s2").getListItems().size());
    }

    /** the stand-in again, on another port, with the same catalogue */
    private void restart() throws Exception {
        ShopServer up = new ShopServer();
        up.menus.addAll(server.menus);
        up.apps.addAll(server.apps);
        ApiClient.SERVICE_URL = up.url();
        server = up;
    }

    @Test
    public void withNoReplyTheErrorTextShowsAndATapAsksAgain() throws Exception {
        server.stop();
        JZADTabItemActivity activity = Robolectric.buildActivity(JZADTabItemActivity.class, tab("s2", "最新", 1)).setup().get();
        TextView error = (TextView) activity.findViewById(R.id.jzad_30_nodata);
        waitFor(() -> String.valueOf(error.getText()).contains("点击屏幕尝试重新获取数据"));
        assertEquals(View.VISIBLE, error.getVisibility());
        restart();
        ((View) error.getParent()).performClick();
        waitFor(() -> list(activity) != null);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(12, list(activity).getAdapter().getCount());
    }

    @Test
    public void aFailedPageKeepsItsNumberForTheRetry() throws Exception {
        JZADTabItemActivity activity = openList();
        ListView list = list(activity);
        Button more = (Button) activity.findViewById(R.id.jzad_30_loadmore_button);
        server.stop();
        more.performClick();
        waitFor(() -> String.valueOf(more.getText()).contains("请稍后再试"));
        restart();
        more.performClick();
        waitFor(() -> list.getFooterViewsCount() == 0);
        assertEquals("应用10", text(row(list, 10), R.id.jzad_30_appname));
        assertEquals(13, list.getAdapter().getCount());
    }

    @Test
    public void aRowOpensTheDetailAndIsReportedAndABannerOpensTheDetail() throws Exception {
        JZADTabItemActivity activity = openList();
        ListView list = list(activity);
        list.performItemClick(row(list, 2), 3, list.getAdapter().getItemId(3));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(JZADDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Arrays.asList("55", "102"), Arrays.asList(AdState.getInstance().currentState, AdState.getInstance().appInfo.getAdId()));
        waitFor(() -> server.received("clickRpt.do").size() == 1);
        assertEquals("102", server.received("clickRpt.do").get(0).getJSONArray("c").getJSONObject(0).getString("adid"));

        JZADGallery gallery = (JZADGallery) activity.findViewById(R.id.jzad_30_tab_content_recom_GuidePages);
        gallery.performItemClick(null, 1, 1);
        assertEquals(JZADDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("66", "51"), Arrays.asList(AdState.getInstance().currentState, AdState.getInstance().appInfo.getAdId()));

        // closing the detail that a row opened redraws the rows: an app installed meanwhile shows 打开
        install("com.example.app0");
        DownloadCache.pendingTask.reportClosed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("打开", bar(row(list, 0)).getText_label());
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 1;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** 下载 on the first row, until the installer opens */
    private ShadowActivity.IntentForResult download(JZADTabItemActivity activity) throws Exception {
        JZADProgressBar bar = bar(row(list(activity), 0));
        bar.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult installer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("application/vnd.android.package-archive", installer.intent.getType());
        assertEquals(10022, installer.requestCode);
        assertEquals("安装", bar.getText_label());
        assertEquals(Arrays.asList("bytes=0-"), server.ranges);
        waitFor(() -> new DataRepository(activity).loadDownloads().get("10") != null);
        return installer;
    }

    @Test
    public void theDownloadButtonFetchesTheApkAndTheInstallerResultMarksTheAppInstalled() throws Exception {
        JZADTabItemActivity activity = openList();
        ShadowActivity.IntentForResult installer = download(activity);
        install("com.example.app0");
        shadowOf(activity).receiveResult(installer.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("打开", bar(row(list(activity), 0)).getText_label());
        assertTrue(new DataRepository(activity).loadDownloads().containsKey("11"));
    }

    @Test
    public void anAppWhoseIdMakesNoIntRequestCodeStillOpensTheInstaller() throws Exception {
        server.apps.set(3, new ShopServer.App("123456789", "应用0", "com.example.app0", "s2"));
        JZADTabItemActivity activity = openList();
        JZADProgressBar bar = bar(row(list(activity), 0));
        bar.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
        waitFor(() -> new DataRepository(activity).loadDownloads().get("10") != null);
        // 安装 on the downloaded app opens it again
        bar.performClick();
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void anInstallerResultForAPackageNotOnTheDeviceLeavesInstall() throws Exception {
        JZADTabItemActivity activity = openList();
        ShadowActivity.IntentForResult installer = download(activity);
        shadowOf(activity).receiveResult(installer.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("安装", bar(row(list(activity), 0)).getText_label());
    }

    @Test
    public void aDownloadARowStartedIsPausedGoesOnAndIsCancelledInTheDownloadsManager() throws Exception {
        server.apps.get(3).apkSize = 200 * 1024; // 应用0, the first row
        server.apkPieceDelay = 20;
        JZADTabItemActivity activity = openList();
        File apk = new File(new AppShopHelper().getDownloadDir(), "100.apk");
        bar(row(list(activity), 0)).performClick();
        long clicked = System.currentTimeMillis();
        waitFor(() -> apk.length() > 10 * 1024 && new DataRepository(activity).loadDownloads().containsKey("00"));
        JZAD30ViewActivity manager = Robolectric.buildActivity(JZAD30ViewActivity.class,
                new Intent(activity, JZAD30ViewActivity.class).putExtra("fromView", "26")).setup().get();
        View row = DownloadManagerTest.row(manager, 0);
        JZADButton button = (JZADButton) row.findViewById(R.id.jzad_30_2_ButtonDown);
        assertEquals("暂停", String.valueOf(button.getText()));
        button.performClick();
        Thread.sleep(300);
        long stopped = apk.length();
        Thread.sleep(300);
        assertEquals(stopped, apk.length());

        // 继续, once the 2 s in which a second start is taken for a double click are over
        Thread.sleep(Math.max(0, clicked + 2100 - System.currentTimeMillis()));
        button.performClick();
        waitFor(() -> server.ranges.size() == 2);
        assertEquals("bytes=" + stopped + "-", server.ranges.get(1));
        row.findViewById(R.id.jzad_30_2_ButtonCancel).performClick();
        DownloadManagerTest.confirm();
        Thread.sleep(300);
        long cancelled = apk.length();
        Thread.sleep(300);
        assertEquals(Arrays.asList(cancelled, false), Arrays.asList(apk.length(), new DataRepository(activity).loadDownloads().containsKey("00")));
        assertNull(shadowOf(manager).peekNextStartedActivityForResult());
    }

    @Test
    public void detailsOpenedWhileTheRowsDownloadWriteTheirCache() throws Exception {
        for (int i = 3; i < 6; i++) {
            server.apps.get(i).apkSize = 1024 * 1024; // the first three rows
        }
        server.apkPieceDelay = 1;
        JZADTabItemActivity activity = openList();
        ListView list = list(activity);
        for (int i = 0; i < 3; i++) {
            bar(row(list, i)).performClick();
        }
        for (int i = 3; i < 6; i++) {
            list.performItemClick(row(list, i), i + 1, list.getAdapter().getItemId(i + 1));
            JZADDetailActivity detail = Robolectric.buildActivity(JZADDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            waitFor(() -> detail.findViewById(R.id.jzad_30_detail_body).getVisibility() == View.VISIBLE);
            assertNotNull(new DataRepository(detail).loadAdCache(AdState.getInstance().appInfo).getDetail());
        }
        waitFor(() -> new DataRepository(activity).loadDownloads().get("10") != null
                && ((List) new DataRepository(activity).loadDownloads().get("10")).size() == 3);
    }
}
