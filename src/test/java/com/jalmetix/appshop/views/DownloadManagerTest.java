package com.jalmetix.appshop.views;

import static com.jalmetix.appshop.views.JZADTabItemActivityTest.text;
import static com.jalmetix.appshop.views.JZADTabItemActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.brasanix.wldh.R;
import com.jalmetix.ads.AdState;
import com.jalmetix.ads.ApiClient;
import com.jalmetix.ads.AppInfo;
import com.jalmetix.ads.AppShopHelper;
import com.jalmetix.ads.DataRepository;
import com.jalmetix.ads.DownloadCache;
import com.jalmetix.common.component.JZADButton;
import com.jalmetix.common.component.JZADProgressBar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntSupplier;

import shopserver.ShopServer;

/** The downloads manager ("26"): its groups from the download records, and the buttons of each row. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private ShopServer server;
    private ShopServer.App partial, downloaded, installed;
    private DataRepository repository;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        ApiClient.SERVICE_URL = server.url();
        DownloadCache.appid = "shop1";
        AdState.getInstance().deviceId = "device-a";
        partial = app("201", "围棋");
        partial.apkSize = 200 * 1024;
        downloaded = app("202", "跳棋");
        installed = app("203", "军棋");
        repository = new DataRepository(RuntimeEnvironment.getApplication());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // the records as FileDownloader writes them: a download stopped at 50 KB, two whole ones
        record(partial, 50 * 1024);
        record(downloaded, downloaded.apkSize);
        record(installed, installed.apkSize);
        repository.markSetupFinished(installed.packageName, 2);
        PackageInfo info = new PackageInfo();
        info.packageName = installed.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(installed.packageName, installed.packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ShopServer.App app(String adid, String name) {
        ShopServer.App app = new ShopServer.App(adid, name, "com.example.a" + adid, "s1");
        server.apps.add(app);
        return app;
    }

    private String link(ShopServer.App app) {
        return server.url() + "apk/" + app.adid + ".apk";
    }

    private void record(ShopServer.App app, int size) throws Exception {
        AppInfo item = new AppInfo();
        item.setAdId(app.adid);
        item.setAppName(app.name);
        item.setAppPackageName(app.packageName);
        File dir = new File(new AppShopHelper().getDownloadDir());
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, app.adid + ".apk"))) {
            out.write(ShopServer.apk(app), 0, size);
        }
        if (size < app.apkSize) {
            ConcurrentHashMap<Integer, Integer> starts = new ConcurrentHashMap<Integer, Integer>();
            starts.put(1, size);
            repository.insertDownloadTasks(link(app), size, app.apkSize, app.adid + ".apk", starts, item, null, "0");
        } else {
            repository.insertDownloadTask(link(app), size, size, app.adid + ".apk", item, null);
        }
    }

    private JZAD30ViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JZAD30ViewActivity.class).putExtra("fromView", "26");
        return Robolectric.buildActivity(JZAD30ViewActivity.class, intent).setup().get();
    }

    private static ExpandableListAdapter adapter(JZAD30ViewActivity activity) {
        return ((ExpandableListView) activity.findViewById(R.id.jzad_30_2_DownList)).getExpandableListAdapter();
    }

    private static List<String> groups(JZAD30ViewActivity activity) {
        List<String> titles = new ArrayList<String>();
        ExpandableListAdapter adapter = adapter(activity);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            titles.add(text(adapter.getGroupView(i, true, null, null), R.id.jzad_30_2_DownTitleText));
        }
        return titles;
    }

    static View row(JZAD30ViewActivity activity, int group) {
        return adapter(activity).getChildView(group, 0, true, null, null);
    }

    static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject lastClickReport(ShopServer server) throws Exception {
        List<JSONObject> reports = server.received("clickRpt.do");
        return reports.get(reports.size() - 1).getJSONArray("c").getJSONObject(0);
    }

    @Test
    public void theRecordsShowInTheirGroupsAndEachRowsButtonsDoTheirJob() throws Exception {
        JZAD30ViewActivity activity = open();
        assertEquals("下载管理", text(activity.getWindow().getDecorView(), R.id.jzad_30_TitleText));
        assertEquals(Arrays.asList("下载中（1）", "未安装（1）", "已安装（1）"), groups(activity));
        View downloading = row(activity, 0);
        assertEquals(Arrays.asList("围棋", "200KB", "4KB", "4KB", "继续", View.VISIBLE, View.VISIBLE),
                Arrays.asList(text(downloading, R.id.jzad_30_appname), text(downloading, R.id.jzad_30_slogan),
                        text(row(activity, 1), R.id.jzad_30_slogan), text(row(activity, 2), R.id.jzad_30_slogan),
                        text(downloading, R.id.jzad_30_2_ButtonDown),
                        downloading.findViewById(R.id.jzad_30_mBar2).getVisibility(),
                        downloading.findViewById(R.id.jzad_30_2_ButtonCancel).getVisibility()));

        // install: the installer for the file, with the request code adid + "26"
        row(activity, 1).findViewById(R.id.jzad_30_2_ButtonSetup).performClick();
        ShadowActivity.IntentForResult installer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Arrays.asList(Intent.ACTION_VIEW, new File(new AppShopHelper().getDownloadDir(), "202.apk").getPath(), 20226),
                Arrays.asList(installer.intent.getAction(), installer.intent.getData().getPath(), installer.requestCode));

        // open: the app's launcher, and a report of it
        row(activity, 2).findViewById(R.id.jzad_30_2_ButtonOpen).performClick();
        assertEquals(installed.packageName, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        waitFor(() -> server.received("clickRpt.do").size() == 1);
        assertEquals(Arrays.asList("11", "3", "203"), Arrays.asList(lastClickReport(server).getString("clicktype"),
                lastClickReport(server).getString("clickstatus"), lastClickReport(server).getString("adid")));

        // uninstall: the system's uninstaller for the package
        row(activity, 2).findViewById(R.id.jzad_30_2_ButtonXiezai).performClick();
        ShadowActivity.IntentForResult uninstaller = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Arrays.asList(Intent.ACTION_DELETE, "package:" + installed.packageName, 20326),
                Arrays.asList(uninstaller.intent.getAction(), uninstaller.intent.getDataString(), uninstaller.requestCode));

        // a row opens the detail ("1111")
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.jzad_30_2_DownList);
        list.performItemClick(row(activity, 1), 3, 0);
        assertEquals(JZADDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("1111", "202"), Arrays.asList(AdState.getInstance().currentState, AdState.getInstance().appInfo.getAdId()));

        // delete, when confirmed: the record goes
        row(activity, 1).findViewById(R.id.jzad_30_2_ButtonDel).performClick();
        confirm();
        assertEquals(Arrays.asList("下载中（1）", "已安装（1）"), groups(activity));
        assertFalse(repository.loadDownloads().containsKey("10"));
    }

    @Test
    public void anAppWhoseIdMakesNoIntRequestCodeStillInstallsAndUninstalls() throws Exception {
        repository.deleteDownload(link(downloaded));
        repository.deleteDownload(link(installed));
        ShopServer.App big = app("123456789", "五子棋");
        record(big, big.apkSize);
        JZAD30ViewActivity activity = open();
        row(activity, 1).findViewById(R.id.jzad_30_2_ButtonSetup).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        repository.markSetupFinished(big.packageName, 2);
        activity = open();
        row(activity, 1).findViewById(R.id.jzad_30_2_ButtonXiezai).performClick();
        assertEquals(Intent.ACTION_DELETE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void onADenseScreenTheListIsAsTallAsItsRows() throws Exception {
        JZAD30ViewActivity activity = open();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.jzad_30_2_DownList);
        IntSupplier rows = () -> {
            int height = 0;
            for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
                View group = list.getExpandableListAdapter().getGroupView(i, true, null, list);
                group.measure(0, 0);
                height += group.getMeasuredHeight();
                for (int j = 0; j < list.getExpandableListAdapter().getChildrenCount(i); j++) {
                    View child = list.getExpandableListAdapter().getChildView(i, j, true, null, list);
                    child.measure(0, 0);
                    height += list.getDividerHeight() + child.getMeasuredHeight();
                }
            }
            return height;
        };
        assertEquals(rows.getAsInt(), list.getLayoutParams().height);
        // the installer's result refreshes the list
        row(activity, 1).findViewById(R.id.jzad_30_2_ButtonSetup).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows.getAsInt(), list.getLayoutParams().height);
    }

    @Test
    public void cancellingADownloadRemovesItsRecordAndReportsIt() throws Exception {
        JZAD30ViewActivity activity = open();
        row(activity, 0).findViewById(R.id.jzad_30_2_ButtonCancel).performClick();
        confirm();
        assertEquals(Arrays.asList("未安装（1）", "已安装（1）"), groups(activity));
        assertFalse(repository.loadDownloads().containsKey("00"));
        waitFor(() -> server.received("clickRpt.do").size() == 1);
        assertEquals(Arrays.asList("11", "5", "201"), Arrays.asList(lastClickReport(server).getString("clicktype"),
                lastClickReport(server).getString("clickstatus"), lastClickReport(server).getString("adid")));
    }

    @Test
    public void aStoppedDownloadGoesOnPausesAndEndsInTheInstallerWhoseResultRedrawsTheGroups() throws Exception {
        server.apkPieceDelay = 20;
        JZAD30ViewActivity activity = open();
        View row = row(activity, 0);
        JZADButton button = (JZADButton) row.findViewById(R.id.jzad_30_2_ButtonDown);
        JZADProgressBar bar = (JZADProgressBar) row.findViewById(R.id.jzad_30_mBar2);
        File apk = new File(new AppShopHelper().getDownloadDir(), "201.apk");
        button.performClick();
        long clicked = System.currentTimeMillis();
        assertEquals("暂停", String.valueOf(button.getText()));
        waitFor(() -> apk.length() > 60 * 1024);
        button.performClick();
        assertEquals(Arrays.asList("继续", "继续"), Arrays.asList(String.valueOf(button.getText()), bar.getText_label()));
        Thread.sleep(300);
        long stopped = apk.length();
        Thread.sleep(300);
        assertEquals(stopped, apk.length());

        server.apkPieceDelay = 0;
        // a second start within 2 s of the first is taken for a double click and dropped
        Thread.sleep(Math.max(0, clicked + 2100 - System.currentTimeMillis()));
        button.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult installer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(20126, installer.requestCode);
        assertEquals("bytes=" + 50 * 1024 + "-", server.ranges.get(0));
        assertTrue(Arrays.equals(ShopServer.apk(partial), Files.readAllBytes(apk.toPath())));
        waitFor(() -> !repository.loadDownloads().containsKey("00"));
        shadowOf(activity).receiveResult(installer.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("未安装（2）", "已安装（1）"), groups(activity));
    }
}
