package com.zalrara.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brasanix.KcDialContactsTest;
import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCoreService;
import com.zalrara.base.activity.calllog.KcCallLogDetailsActivity;
import com.zalrara.base.activity.contacts.KcContactsDetailsActivity;
import com.zalrara.base.activity.login.KcBindPhoneActivity;
import com.zalrara.base.activity.me.KcAccountActivityTest;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.la.base.callback.LaCallScreenActivity;
import com.zalrara.netphone.KcMainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import czserver.CzServer;

@RunWith(RobolectricTestRunner.class)
public class KcDialFragmentTest {
    Application app = RuntimeEnvironment.getApplication();
    KcMainActivity kc;
    KcDialFragment dial;
    CzServer server = new CzServer();

    @Before
    public void setUp() throws Exception {
        HttpRequest.SERVER_URL = server.start();
        Robolectric.setupContentProvider(KcDialContactsTest.Contacts.class, ContactsContract.AUTHORITY);
        KcCoreService.loadContacts(app);
        KcCallLogItem call = new KcCallLogItem();
        call.callName = "张三";
        call.callNumber = "13800138000";
        call.ctype = "2";
        call.calltimestamp = System.currentTimeMillis();
        KcCoreService.addCallLog(app, call);
        call.callNumber = "10010";
        KcCoreService.addCallLog(app, call);
        kc = Robolectric.buildActivity(KcMainActivity.class, new Intent().putExtra("indicator", 0)).setup().get();
        dial = (KcDialFragment) kc.fragments[0];
        idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void idle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void keys(String digits) {
        int[] ids = { R.id.DigitZeroButton, R.id.DigitOneButton, R.id.DigitTwoButton, R.id.DigitThreeButton, R.id.DigitFourButton,
                R.id.DigitFiveButton, R.id.DigitSixButton, R.id.DigitSevenButton, R.id.DigitEightButton, R.id.DigitNineButton };
        for (char c : digits.toCharArray()) {
            kc.findViewById(ids[c - '0']).performClick();
        }
        idle();
    }

    String started() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** keys fill the number, the T9 list replaces the call log; hiding the pad hides the call bar; the call button calls */
    @Test
    public void keysSearchAndCall() {
        keys("138");
        assertEquals("138", KcDialFragment.mTitleTextView.getText().toString());
        assertEquals(View.GONE, kc.findViewById(R.id.calllog_list).getVisibility());
        assertTrue(KcDialFragment.adapter.getCount() > 0);
        kc.findViewById(R.id.DigitHideButton).performClick();
        idle();
        assertEquals(View.GONE, kc.findViewById(R.id.ll_mybottom).getVisibility());
        keys("00138000");
        assertEquals(View.VISIBLE, kc.findViewById(R.id.ll_mybottom).getVisibility());
        PrefsUtil.putString(app, "userDialValue", "3");
        kc.findViewById(R.id.btn_bottom_call).performClick();
        assertEquals(LaCallScreenActivity.class.getName(), started());
    }

    /** hiding the pad shows the button that opens it again */
    @Test
    public void hiddenPadCanBeOpenedAgain() {
        kc.findViewById(R.id.DigitHideButton).performClick();
        idle();
        assertEquals(View.VISIBLE, kc.findViewById(R.id.iv_keyboard_open_or_close).getVisibility());
    }

    /** clearing the number brings back the call log */
    @Test
    public void watcherSwitchesBackToCallLog() {
        keys("13");
        kc.findViewById(R.id.DigitDeleteButton).performClick();
        kc.findViewById(R.id.DigitDeleteButton).performClick();
        idle();
        assertEquals(View.VISIBLE, kc.findViewById(R.id.calllog_list).getVisibility());
        assertEquals(0, KcDialFragment.adapter.getCount());
    }

    /** 7 or 8 digits ask for an area code, other bad numbers for a right one; nothing is called */
    @Test
    public void numberChecksBeforeCall() {
        keys("1234567");
        kc.findViewById(R.id.btn_bottom_call).performClick();
        assertEquals("固定电话,请添加区号", ShadowToast.getTextOfLatestToast());
        keys("1234");
        kc.findViewById(R.id.btn_bottom_call).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** paste puts the clipboard's number on the pad */
    @Test
    public void pasteFillsNumber() {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setText("13912345678");
        kc.findViewById(R.id.btn_title_bar_copy).performClick();
        assertEquals("13912345678", KcDialFragment.mTitleTextView.getText().toString());
    }

    void click(View row, int id) throws InterruptedException {
        Thread.sleep(510);
        row.findViewById(id).performClick();
    }

    /** a call-log row calls, texts, shows details and contact details, adds a contact; long press deletes; clear all empties */
    @Test
    public void callLogRow() throws InterruptedException {
        ListView log = (ListView) kc.findViewById(R.id.calllog_list);
        View row = log.getAdapter().getView(0, null, log);
        PrefsUtil.putString(app, "userDialValue", "3");
        click(row, R.id.btn_calllog_tel);
        assertEquals(LaCallScreenActivity.class.getName(), started());
        click(row, R.id.btn_calllog_message);
        assertEquals("smsto:13800138000", shadowOf(app).getNextStartedActivity().getDataString());
        click(row, R.id.btn_calllog_more);
        assertEquals(KcCallLogDetailsActivity.class.getName(), started());
        click(row, R.id.btn_calllog_information);
        assertEquals(KcContactsDetailsActivity.class.getName(), started());
        click(row, R.id.btn_calllog_information2);
        assertEquals("13800138000", shadowOf(app).getNextStartedActivity().getStringExtra("phone"));
        row.findViewById(R.id.prog_list_text).performLongClick();
        Thread.sleep(510);
        java.util.ArrayList<View> delete = new java.util.ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(delete, "删除该记录", View.FIND_VIEWS_WITH_TEXT);
        delete.get(0).performClick();
        assertEquals(1, KcPhoneCallHistory.callLogViewList.size());
        click(kc.getWindow().getDecorView(), R.id.btn_title_bar_clear);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle();
        assertEquals(0, KcPhoneCallHistory.callLogViewList.size());
        assertEquals(View.VISIBLE, kc.findViewById(R.id.calllog_null_pro).getVisibility());
    }

    /** the dial-mode choice is stored and relabels the title button; manual shows the two call buttons */
    @Test
    public void dialModeDialog() {
        dial.showDialogCallSetting(true);
        RadioGroup modes = (RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rg_call_setting);
        modes.check(R.id.rb_call_back);
        assertEquals("3", PrefsUtil.getString(app, "userDialValue"));
        assertEquals(kc.getString(R.string.call_back), ((TextView) kc.findViewById(R.id.btn_nav_right_tv)).getText().toString());
        modes.check(R.id.rb_call_hand);
        keys("1");
        assertEquals("1", PrefsUtil.getString(app, "hand_userdialvalue"));
        assertEquals(View.VISIBLE, kc.findViewById(R.id.ll_bottom_call).getVisibility());
    }

    /** manual dial mode by the title button; signed in with balance; the number typed on the keys */
    void manualSignedIn(String number) {
        server.addAccount("13912345678", "secret", 100);
        PrefsUtil.putString(app, "PREFS_ID_OF_KC", "13912345678");
        PrefsUtil.putString(app, "PREFS_PASSWORD_OF_KC", "secret");
        kc.findViewById(R.id.btn_nav_right).performClick();
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rg_call_setting)).check(R.id.rb_call_hand);
        keys(number);
    }

