package com.brasanix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.brasanix.service.KcUpgradeActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import kcserver.KcServer;

/** The upgrade that sysmsg announces: KC2011's dialog at the start, the settings' check, the download and installer. */
@RunWith(RobolectricTestRunner.class)
public class KcUpgradeTest {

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
        // FileProvider keeps the roots of an authority in a static cache; this test's app has new directories
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        KcUserConfig.UpgradeUrl = KcUserConfig.UpgradeInfo = KcUserConfig.UpgradeMandatory = "";
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        server.stop();
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** the server announces this upgrade in its sysmsg reply, which the service stores */
    private void announce(String mandatory) throws Exception {
        server.sysmsg.put("upgrade_url", server.url() + "/kc.apk").put("upgrade_info", "新版本7.7.0").put("upgrade_mandatory", mandatory);
        final boolean[] replied = { false };
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent reply) {
                replied[0] = true;
            }
        }, new IntentFilter("com.kc.logic.sysmsg"));
        service.get().onStartCommand(new Intent(app, KcCoreService.class).putExtra("action", "com.kc.logic.sysmsg"), 0, 1);
        until(() -> replied[0]);
    }

    private static String latestDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void announcedUpgradeShowsAtStartDownloadsAndOpensTheInstaller() throws Exception {
        announce("");
        KC2011 main = Robolectric.buildActivity(KC2011.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新版本7.7.0", latestDialogMessage());
        Dialog upgrade = ShadowDialog.getLatestDialog();
        upgrade.findViewById(R.id.positiveButton).performClick();
        assertFalse(upgrade.isShowing());

        Intent[] install = { null };
        until(() -> install[0] != null && Intent.ACTION_VIEW.equals(install[0].getAction())
                || (install[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content", install[0].getData().getScheme());
        assertEquals("com.brasanix.wldh.fileprovider", install[0].getData().getAuthority());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // file_paths: "kcupdate" on the SD card, or the private "files" when it can't be made
        String path = install[0].getData().getPath();
        File saved = path.startsWith("/kcupdate/") ? new File(Environment.getExternalStorageDirectory(), path)
                : new File(app.getFilesDir(), path.substring("/files/".length()));
        assertArrayEquals(server.apk, Files.readAllBytes(saved.toPath()));
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedUpgradeCancelledExits() throws Exception {
        announce("force");
        KC2011 main = Robolectric.buildActivity(KC2011.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsCheckShowsTheUpgradeOrSaysUpToDate() throws Exception {
        KcUpgradeActivity upgrade = Robolectric.buildActivity(KcUpgradeActivity.class).setup().get();
        upgrade.findViewById(R.id.check_upgrade).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("已是最新版本"));

        announce("");
        int dialogs = ShadowDialog.getShownDialogs().size();
        upgrade.findViewById(R.id.check_upgrade).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size()); // the progress, then the upgrade
        assertEquals("新版本7.7.0", latestDialogMessage());
    }
}
