package com.dorlevel.bakcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.dataprovider.GlobalFuntion;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.widgets.ProgressDialogBar;
import com.quadalor.R;
import com.quadalor.base.KcCoreServiceRequestTest.Contacts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import czserver.CzServer;

/** The contact backup screen: counts, backup with its progress, restore, a cancelled backup and an empty address book. */
@RunWith(RobolectricTestRunner.class)
public class CzBackUpContactsActivityTest {
    private Application app;
    private CzServer server;
    private CzServer.Account account;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Contacts.empty = false;
        Contacts.written.clear();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        server = new CzServer();
        HttpRequest.SERVER_URL = server.start();
        account = server.addAccount("13800138000", "secret", 100);
        CzUserConfig.setData(app, "jkey_user_id", "13800138000");
        CzUserConfig.setData(app, "jkey_user_password", "secret");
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

    private static String text(CzBackUpContactsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** opens the screen and waits for the counts */
    private CzBackUpContactsActivity open(String local, String server) throws Exception {
        CzBackUpContactsActivity activity = Robolectric.setupActivity(CzBackUpContactsActivity.class);
        waitFor(() -> text(activity, R.id.local_contacts_num).equals(local) && text(activity, R.id.service_contacts_num).equals(server));
        return activity;
    }

    /** taps the title bar's right button and confirms */
    private static void confirm(CzBackUpContactsActivity activity) {
        activity.findViewById(R.id.cz_title_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? shadowOf((AlertDialog) dialog).getMessage().toString() : "";
    }

    @Test
    public void backsUpAndRestoresTheContacts() throws Exception {
        CzBackUpContactsActivity activity = open("3人", "0人");
        confirm(activity);
        waitFor(() -> "成功备份2个联系人".equals(message()));
        assertEquals("2人", text(activity, R.id.service_contacts_num));
        assertEquals(CzUserConfig.getDataString(app, "ContactBakTime"), text(activity, R.id.backup_or_load_time));
        assertEquals(2, account.contacts.length());

        // the phone lost its contacts: the first restore writes them back and the local count follows
        Contacts.empty = true;
        CzBackUpContactsActivity again = open("0人", "2人");
        again.findViewById(R.id.right_swicth).performClick();
        assertEquals(app.getString(R.string.bakcontact_recover_time), text(again, R.id.backup_load_time_title));
        confirm(again);
        waitFor(() -> "恢复成功，共2个联系人".equals(message()));
        boolean written = false;
        for (ContentValues values : Contacts.written) {
            written |= "张三".equals(values.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
        }
        assertTrue(written);
        assertEquals("3人", text(again, R.id.local_contacts_num));
        assertEquals(CzUserConfig.getDataString(app, "ContactRenewBakTime"), text(again, R.id.backup_or_load_time));
    }

    @Test
    public void anEmptyAddressBookIsRefusedAndACancelledBackupChangesNothing() throws Exception {
        Contacts.empty = true;
        CzBackUpContactsActivity activity = open("0人", "0人");
        confirm(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.bak_contact_null_ornot), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialogBar);

        // the request waits in the pool while the progress runs and is cancelled
        Contacts.empty = false;
        CountDownLatch hold = new CountDownLatch(1);
        for (int i = 0; i < 3; i++) {
            GlobalFuntion.fixedThreadPool.execute(() -> {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        confirm(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ProgressDialogBar bar = (ProgressDialogBar) ShadowDialog.getLatestDialog();
        assertTrue(bar.isShowing() && bar.getProgress() >= 5);
        bar.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(bar.isShowing());
        int progress = bar.getProgress();
        hold.countDown();
        waitFor(() -> CzUserConfig.getDataInt(app, "ContactServerNum") == 2);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0人", text(activity, R.id.service_contacts_num));
        assertEquals("", message());
        assertEquals(progress, bar.getProgress());
    }
}
