package com.brasanix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.brasanix.DfineAction;
import com.brasanix.KC2011;
import com.brasanix.KcHtmlActivity;
import com.brasanix.ui.KcDialogActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcNoticeItem;
import com.quadalor.base.Resource;
import com.quadalor.msg.KcNoticeBroadcastReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import kcserver.KcServer;

/** The message centre, the notice page and the pushed notices' routes to their screens. */
@RunWith(RobolectricTestRunner.class)
public class KcNoticeTest {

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
        KcCoreService.noticeViewList.clear();
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        server.stop();
    }

    private static KcNoticeItem notice(String id, String title) {
        KcNoticeItem item = new KcNoticeItem();
        item.messageid = id;
        item.messagetype = "0";
        item.messagetitle = title;
        item.messagebody = title + "的内容";
        item.messagelink = "404";
        item.messagebuttontext = "去看看";
        item.messagelinktype = "in";
        return item;
    }

    /** a push as the TCP reader hands it to the receiver */
    private void push(String displayType, String link, String linkType) {
        Intent push = new Intent(app, KcNoticeBroadcastReceiver.class).putExtra("display_type", displayType)
                .putExtra("messageid", "p9").putExtra("messagebody", "新功能上线").putExtra("messagetitle", "通知")
                .putExtra("messagelink", link).putExtra("messagebuttontext", "查看").putExtra("messagelinktype", linkType)
                .putExtra("push_id", "p9");
        new KcNoticeBroadcastReceiver().onReceive(app, push);
    }

    private void assertOpens(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    private Intent feedback() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
            if ("com.kc.logic.feedback".equals(intent.getStringExtra("action"))) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void theListMarksReadAndDeletes() {
        KcCoreService.addNoticeMsg(app, notice("n1", "旧消息"));
        KcCoreService.addNoticeMsg(app, notice("n2", "新消息"));
        KcNoticeMsgActivity list = Robolectric.buildActivity(KcNoticeMsgActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.message_listView);
        View row = listView.getAdapter().getView(0, null, listView);

        row.findViewById(R.id.message_title_layout).performClick();
        assertEquals("1", KcCoreService.noticeViewList.get(0).messagetype);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(KcNoticeContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("新消息的内容", page.getStringExtra("messagebody"));
        assertEquals("n2", feedback().getStringExtra("push_id"));

        row.findViewById(R.id.message_title_layout).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, KcCoreService.noticeViewList.size());
        assertEquals("n1", KcCoreService.noticeViewList.get(0).messageid);
        assertEquals(1, listView.getAdapter().getCount());
    }

    @Test
    public void thePagesButtonSendsFeedbackAndFollowsItsLink() {
        Intent out = new Intent(app, KcNoticeContentActivity.class).putExtra("messagebody", "活动详情")
                .putExtra("messagelink", "http://www.example.com/a").putExtra("messagelinktype", "out")
                .putExtra("messagebuttontext", "打开").putExtra("push_id", "p3");
        KcNoticeContentActivity page = Robolectric.buildActivity(KcNoticeContentActivity.class, out).setup().get();
        page.findViewById(R.id.notice_buttontext).performClick();
        assertTrue(page.isFinishing());
        assertEquals("p3", feedback().getStringExtra("push_id"));
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.example.com/a", view.getDataString());
    }

    @Test
    public void aPopboxOpensTheDialogAndANotificationClickOpensThePage() {
        push("popbox", "300", "in");
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertOpens(KcDialogActivity.class, dialog);
        assertEquals("新功能上线", dialog.getStringExtra("messagebody"));

        push("sysbroadcast", "404", "in");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertNotNull(notification);
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertOpens(KcShowMsg.class, click);
        assertEquals("p9", click.getStringExtra("push_id"));
    }

    @Test
    public void aPopboxInLinkInTheBackgroundOpensTheMainOnItsTab() {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        push("popbox", "200", "in");
        KcDialogActivity dialog = Robolectric.buildActivity(KcDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        dialog.findViewById(R.id.positiveButton).performClick();
        Intent main = shadowOf(dialog).getNextStartedActivity();
        assertOpens(KC2011.class, main);
        assertEquals(2, Robolectric.buildActivity(KC2011.class, main).setup().get().getTabHost().getCurrentTab());
    }

    @Test
    public void anInLinkRoutesThroughTheMainToItsScreen() {
        Intent in = new Intent(app, KcShowMsg.class).putExtra("messagebody", "资费调整").putExtra("messagelink", "404")
                .putExtra("messagelinktype", "in").putExtra("push_id", "p4");
        KcShowMsg page = Robolectric.buildActivity(KcShowMsg.class, in).setup().get();
        page.findViewById(R.id.notice_buttontext).performClick();
        Intent main = shadowOf(page).getNextStartedActivity();
        assertOpens(KC2011.class, main);
        assertEquals("404", main.getStringExtra("messagelink"));

        KC2011 tabs = Robolectric.buildActivity(KC2011.class, main).setup().get();
        Intent html = shadowOf(tabs).getNextStartedActivity();
        assertEquals(KcHtmlActivity.class.getName(), html.getComponent().getClassName());
        assertEquals("file:///android_asset/price.html", html.getStringExtra("url"));
    }
}
