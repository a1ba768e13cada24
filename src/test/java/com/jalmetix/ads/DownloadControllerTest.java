package com.jalmetix.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.jalmetix.common.component.JZADGallery;
import com.jalmetix.common.component.JZADProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadControllerTest {

    private ShopServer server;
    private ShopServer.App app;
    private Activity activity;
    private JZADProgressBar bar;
    private AdItemParams task;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        ApiClient.SERVICE_URL = server.url();
        app = new ShopServer.App("101", "chess", "com.example.chess", "s1");
        app.apkSize = 300 * 1024;
        server.apps.add(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        AppInfo item = new AppInfo();
        item.setAdId("101");
        item.setAppLink(server.url() + "apk/101.apk");
        item.setAppPackageName(app.packageName);
        bar = new JZADProgressBar(activity);
        bar.setText_label("下载");
        bar.setPause(true);
        task = new AdItemParams(activity, bar, item.getAppLink(), item, "22", "5");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private void assertInstallerOpened(File apk) throws Exception {
        ShadowActivity.IntentForResult installer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, installer.intent.getAction());
        assertEquals("application/vnd.android.package-archive", installer.intent.getType());
        assertEquals(apk.getPath(), installer.intent.getData().getPath());
        assertEquals(10122, installer.requestCode);
        assertArrayEquals(ShopServer.apk(app), Files.readAllBytes(apk.toPath()));
        assertEquals("安装", bar.getText_label());
    }

    @Test
    public void aClickedDownloadRunsToTheEndAndOpensTheInstaller() throws Exception {
        DownloadController controller = new DownloadController(1);
        controller.enqueue(task);
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        File apk = new File(new AppShopHelper().getDownloadDir(), "101.apk");
        assertInstallerOpened(apk);
        // the bar's full progress opens the installer; the download thread writes the record after it
        waitFor(() -> new DataRepository(activity).loadDownloads().get("10") != null);
        List downloaded = (List) new DataRepository(activity).loadDownloads().get("10");
        assertEquals("101", ((AppInfo) downloaded.get(0)).getAdId());
        assertEquals(app.apkSize, ((AppInfo) downloaded.get(0)).getTotal());
        waitFor(() -> !server.received("clickRpt.do").isEmpty());
        assertEquals("1", server.received("clickRpt.do").get(0).getJSONArray("c").getJSONObject(0).getString("clicktype"));

        // a second click on the finished download installs at once (a slow machine may have asked for more than one range)
        int ranges = server.ranges.size();
        controller.enqueue(task);
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(ranges, server.ranges.size());
    }

    @Test
    public void aStoppedDownloadGoesOnFromTheStoredPosition() throws Exception {
        server.apkPieceDelay = 5;
        DownloadController controller = new DownloadController(1);
        DataRepository repository = new DataRepository(activity);
        File apk = new File(new AppShopHelper().getDownloadDir(), "101.apk");
        controller.enqueue(task);
        waitFor(() -> apk.length() > 20 * 1024);
        bar.setPause(false);
        waitFor(() -> {
            Integer stored = (Integer) repository.loadDownloadPositions2(task.getText()).get(1);
            return stored != null && stored > 0;
        });
        Thread.sleep(600);
        int stored = (Integer) repository.loadDownloadPositions2(task.getText()).get(1);
        assertTrue(stored < app.apkSize);

        server.apkPieceDelay = 0;
        bar.setPause(true);
        new Thread(() -> controller.startDownload(task)).start();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals("bytes=0-", server.ranges.get(0));
        assertEquals("bytes=" + stored + "-", server.ranges.get(1));
        assertInstallerOpened(apk);
    }

    @Test
    public void aBannerTurnsOnARepeatingTimerAndAOneShotTimerFiresOnce() throws Exception {
        JZADGallery gallery = new JZADGallery(activity);
        gallery.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
        AdGalleryParams banner = new AdGalleryParams();
        banner.setGallery(gallery);
        banner.setHandler(new Handler(Looper.getMainLooper()));
        banner.setStartIndex(3);
        GalleryTimer timer = new GalleryTimer(activity, "s1");
        String id = timer.setTimer(banner, 100);
        assertEquals(banner, DownloadCache.galleryParams.get(id));
        // past the last picture the gallery turns back to the first (read when seen: the timer goes on turning)
        int[] selectedAtEnd = { -1 };
        waitFor(() -> {
            if (banner.getPosition() >= 3) {
                selectedAtEnd[0] = gallery.getSelectedItemPosition();
            }
            return selectedAtEnd[0] >= 0;
        });
        assertEquals(0, selectedAtEnd[0]);
        timer.killTimer(id);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        int stopped = banner.getPosition();
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stopped, banner.getPosition());

        List<Object> fired = new CopyOnWriteArrayList<Object>();
        TimerController once = new TimerController("once", 1);
        once.setTimer(50, 1, "payload", (timerId, payload) -> fired.add(payload));
        Thread.sleep(600);
        assertEquals(new ArrayList<Object>(List.of("payload")), new ArrayList<Object>(fired));
    }
}
