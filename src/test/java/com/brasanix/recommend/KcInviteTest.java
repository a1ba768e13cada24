package com.brasanix.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.KcDialContactsTest;
import com.brasanix.view.KcCallLogDetailsActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

/** Invites by SMS: the invite screen, the contact picker with its thank-you, the call log's recommend. */
@RunWith(RobolectricTestRunner.class)
public class KcInviteTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KcUserConfig.setData(app, "PREFS_ID_OF_KC", "1001");
        Robolectric.setupContentProvider(KcDialContactsTest.Contacts.class, ContactsContract.AUTHORITY);
        KcCoreService.loadContacts(app);
    }

    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** the SMS intent's recipients; its text ends with the user's invite code */
    private String smsTo(Intent sms) {
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").endsWith("/a1001"));
        return sms.getData().getSchemeSpecificPart();
    }

    @Test
    public void inviteScreenTextsTheNumberOrOpensThePicker() {
        KcMakeMoneyActivity invite = Robolectric.buildActivity(KcMakeMoneyActivity.class,
                new Intent(app, KcMakeMoneyActivity.class).putExtra("recNumber", "13900001111")).setup().get();
        invite.findViewById(R.id.SignInButton).performClick();
        assertEquals("13900001111", smsTo(next()));
        invite = Robolectric.buildActivity(KcMakeMoneyActivity.class).setup().get();
        invite.findViewById(R.id.SignInButton).performClick();
        assertEquals(KcContactsSelectMainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void pickerTextsTheChosenValidNumbersAndThanksOnceSent() {
        ActivityController<KcContactsSelectActivity> controller = Robolectric.buildActivity(KcContactsSelectActivity.class);
        shadowOf(controller.get()).setParent(Robolectric.buildActivity(KcContactsSelectMainActivity.class).get());
        KcContactsSelectActivity picker = controller.setup().get();
        ListView list = (ListView) picker.findViewById(android.R.id.list);
        int zhang = 0;
        while (!"张三".equals(KcCoreService.ACTIVITY_CONTACTLIST.get(zhang).mContactName)) {
            zhang++;
        }
        list.getAdapter().getView(zhang + 1, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView confirm = (TextView) picker.findViewById(R.id.confirmButton);
        assertEquals("短信邀请(1)", confirm.getText().toString());
        confirm.performClick();
        assertEquals("13800138000", smsTo(next()));
        // back without a message sent: no thanks
        controller.pause().resume();
        assertNull(ShadowDialog.getLatestDialog());

        // all: the invalid numbers are left out
        picker.findViewById(R.id.selectAllButton).performClick();
        confirm.performClick();
        assertEquals("13800138000;13900001111", smsTo(next()));
        sent();
        controller.pause().resume();
        assertEquals("您已给2个好友发送了邀请短信，对方注册成功后，将马上给您赠送话费！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void aContactPickedFromTheSearchStaysTickedInTheFullList() throws Exception {
        ActivityController<KcContactsSelectActivity> controller = Robolectric.buildActivity(KcContactsSelectActivity.class);
        shadowOf(controller.get()).setParent(Robolectric.buildActivity(KcContactsSelectMainActivity.class).get());
        KcContactsSelectActivity picker = controller.setup().get();
        ListView list = (ListView) picker.findViewById(android.R.id.list);
        EditText keyword = (EditText) picker.findViewById(R.id.cts_keyword);
        Resource.SEARCH_LIST.clear();
        keyword.setText("10020");
        for (int i = 0; i < 500 && Resource.SEARCH_LIST.size() != 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Jo Mu Al", Resource.SEARCH_LIST.get(0).mContactName);
        list.getAdapter().getView(1, null, list).performClick();
        keyword.setText("");
        int jo = KcCoreService.ACTIVITY_CONTACTLIST.indexOf(Resource.SEARCH_LIST.get(0));
        for (int i = 0; i < KcCoreService.ACTIVITY_CONTACTLIST.size(); i++) {
            assertEquals(i == jo ? View.VISIBLE : View.GONE,
                    list.getAdapter().getView(i + 1, null, list).findViewById(R.id.select_item_yes).getVisibility());
        }
    }

    /** the SMS app's sent message appears */
    private void sent() {
        shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://sms"), new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public void close() {
            }
        });
        app.getContentResolver().notifyChange(Uri.parse("content://sms"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callLogRecommendTextsTheStoredInviteOrTheDefault() {
        KcCallLogItem call = new KcCallLogItem();
        call.callNumber = "13900001111";
        call.ctype = "2";
        call.calltimestamp = System.currentTimeMillis();
        call.calltimelength = "60";
        KcCoreService.addCallLog(app, call);
        KcCallLogDetailsActivity details = Robolectric.buildActivity(KcCallLogDetailsActivity.class,
                new Intent(app, KcCallLogDetailsActivity.class).putExtra("POSITION", 0)).setup().get();
        details.findViewById(R.id.contact_details_recommand).performClick();
        assertEquals("13900001111", smsTo(next()));
        KcUserConfig.setData(app, "friend_invite", "来试试");
        details.findViewById(R.id.contact_details_recommand).performClick();
        assertEquals("来试试", next().getStringExtra("sms_body"));
    }
}
