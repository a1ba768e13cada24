package com.zalrara.base.activity.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.KcDialContactsTest;
import com.brasanix.wldh.R;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCallLogListItem;
import com.quadalor.base.KcContactItem;
import com.quadalor.base.KcCoreService;
import com.zalrara.base.activity.contacts.KcContactsDetailsActivity;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.widgets.KcCallLogManagement;
import com.zalrara.la.base.callback.LaCallScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The call-log details and the contact details, opened with the extras the call log and T9 rows give. */
@RunWith(RobolectricTestRunner.class)
public class KcDetailsScreensTest {
    Application app = RuntimeEnvironment.getApplication();
    long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(KcDialContactsTest.Contacts.class, ContactsContract.AUTHORITY);
        KcCoreService.loadContacts(app);
        KcCoreService.addCallLog(app, call("10086", now - 3000, 0));
        KcCoreService.addCallLog(app, call("13800138000", now - 2000, 0));
        KcCoreService.addCallLog(app, call("13800138000", now - 1000, 1));
        KcCallLogManagement.queryCallLogs(app);
    }

    static KcCallLogItem call(String number, long time, int directCall) {
        KcCallLogItem item = new KcCallLogItem();
        item.callNumber = number;
        item.calltimestamp = time;
        item.directCall = directCall;
        item.ctype = "2";
        return item;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** the row the list shows */
    static View row(Activity screen, int list, int position) {
        return ((ListView) screen.findViewById(list)).getChildAt(position);
    }

    /** clicks after the 500 ms double-click guard; the screen it opened */
    static Intent click(Activity screen, View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void callLogDetailsListTheCallsAndCallTextOrSaveTheNumber() throws Exception {
        KcCallLogListItem group = KcPhoneCallHistory.callLogViewList.get(0);
        // a call the server charged shows its length
        group.getChilds().get(1).callmoney = "0.10";
        group.getChilds().get(1).calltimelength = "01分05秒";
        Intent intent = new Intent(app, KcCallLogDetailsActivity.class).putExtra("CALLLOGDETAILSDATA", group);
        KcCallLogDetailsActivity screen = Robolectric.buildActivity(KcCallLogDetailsActivity.class, intent).setup().get();

        assertEquals("13800138000", ((TextView) screen.findViewById(R.id.calllog_name)).getText().toString());
        assertEquals(group.getLocalName(), ((TextView) screen.findViewById(R.id.calllog_local)).getText().toString());
        assertEquals(2, ((ListView) screen.findViewById(R.id.calllog_details_lstView)).getAdapter().getCount());
        View callback = row(screen, R.id.calllog_details_lstView, 0);
        assertTrue(text(callback, R.id.calllog_detail_time).startsWith("今天 "));
        assertEquals("回拨（呼出）接通", text(callback, R.id.calllog_detail_calltype)
                + text(callback, R.id.calllog_detail_callstate_inorout) + text(callback, R.id.calllog_detail_calltime));
        View direct = row(screen, R.id.calllog_details_lstView, 1);
        assertEquals("直拨01分05秒", text(direct, R.id.calllog_detail_calltype) + text(direct, R.id.calllog_detail_calltime));

        // the stored mode, smart, calls back without Wi-Fi
        Intent call = click(screen, screen.findViewById(R.id.btn_calllog_details_call));
        assertEquals(LaCallScreenActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13800138000", call.getStringExtra("callNumber"));
        assertEquals("smsto:13800138000", click(screen, screen.findViewById(R.id.btn_calllog_details_sms)).getDataString());
        assertEquals(Intent.ACTION_INSERT, click(screen, screen.findViewById(R.id.btn_calllog_details_add)).getAction());
    }

    @Test
    public void aT9ContactShowsTheCallsOfAllItsNumbers() {
        KcContactItem contact = new KcContactItem();
        contact.mContactName = "张三";
        contact.mContactPhoneNumber = "13800138000";
        contact.phoneNumList.add("13800138000");
        contact.phoneNumList.add("10086");
        Intent intent = new Intent(app, KcCallLogDetailsActivity.class).putExtra("contact_type", 3).putExtra("CALLLOGDETAILSDATA", contact);
        KcCallLogDetailsActivity screen = Robolectric.buildActivity(KcCallLogDetailsActivity.class, intent).setup().get();

        assertEquals("张三", ((TextView) screen.findViewById(R.id.calllog_name)).getText().toString());
        assertEquals(3, ((ListView) screen.findViewById(R.id.calllog_details_lstView)).getAdapter().getCount());
        assertEquals("直拨", text(row(screen, R.id.calllog_details_lstView, 2), R.id.calllog_detail_calltype));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_calllog_details_add).getVisibility());
    }

    @Test
    public void contactDetailsShowEachNumberWithItsPlaceToCallOrText() throws Exception {
        // from a call-log row: the contact who has the number
        Intent intent = new Intent(app, KcContactsDetailsActivity.class).putExtra("contact_type", 1)
                .putExtra("CALLLOGDETAILSDATA", KcPhoneCallHistory.callLogViewList.get(0));
        KcContactsDetailsActivity screen = Robolectric.buildActivity(KcContactsDetailsActivity.class, intent).setup().get();
        assertEquals("张三", ((TextView) screen.findViewById(R.id.contact_name)).getText().toString());
        View first = row(screen, R.id.contacts_details_numbers, 0);
        assertEquals("13800138000", text(first, R.id.kc_contact_detail_number));
        assertEquals(KcPhoneCallHistory.callLogViewList.get(0).getLocalName(), text(first, R.id.kc_contact_detail_area));
        assertEquals("移动最近", text(first, R.id.kc_contact_detail_type) + text(first, R.id.kc_contact_detail_near));
        assertEquals(Intent.ACTION_SENDTO, click(screen, first.findViewById(R.id.kc_contact_detail_itm_msg)).getAction());
        View second = row(screen, R.id.contacts_details_numbers, 1);
        assertEquals("13900001111", text(second, R.id.kc_contact_detail_number));
        assertEquals("", text(second, R.id.kc_contact_detail_near));
        assertEquals("13900001111", click(screen, second.findViewById(R.id.kc_contact_detail_itm_call)).getStringExtra("callNumber"));

        // from a T9 row: a landline has no SMS
        KcContactItem office = new KcContactItem();
        office.mContactName = "Office";
        office.phoneNumList.add("01012345678");
        office.localNameList.add("北京");
        intent = new Intent(app, KcContactsDetailsActivity.class).putExtra("contact_type", 2).putExtra("CONTACTDETAILSDATA", office);
        screen = Robolectric.buildActivity(KcContactsDetailsActivity.class, intent).setup().get();
        assertEquals(View.GONE, row(screen, R.id.contacts_details_numbers, 0).findViewById(R.id.kc_contact_detail_itm_msg).getVisibility());

        // a number that no contact has
        intent.putExtra("contact_type", 1).putExtra("CALLLOGDETAILSDATA", KcPhoneCallHistory.callLogViewList.get(1));
        screen = Robolectric.buildActivity(KcContactsDetailsActivity.class, intent).setup().get();
        assertEquals("10086", ((TextView) screen.findViewById(R.id.contact_name)).getText().toString());
    }

    @Test
    public void deletedCallsStayDeletedAfterAReload() {
        KcPhoneCallHistory.delCallLog(app, "10086");
        KcCallLogManagement.queryCallLogs(app);
        assertEquals(1, KcPhoneCallHistory.callLogViewList.size());
        KcCallLogManagement.deleteCallLogs(app);
        KcCallLogManagement.queryCallLogs(app);
        assertEquals(0, KcPhoneCallHistory.callLogViewList.size());
        KcCoreService.addCallLog(app, call("10086", now, 0));
        assertEquals(1, KcPhoneCallHistory.callLogs.size());
    }
}