    /** the callback button's call screen, once the server accepted the callback */
    LaCallScreenActivity callBack() throws InterruptedException {
        kc.findViewById(R.id.btn_bottom_call_back).performClick();
        LaCallScreenActivity screen = Robolectric.buildActivity(LaCallScreenActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView text = (TextView) screen.findViewById(R.id.calling_text);
        KcAccountActivityTest.waitFor(() -> text.getText().toString().equals(app.getString(R.string.la_call_waiting)));
        return screen;
    }

    String firstCallLogName() {
        ListView log = (ListView) kc.findViewById(R.id.calllog_list);
        return ((TextView) log.getAdapter().getView(0, null, log).findViewById(R.id.prog_list_title)).getText().toString();
    }

    /** a number of no contact is called under the number, direct and by callback (call screen, call log); a contact's number under its name */
    @Test
    public void unknownNumberCalledUnderNumber() throws Exception {
        manualSignedIn("13800138000");
        kc.findViewById(R.id.btn_bottom_call_dial).performClick();
        assertEquals("张三", shadowOf(app).getNextStartedActivity().getStringExtra("called_name"));
        for (int i = 0; i < 11; i++) {
            kc.findViewById(R.id.DigitDeleteButton).performClick();
        }
        keys("02087654321");
        kc.findViewById(R.id.btn_bottom_call_dial).performClick();
        assertEquals("", shadowOf(app).getNextStartedActivity().getStringExtra("called_name"));
        LaCallScreenActivity screen = callBack();
        assertEquals("02087654321", ((TextView) screen.findViewById(R.id.calling_name)).getText().toString());
        assertEquals("02087654321", firstCallLogName());
    }

    /** an accepted callback is in the call log, and its details show it as a callback */
    @Test
    public void callBackInCallLog() throws Exception {
        manualSignedIn("13800138000");
        callBack();
        ListView log = (ListView) kc.findViewById(R.id.calllog_list);
        click(log.getAdapter().getView(0, null, log), R.id.btn_calllog_more);
        KcCallLogDetailsActivity details = Robolectric.buildActivity(KcCallLogDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView calls = (ListView) details.findViewById(R.id.calllog_details_lstView);
        View newest = calls.getAdapter().getView(0, null, calls);
        assertEquals(kc.getString(R.string.call_back), ((TextView) newest.findViewById(R.id.calllog_detail_calltype)).getText().toString());
    }

    /** the favourable text of the dial screen's system-message reply shows on the recharge tab */
    @Test
    public void favourableOnRechargeTab() {
        server.favourable = "充100送50";
        notices();
        ((android.view.ViewGroup) kc.findViewById(R.id.indicator)).getChildAt(2).performClick();
        idle();
        assertEquals("充100送50", ((TextView) kc.findViewById(R.id.tv_content)).getText().toString());
    }

    /** logged out, the login/register banner opens the bind screen to register */
    @Test
    public void bannerOpensRegister() {
        kc.findViewById(R.id.btn_dial_obtain).performClick();
        Intent bind = shadowOf(app).getNextStartedActivity();
        assertEquals(KcBindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("reg", bind.getStringExtra("type"));
    }

    /** the dial screen asks for the system messages again and gets the notice broadcast */
    void notices() {
        final boolean[] got = { false };
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                got[0] = true;
            }
        }, new IntentFilter("action_sysmsg"));
        MessageService.getInstance().requestSystemMessages(kc);
        for (int i = 0; i < 50 && !got[0]; i++) {
            idle();
        }
        idle();
    }

