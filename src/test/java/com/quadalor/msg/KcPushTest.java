package com.quadalor.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brasanix.DfineAction;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.function.BooleanSupplier;

import kcserver.KcServer;

/** The push link that KcCoreService opens, against the Kc server stand-in, and each display type. */
@RunWith(RobolectricTestRunner.class)
public class KcPushTest {

    private Application app;
    private KcServer server;
    private ServiceController<KcCoreService> controller;

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void connect() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new KcServer(0, 0);
        DfineAction.uri_prefix = server.url();
        Resource.SOCKET_HOST = "127.0.0.1";
        Resource.SOCKET_PORT = server.tcpPort();
        KcUserConfig.setData(app, "PREFS_ID_OF_KC", "10001");
        KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "abc");
        controller = Robolectric.buildService(KcCoreService.class).create();
        until(() -> "sid1".equals(KcUserConfig.getDataString(app, "tcpsid")));
    }

    @After
    public void disconnect() throws Exception {
        controller.destroy();
        server.stop();
    }

    private void push(String displayType, String link) throws Exception {
        server.push(new JSONObject().put("display_type", displayType).put("msg_id", "m1").put("content", "内容")
                .put("title", "标题").put("redirect_target", link).put("button_text", "查看").put("redirect_type", "1")
                .put("push_id", "p1"));
    }

    @Test
    public void theServiceLogsInAndStoresTheSid() {
        assertTrue(Resource.isConnectPush);
        JSONObject login = server.pushLogins.get(0);
        assertEquals("10001", login.optString("uid"));
        assertEquals(KcMd5.md5("abc"), login.optString("password"));
    }

    @Test
    public void msgcenterIsAddedToTheNoticeList() throws Exception {
        KcCoreService.noticeViewList.clear();
        push("msgcenter", "");
        until(() -> KcCoreService.noticeViewList.size() == 1);
        assertEquals("p1", KcCoreService.noticeViewList.get(0).messageid);
        assertEquals("内容", KcCoreService.noticeViewList.get(0).messagebody);
    }

    @Test
    public void aPushThatArrivesInTwoPiecesIsRead() throws Exception {
        KcCoreService.noticeViewList.clear();
        server.slowLink = true;
        push("msgcenter", "");
        until(() -> KcCoreService.noticeViewList.size() == 1);
        assertEquals("内容", KcCoreService.noticeViewList.get(0).messagebody);
    }

    @Test
    public void popboxStartsTheDialogAction() throws Exception {
        push("popbox", "");
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DfineAction.ACTION_SHOW_DIALOG, dialog.getAction());
        assertEquals("标题", dialog.getStringExtra("messagetitle"));
    }

    @Test
    public void sysbroadcastNotifiesWithAnImmutablePendingIntent() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        push("sysbroadcast", "");
        until(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DfineAction.ACTION_SHOW_NOTICEACTIVITY, open.getAction());
        assertEquals("p1", open.getStringExtra("push_id"));
    }

    @Test
    public void tipsReachTheirListAndBroadcast() throws Exception {
        Resource.tips_diaList.clear();
        push("tips", "000");
        until(() -> Resource.tips_diaList.contains("内容"));
        boolean told = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            told |= DfineAction.ACTION_UPDATEDIATIPSCONTENT.equals(intent.getAction());
        }
        assertTrue(told);
    }

    @Test
    public void theServerClosesTheLink() throws Exception {
        until(() -> server.links() == 1);
        server.closeLinks();
        until(() -> server.links() == 0);
        assertFalse(Resource.isConnectPush);
    }
}
