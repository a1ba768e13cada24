package com.quadalor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.brasanix.DfineAction;
import com.quadalor.msg.KcNoticeBroadcastReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kcserver.KcServer;

@RunWith(RobolectricTestRunner.class)
public class KcCoreServiceTest {

    /** The phone's contacts: 张三 with two numbers, Bob Lee with one. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[] { "data1" });
                if ("张三".equals(args[0])) {
                    phones.addRow(new Object[] { "138 0013 8000" });
                    phones.addRow(new Object[] { "+86 139-0000-1111" });
                } else if ("Bob Lee".equals(args[0])) {
                    phones.addRow(new Object[] { "10086" });
                }
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number" });
            contacts.addRow(new Object[] { 1, "张三", 1 });
            contacts.addRow(new Object[] { 2, "Bob Lee", 1 });
            contacts.addRow(new Object[] { 3, "No Number", 0 });
            return contacts;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;
    private KcServer server;
    private final List<ServiceController<KcCoreService>> services = new ArrayList<ServiceController<KcCoreService>>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // the service's push link goes to the stand-in
        server = new KcServer(0, 0);
        DfineAction.uri_prefix = server.url();
        Resource.SOCKET_HOST = "127.0.0.1";
        Resource.SOCKET_PORT = server.tcpPort();
    }

    @After
    public void tearDown() throws Exception {
        for (ServiceController<KcCoreService> service : services) {
            service.destroy();
        }
        server.stop();
    }

    private KcCoreService start(Intent intent) {
        services.add(Robolectric.buildService(KcCoreService.class, intent).create().startCommand(0, 1));
        return services.get(services.size() - 1).get();
    }

    private KcCoreService start(String action) {
        return start(new Intent(app, KcCoreService.class).putExtra("action", action));
    }

    private boolean broadcastSent(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private int callRecordRows() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("kc2011b.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT * FROM kccallrecord", null)) {
            return c.getCount();
        } finally {
            db.close();
        }
    }

    private static KcCallLogItem call(String number, long time) {
        KcCallLogItem item = new KcCallLogItem();
        item.callName = "n" + number;
        item.callNumber = number;
        item.calltimestamp = time;
        item.calltimelength = "30";
        item.ctype = "2";
        item.directCall = 1;
        return item;
    }

    @Test
    public void bootStartsTheServiceWhichLoadsContactsWithKeypadFields() {
        new KcTurnOnDeviceReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KcCoreService.class.getName(), started.getComponent().getClassName());
        start(started);

        assertEquals(2, KcCoreService.CONTACTLIST.size());
        assertEquals(KcCoreService.CONTACTLIST, KcCoreService.ACTIVITY_CONTACTLIST);
        KcContactItem bob = KcCoreService.CONTACTLIST.get(0);
        assertEquals("BobLee", bob.mContactPY);
        assertEquals("BL", bob.mContactFirstUpper);
        assertEquals("B", bob.mContactFirstLetter);
        assertEquals("25", bob.mContactFirstUpperToNumber);
        assertEquals("10086", bob.mContactPhoneNumber);

        KcContactItem zhang = KcCoreService.CONTACTLIST.get(1);
        assertEquals("张三", zhang.mContactName);
        assertEquals("ZhangSan", zhang.mContactPY);
        assertEquals("94264726", zhang.mContactPYToNumber);
        assertEquals("ZS", zhang.mContactFirstUpper);
        assertEquals("97", zhang.mContactFirstUpperToNumber);
        assertEquals("Z", zhang.mContactFirstLetter);
        assertTrue(zhang.phoneNumList.containsAll(Arrays.asList("13800138000", "13900001111")));
        assertEquals(2, zhang.localNameList.size());
        assertEquals(3, KcCoreService.allContactsPhone.size());
        assertTrue(broadcastSent(DfineAction.CURRENT_LOGD_CONTACTLISTACTION));
        assertTrue(broadcastSent(DfineAction.REFERSHLISTACTION));
    }

    @Test
    public void callLogsAreStoredGroupedByNumberNewestFirstAndDeletedPerNumber() {
        start((String) null);
        KcCoreService.addCallLog(app, call("13800138000", 1000));
        KcCoreService.addCallLog(app, call("10086", 1500));
        KcCoreService.addCallLog(app, call("13800138000", 2000));
        assertEquals(3, callRecordRows());

        // the list screens reload it from kccallrecord
        KcCoreService.callLogs.clear();
        start("com.kc.logic.loadcalllog");
        assertEquals(2, KcCoreService.callLogViewList.size());
        KcCallLogListItem first = KcCoreService.callLogViewList.get(0);
        assertEquals("13800138000", first.getFirst().callNumber);
        assertEquals(2000, first.getFirst().calltimestamp);
        assertEquals(1, first.getFirst().directCall);
        assertEquals(1000, first.getChilds().get(1).calltimestamp);
        assertEquals("10086", KcCoreService.callLogViewList.get(1).getFirst().callNumber);

        KcCoreService.delCallLog(app, "13800138000");
        assertEquals(1, callRecordRows());
        assertEquals(1, KcCoreService.callLogViewList.size());
        assertEquals("10086", KcCoreService.callLogViewList.get(0).getFirst().callNumber);
    }

    @Test
    public void pushedNoticesAreStoredMarkedReadAndDeleted() {
        start((String) null);
        Intent push = new Intent(app, KcNoticeBroadcastReceiver.class)
                .putExtra("display_type", "msgcenter").putExtra("push_id", "p1")
                .putExtra("messagetitle", "标题").putExtra("messagebody", "内容");
        new KcNoticeBroadcastReceiver().onReceive(app, push);
        assertEquals(1, KcCoreService.noticeViewList.size());
        assertEquals("0", KcCoreService.noticeViewList.get(0).messagetype);
        assertTrue(broadcastSent(DfineAction.ACTION_UPDATENOTICENUM));

        KcCoreService.updateNotice(app, "p1");
        KcCoreService.noticeViewList.clear();
        start("com.kc.logic.loadnotice");
        assertEquals(1, KcCoreService.noticeViewList.size());
        assertEquals("1", KcCoreService.noticeViewList.get(0).messagetype);
        assertEquals("标题", KcCoreService.noticeViewList.get(0).messagetitle);

        KcCoreService.delNotice(app, "p1");
        start("com.kc.logic.loadnotice");
        assertEquals(0, KcCoreService.noticeViewList.size());
    }

    @Test
    public void speedTestStoresTheServerThatAnswers() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            String addr = "127.0.0.1:" + server.getLocalPort();
            KcCoreService.SpeedThread thread = new KcCoreService.SpeedThread(app, "127.0.0.1:1", addr);
            thread.start();
            thread.join();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(addr, KcUserConfig.getDataString(app, "sipAddr"));
        }
    }
}
