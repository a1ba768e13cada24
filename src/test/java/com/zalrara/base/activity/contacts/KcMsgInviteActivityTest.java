package com.zalrara.base.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.KcDialContactsTest;
import com.brasanix.wldh.R;
import com.gl.la.AppConfig;
import com.gl.la.PrefsUtil;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcContactItem;
import com.quadalor.base.KcCoreService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;

/** The SMS invite: five contacts, the recent ones first; remove, pick more, send. */
@RunWith(RobolectricTestRunner.class)
public class KcMsgInviteActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(KcDialContactsTest.Contacts.class, ContactsContract.AUTHORITY);
        KcCoreService.loadContacts(app);
        KcCoreService.loadCallLog(app);
        PrefsUtil.putString(app, "PREFS_ID_OF_KC", "123");
    }

    static void call(Application app, String number, long time) {
        KcCallLogItem item = new KcCallLogItem();
        item.callNumber = number;
        item.calltimestamp = time;
        item.ctype = "2";
        KcCoreService.addCallLog(app, item);
    }

    static ListAdapter list(Activity screen, int id) {
        return ((ListView) screen.findViewById(id)).getAdapter();
    }

    static Intent send(Activity screen) throws InterruptedException {
        Thread.sleep(510);
        screen.findViewById(R.id.invite_send_btn).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theRecentContactsComeFirstAndOneCanBeRemovedSwappedAndInvited() throws Exception {
        call(app, "10040", 700); // five contacts called: no random fill, which may repeat one
        call(app, "10030", 800);
        call(app, "10020", 900);
        call(app, "10010", 1000);
        call(app, "99999", 2000);
        call(app, "13900001111", 3000);
        KcMsgInviteActivity screen = Robolectric.buildActivity(KcMsgInviteActivity.class).setup().get();
        ListAdapter adapter = list(screen, R.id.invite_sel_con_list);
        assertEquals(6, adapter.getCount()); // five and the add row
        assertEquals("张三", ((KcContactItem) adapter.getItem(0)).mContactName);
        assertEquals("13900001111", ((KcContactItem) adapter.getItem(0)).mContactPhoneNumber);
        assertEquals("Jim Mo", ((KcContactItem) adapter.getItem(1)).mContactName);
        assertFalse(PrefsUtil.getBoolean(app, "jkey_first_enter_invite", true));

        adapter.getView(0, null, null).findViewById(R.id.msg_invite_contact_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, adapter.getCount());
        assertEquals("确定(4人)", ((Button) screen.findViewById(R.id.invite_send_btn)).getText().toString());
        assertEquals("已选择4位好友", ((TextView) screen.findViewById(R.id.invite_sel_con_title)).getText().toString());

        adapter.getView(4, null, null).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent more = shadowOf(screen).getNextStartedActivity();
        assertEquals(KcContactsSelectActivity.class.getName(), more.getComponent().getClassName());
        assertTrue(more.getBooleanExtra("INVITECONTACT", false));
        KcContactsSelectActivity select = Robolectric.buildActivity(KcContactsSelectActivity.class, more).setup().get();
        ListView rows = (ListView) select.findViewById(R.id.contacts_select_list);
        assertEquals(4, rows.getCheckedItemCount());
        int free = 0;
        while (rows.isItemChecked(free)) {
            free++;
        }
        rows.performItemClick(null, free, free);
        select.findViewById(R.id.contacts_select_ok).performClick();
        Intent picked = shadowOf(select).getResultIntent();
        ArrayList<KcContactItem> five = picked.getParcelableArrayListExtra("SELECTCONTACTLIST");
        assertEquals(5, five.size());

        shadowOf(screen).receiveResult(more, Activity.RESULT_OK, picked);
        adapter = list(screen, R.id.invite_sel_con_list);
        assertEquals(five.get(4).mContactName, ((KcContactItem) adapter.getItem(4)).mContactName);
        StringBuilder numbers = new StringBuilder();
        for (KcContactItem item : five) {
            numbers.append(numbers.length() == 0 ? "" : ";").append(item.mContactPhoneNumber);
        }
        Intent sms = send(screen);
        assertEquals("smsto:" + numbers, sms.getDataString());
        assertEquals(AppConfig.DEFAULT_INVITE_URL + "/a123", sms.getStringExtra("sms_body"));
    }

    @Test
    public void laterVisitsPickFiveOthersAndThePickerTakesNoSixth() throws Exception {
        PrefsUtil.putBoolean(app, "jkey_first_enter_invite", false);
        PrefsUtil.putString(app, "friend_invite", "来试试 http://invite.example");
        KcMsgInviteActivity screen = Robolectric.buildActivity(KcMsgInviteActivity.class).setup().get();
        ListAdapter adapter = list(screen, R.id.invite_sel_con_list);
        HashSet<String> names = new HashSet<String>();
        for (int i = 0; i < 5; i++) {
            names.add(((KcContactItem) adapter.getItem(i)).mContactName);
        }
        assertEquals(5, names.size());
        assertEquals("来试试 http://invite.example", send(screen).getStringExtra("sms_body"));

        Intent intent = new Intent(app, KcContactsSelectActivity.class).putExtra("INVITECONTACT", true);
        KcContactsSelectActivity select = Robolectric.buildActivity(KcContactsSelectActivity.class, intent).setup().get();
        ListView rows = (ListView) select.findViewById(R.id.contacts_select_list);
        for (int i = 0; i < 6; i++) {
            rows.performItemClick(null, i, i);
        }
        assertEquals(5, rows.getCheckedItemCount());
        assertFalse(rows.isItemChecked(5));
    }

    @Test
    public void theTwinDoesTheSame() throws Exception {
        call(app, "10010", 1000);
        com.zalrara.base.activity.KcMsgInviteActivity screen =
                Robolectric.buildActivity(com.zalrara.base.activity.KcMsgInviteActivity.class).setup().get();
        ListAdapter adapter = list(screen, R.id.invite_sel_con_list);
        assertEquals("Jim Mo", ((KcContactItem) adapter.getItem(0)).mContactName);
        adapter.getView(0, null, null).findViewById(R.id.msg_invite_contact_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, adapter.getCount());
        assertEquals("已选择4位好友", ((TextView) screen.findViewById(R.id.invite_sel_con_title)).getText().toString());
        Intent sms = send(screen);
        assertEquals(4, sms.getDataString().split(";").length);
        assertEquals(AppConfig.DEFAULT_INVITE_URL + "/a123", sms.getStringExtra("sms_body"));
        adapter.getView(4, null, null).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KcContactsSelectActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