    /** a notice shows once and its button opens the url in the app ("in") or the browser ("out"); a push message follows in 10 s */
    @Test
    public void systemNoticeOnce() throws Exception {
        server.systemMessages.put(new JSONObject("{id:5,title:公告,content:新功能,redirect_btn_text:看看,redirect_type:in,url:'http%3A%2F%2Fa.example%2Fn'}"));
        notices();
        Button go = (Button) dial.system_dialog.findViewById(R.id.btn_dlog_obtain);
        assertEquals("看看", go.getText().toString());
        go.performClick();
        assertEquals("http://a.example/n", shadowOf(app).getNextStartedActivity().getStringArrayExtra("AboutBusiness")[2]);
        notices();
        assertFalse(dial.system_dialog.isShowing());
        server.addAccount("13800138000", "secret", 0);
        PrefsUtil.putString(app, "PREFS_ID_OF_KC", "13800138000");
        PrefsUtil.putString(app, "PREFS_PASSWORD_OF_KC", "secret");
        server.pushMessages.put(new JSONObject("{id:7,content:推送,redirect_type:out,redirect_target:'http://b.example/o'}"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        for (int i = 0; i < 50 && !dial.system_dialog.isShowing(); i++) {
            idle();
        }
        dial.system_dialog.findViewById(R.id.btn_dlog_obtain).performClick();
        assertEquals("http://b.example/o", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("7", PrefsUtil.getString(app, "jkey_getpushmsgid"));
    }

    /** starts the dial screen again; whether it prompts */
    boolean prompts() {
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(KcMainActivity.class, new Intent().putExtra("indicator", 0)).setup();
        idle();
        return ShadowDialog.getLatestDialog() != before;
    }

    /** a newer version prompts at start as often a day as its count says, again the next day, and opens its URL; "manual" never */
    @Test
    public void upgradePromptDailyCount() {
        server.version = "9.0";
        notices();
        assertTrue(prompts());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(HttpRequest.SERVER_URL + "/apk/update-9.0.apk", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(prompts());
        PrefsUtil.putString(app, "jkey_upgrade_day", "2000-01-01");
        assertTrue(prompts());
        server.mandatory = "manual";
        notices();
        PrefsUtil.putString(app, "jkey_upgrade_day", "2000-01-01");
        assertFalse(prompts());
    }
}
