package com.dorlevel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.dataprovider.GlobalVariables;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.softphone.ConnectionService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import czserver.CzServer;

/** The network receiver and the background service: config, take_cash, install record and the callback contact. */
@RunWith(RobolectricTestRunner.class)
public class CzCoreServiceTest {

    /** The phone's contacts: names by raw contact id, and the numbers written. */
    public static class Contacts extends ContentProvider {
        static final Map<Long, String> names = new LinkedHashMap<>();
        static final List<String> numbers = new ArrayList<>();
        static long next;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "display_name" });
            for (Map.Entry<Long, String> e : names.entrySet()) {
                if (e.getValue().equals(args[0])) {
                    cursor.addRow(new Object[] { e.getKey(), e.getValue() });
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
                return ContentUris.withAppendedId(uri, ++next);
            }
            if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
                numbers.add(values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
            } else {
                names.put(values.getAsLong("raw_contact_id"), values.getAsString("data1"));
            }
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            numbers.clear();
            return names.values().remove(args[0]) ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private Application app;
    private CzServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Contacts.names.clear();
        Contacts.numbers.clear();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        server = new CzServer();
        HttpRequest.SERVER_URL = server.start();
        HttpRequest.ADMIN_URL = HttpRequest.SERVER_URL;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private boolean sent(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** the services the platform reports running */
    private void running(Class<?> service) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, service);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(info));
    }

    @Test
    public void networkChangeSetsModeStartsServicesAndTellsTheApp() {
        running(ConnectionService.class);
        GlobalVariables.netmode = -1;
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(manager).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, GlobalVariables.netmode);
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(ConnectionService.class.getName()));
        assertTrue(started.toString(), started.contains(CzCoreService.class.getName()));
        assertTrue(sent("action_net_change"));

        // with the core service running it is not started again
        running(CzCoreService.class);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
            assertEquals(ConnectionService.class.getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void storesConfigAndTakeCashReportsInstallAndWritesCallbackContact() throws Exception {
        server.bootini = new JSONObject().put("isDisplayNum", "0").put("display_num_name", "Cz专线")
                .put("display_num_list", new JSONArray().put("075512345678").put("075587654321").toString())
                .put("recharge_config", new JSONObject().put("onshow", "yes").put("url", "http://shop.example/"));
        server.takeCash = new JSONObject().put("extension_url", "http://cash.example/");
        Robolectric.buildService(CzCoreService.class).create().startCommand(0, 1);
        waitFor(() -> Contacts.numbers.size() == 2 && !CzUserConfig.getDataString(app, "take_cash").isEmpty()
                && !CzUserConfig.getDataBoolean(app, "recordinstall_no_uid", true));
        assertEquals("Cz专线", Contacts.names.values().iterator().next());
        assertTrue(Contacts.numbers.contains("075587654321"));
        assertEquals("yes", CzUserConfig.getDataString(app, "on_show_shop"));
        assertEquals("http://shop.example/", CzUserConfig.getDataString(app, "recharge_shop_url"));
        assertEquals("http://cash.example/", new JSONObject(CzUserConfig.getDataString(app, "take_cash")).getString("extension_url"));
        assertTrue(sent("action_recharge_update_shop"));
        boolean install = false;
        for (CzServer.Request request : server.requests) {
            install |= "/statistic/install".equals(request.path) && request.params.get("device_id") != null;
        }
        assertTrue(install);
    }

    private long count(String path) {
        return server.requests.stream().filter(r -> path.equals(r.path)).count();
    }

    @Test
    public void aSignedInUsersInstallIsRecordedOnce() throws Exception {
        CzUserConfig.setData(app, "jkey_user_id", "13800138000");
        Robolectric.buildService(CzCoreService.class).create().startCommand(0, 1);
        waitFor(() -> !CzUserConfig.getDataBoolean(app, "recordinstall_with_uid", true));
        Robolectric.buildService(CzCoreService.class).create().startCommand(0, 1);
        waitFor(() -> count("/config/app") == 2 && count("/admin/packconfig/extension/info") == 2);
        Thread.sleep(300);
        assertEquals(1, count("/statistic/install"));
    }

    @Test
    public void configWithPartsMissingStoresTheRest() throws Exception {
        server.bootini = new JSONObject().put("service_phone", "10086").put("love_url", "http://love.example/");
        Robolectric.buildService(CzCoreService.class).create().startCommand(0, 1);
        waitFor(() -> "http://love.example/".equals(CzUserConfig.getDataString(app, "JKEY_LOVE_URL")));
        waitFor(() -> "10086".equals(CzUserConfig.getDataString(app, "service_phone")));
        assertEquals("", CzUserConfig.getDataString(app, "recharge_shop_url"));
        assertTrue(sent("action_recharge_update_shop"));
    }

    @Test
    public void unreachableServerWritesTheContactOnlyIfMissingAndSwitchedOn() throws Exception {
        server.stop();
        CzUserConfig.setData(app, "call_back_name", "Cz专线");
        CzUserConfig.setData(app, "call_back_list", new JSONArray().put("075512345678").toString());
        CzUserConfig.setData(app, "call_back_switch", false);
        Robolectric.buildService(CzCoreService.class).create().startCommand(0, 1);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        assertTrue(Contacts.names.isEmpty());
        CzUserConfig.setData(app, "call_back_switch", true);
        Robolectric.buildService(CzCoreService.class).create().startCommand(0, 1);
        waitFor(() -> Contacts.names.containsValue("Cz专线") && Contacts.numbers.contains("075512345678"));
    }
}
