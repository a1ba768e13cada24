package com.brasanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brasanix.contacts.KcContactDetailsActivity;
import com.brasanix.contacts.KcContactsCollectionActivity;
import com.brasanix.contacts.KcContactsListActivity;
import com.brasanix.contacts.KcOftenContactsActivity;
import com.brasanix.phone.KcCallScreenActivity;
import com.brasanix.view.KcCallLogDetailsActivity;
import com.brasanix.view.KcDialActivity;
import com.brasanix.view.adapter.KcContactListAdapter;
import com.brasanix.wldh.R;
import com.gl.softphone.IncallActivity;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcContactItem;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The dial, contacts and often tabs and the call log, with KC2011 hosting them, over a contacts provider. */
@RunWith(RobolectricTestRunner.class)
public class KcDialContactsTest {

    /** The phone's contacts, their numbers by name, and the number lookup. */
    public static class Contacts extends ContentProvider {
        static final Map<String, String[]> PEOPLE = new LinkedHashMap<String, String[]>();
        static {
            PEOPLE.put("张三", new String[] { "13800138000", "13900001111" });
            PEOPLE.put("Jim Mo", new String[] { "10010" });
            PEOPLE.put("Jo Mu Al", new String[] { "10020" });
            PEOPLE.put("Al Jo Mu", new String[] { "10030" });
            PEOPLE.put("Kolm", new String[] { "10040" });
            PEOPLE.put("Ako", new String[] { "10050" });
            PEOPLE.put("Zed", new String[] { "10056" });
            // enough rows after K for the list to scroll there
            String[] more = { "Lee", "Mia", "Ned", "Oto", "Pia", "Quin", "Rex", "Sam", "Tom", "Uma" };
            for (int i = 0; i < more.length; i++) {
                PEOPLE.put(more[i], new String[] { "2000" + i });
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<String> path = uri.getPathSegments();
            if (path.get(0).equals("data")) {
                MatrixCursor phones = new MatrixCursor(new String[] { "data1" });
                for (String number : PEOPLE.get(args[0])) {
                    phones.addRow(new Object[] { number });
                }
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number" });
            int id = 0;
            for (Map.Entry<String, String[]> person : PEOPLE.entrySet()) {
                if (path.get(0).equals("contacts") || Arrays.asList(person.getValue()).contains(path.get(1))) {
                    contacts.addRow(new Object[] { ++id, person.getKey(), 1 });
                }
            }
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
    private KC2011 main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        KcCoreService.loadContacts(app);
        KcCoreService.loadCallLog(app);
        main = Robolectric.buildActivity(KC2011.class).setup().get();
        // Robolectric puts the indicator views in the tab host: they go to the tab bar
        ShadowTabHost host = (ShadowTabHost) shadowOf(main.getTabHost());
        for (String tag : new String[] { KC2011.DIAL, KC2011.CONTACT, KC2011.RECHARGE, KC2011.MORE }) {
            View indicator = shadowOf(host.getSpecByTag(tag)).getIndicatorAsView();
            main.getTabHost().removeView(indicator);
            main.getTabWidget().addView(indicator);
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** starts a tab's activity by the intent of its spec, inside its host */
    private static <T extends Activity> T tab(Activity host, TabHost.TabSpec spec, Class<T> cls) {
        Intent intent = shadowOf(spec).getContentAsIntent();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        shadowOf(controller.get()).setParent(host);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    private KcContactsCollectionActivity contactsTab() {
        return tab(main, ((ShadowTabHost) shadowOf(main.getTabHost())).getSpecByTag(KC2011.CONTACT),
                KcContactsCollectionActivity.class);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> cls) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    private Intent nextActivity() {
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** the call screen that was opened, by the dial setting, and the number it calls */
    private String called(Class<?> screen) {
        Intent call = nextActivity();
        assertEquals(screen.getName(), call.getComponent().getClassName());
        return call.getStringExtra("called_num");
    }

    private static List<String> names(List<KcContactItem> items) {
        List<String> names = new ArrayList<String>();
        for (KcContactItem item : items) {
            names.add(item.mContactName);
        }
        return names;
    }

    private static void waitForSearch(List<String> expected) throws InterruptedException {
        for (int i = 0; i < 500 && !names(Resource.SEARCH_LIST).equals(expected); i++) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(expected, names(Resource.SEARCH_LIST));
    }

    private static final List<String> MATCHES_56 = Arrays.asList("Jim Mo", "Jo Mu Al", "Al Jo Mu", "Kolm", "Zed");

    /** the texts that a highlight colours */
    private static List<String> highlighted(CharSequence text) {
        Spanned spanned = (Spanned) text;
        List<String> parts = new ArrayList<String>();
        for (ForegroundColorSpan span : spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)) {
            parts.add(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
        }
        return parts;
    }

    private static KcCallLogItem call(String name, String number, String type, long time) {
        KcCallLogItem item = new KcCallLogItem();
        item.callName = name;
        item.callNumber = number;
        item.ctype = type;
        item.calltimestamp = time;
        item.calltimelength = "60";
        return item;
    }

    private boolean tabBarShown() {
        return main.findViewById(R.id.tab_call_layout).getVisibility() == View.GONE
                && main.getTabWidget().getChildTabViewAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void t9MatchesExactInitialsThenInitialsByPositionThenPinyinThenNumber() throws Exception {
        Resource.SEARCH_LIST.clear();
        new KcContactListAdapter(app, true).getFilter().filter("56");
        // Ako's pinyin holds 56 but its initials no 5
        waitForSearch(MATCHES_56);
        int[] kinds = { 0, 1, 1, 2, 3 };
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], Resource.SEARCH_LIST.get(i).mIndex);
        }
    }

    @Test
    public void formatHtmlHighlightsTheMatchedLetters() {
        assertEquals(Arrays.asList("J", "M"), highlighted(KcUtil.formatHtml("AJM", "AlJoMu", "56", "256", 1)));
        assertEquals(Arrays.asList("Zh"), highlighted(KcUtil.formatHtml("ZhangSan", null, "94", "94264726", 2)));
        assertEquals(Arrays.asList("0013"), highlighted(KcUtil.formatHtml("13800138000", null, "0013", null, 3)));
    }

    @Test
    public void dialTabTypingShowsMatchesSwapsTheTabBarAndCalls() throws Exception {
        KcDialActivity dial = tab(main, ((ShadowTabHost) shadowOf(main.getTabHost())).getSpecByTag(KC2011.DIAL),
                KcDialActivity.class);
        TextView number = (TextView) dial.findViewById(R.id.PhoneNumberView);
        ListView list = (ListView) dial.findViewById(R.id.calllog_list);
        dial.findViewById(R.id.five).performClick();
        dial.findViewById(R.id.six).performClick();
        assertEquals("56", number.getText().toString());
        assertFalse(tabBarShown());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_call_layout).getVisibility());
        waitForSearch(MATCHES_56);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Jim Mo", ((TextView) row.findViewById(R.id.search_name_textview)).getText().toString());
        assertEquals(Arrays.asList("J", "M"), highlighted(((TextView) row.findViewById(R.id.search_namepy_textview)).getText()));

        // the call bar's button calls the typed number, back by default
        main.findViewById(R.id.tab_call_image_button).performClick();
        assertEquals("56", called(KcCallScreenActivity.class));
        // a match calls its contact, directly when so set
        KcUserConfig.setData(app, "userDialValue", false);
        row.performClick();
        assertEquals("10010", called(IncallActivity.class));

        dial.findViewById(R.id.DeleteCharacterButton).performClick();
        assertEquals("5", number.getText().toString());
        dial.findViewById(R.id.DeleteCharacterButton).performLongClick();
        assertEquals("", number.getText().toString());
        assertTrue(tabBarShown());
        assertEquals(0, list.getAdapter().getCount());

        // reselecting the tab hides and shows the keypad
        dial.onTabReselect(null);
        assertEquals(View.GONE, dial.findViewById(R.id.dialpad).getVisibility());
        dial.onTabReselect(null);
        assertEquals(View.VISIBLE, dial.findViewById(R.id.dialpad).getVisibility());
    }

    @Test
    public void dialTabTakesItsNumberAndTipsFromBroadcasts() {
        KcDialActivity dial = tab(main, ((ShadowTabHost) shadowOf(main.getTabHost())).getSpecByTag(KC2011.DIAL),
                KcDialActivity.class);
        TextView number = (TextView) dial.findViewById(R.id.PhoneNumberView);
        app.sendBroadcast(new Intent("com.sangcall.action.setcallphone").putExtra("callNumber", "4000000000"));
        idle();
        assertEquals("4000000000", number.getText().toString());
        dial.findViewById(R.id.one).performClick();
        assertEquals("40000000001", number.getText().toString());
        app.sendBroadcast(new Intent(DfineAction.ACTION_DIAL_EDITTEXT_SETNULL));
        idle();
        assertEquals("", number.getText().toString());

        Resource.tips_diaList.clear();
        Resource.tips_diaList.addAll(Arrays.asList("充值送话费", "邀请好友"));
        app.sendBroadcast(new Intent(DfineAction.ACTION_UPDATEDIATIPSCONTENT));
        idle();
        View tips = dial.findViewById(R.id.tipsDiaLayout);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("充值送话费", ((TextView) dial.findViewById(R.id.tipsDiaContent)).getText().toString());
        tips.performClick();
        assertEquals("邀请好友", ((TextView) dial.findViewById(R.id.tipsDiaContent)).getText().toString());
        tips.performClick();
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void contactsTabListsJumpsSearchesAndOpensDetailsThatCall() throws Exception {
        KcContactsCollectionActivity contacts = contactsTab();
        TabHost.TabSpec allSpec = ((ShadowTabHost) shadowOf(contacts.getTabHost())).getSpecByTag(KcContactsCollectionActivity.CONTACTS);
        KcContactsListActivity list = tab(contacts, allSpec, KcContactsListActivity.class);
        ListView listView = list.getListView();
        // alphabetical, under the search header
        assertEquals(Arrays.asList("Ako", "Al Jo Mu", "Jim Mo", "Jo Mu Al", "Kolm", "Lee", "Mia", "Ned", "Oto", "Pia",
                "Quin", "Rex", "Sam", "Tom", "Uma", "Zed", "张三"), names(KcCoreService.CONTACTLIST));
        assertEquals(18, listView.getAdapter().getCount());

        // the A-Z bar, set up after the layout: a finger down on A moves to K, and the list follows
        for (int i = 0; i < 500 && ReflectionHelpers.getField(list, "mCurrentLetterView") == null; i++) {
            idle();
            Thread.sleep(10);
        }
        View bar = list.findViewById(R.id.aazz);
        long now = SystemClock.uptimeMillis();
        int[] letters = { R.id.az02, R.id.az12 };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE };
        for (int i = 0; i < letters.length; i++) {
            Rect rect = new Rect();
            list.findViewById(letters[i]).getHitRect(rect);
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], rect.centerX(), rect.centerY(), 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("K", list.findViewById(R.id.az12).getTag());
        assertEquals(5, listView.getFirstVisiblePosition());

        // the keypad searches by digits; a match opens its details
        KcContactsListActivity.onTabContactReselect();
        assertEquals(View.GONE, main.getTabWidget().getChildTabViewAt(1).getVisibility());
        list.findViewById(R.id.DigitNineButton).performClick();
        list.findViewById(R.id.DigitSevenButton).performClick();
        waitForSearch(Arrays.asList("张三"));
        listView.performItemClick(null, 1, 1);
        Intent details = nextActivity();
        assertEquals("张三", details.getStringExtra("NAME"));
        KcContactDetailsActivity page = open(details, KcContactDetailsActivity.class);
        ViewGroup numbers = (ViewGroup) page.findViewById(R.id.numbers);
        assertEquals(2, numbers.getChildCount());
        View second = numbers.getChildAt(1);
        String secondNumber = ((TextView) second.findViewById(R.id.num_textview)).getText().toString();
        assertEquals(details.getStringArrayListExtra("LOCALS").get(1),
                ((TextView) second.findViewById(R.id.local_textview)).getText().toString());
        second.findViewById(R.id.phone_imageview).performClick();
        assertEquals(secondNumber, called(KcCallScreenActivity.class));
        second.findViewById(R.id.sms_button).performClick();
        Intent sms = nextActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + secondNumber, sms.getDataString());

        // the often tab hides the keypad's bar, the all tab brings it back; back closes the keypad first
        contacts.findViewById(R.id.contacts_coll_latesttab).performClick();
        assertEquals(1, contacts.getTabHost().getCurrentTab());
        assertTrue(contacts.findViewById(R.id.contacts_coll_latesttab).isSelected());
        assertEquals(View.VISIBLE, main.getTabWidget().getChildTabViewAt(1).getVisibility());
        contacts.findViewById(R.id.contacts_coll_alltab).performClick();
        assertEquals(View.GONE, main.getTabWidget().getChildTabViewAt(1).getVisibility());
        assertTrue(contacts.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, list.findViewById(R.id.input_keyboard).getVisibility());
        assertEquals(View.VISIBLE, main.getTabWidget().getChildTabViewAt(1).getVisibility());
        assertFalse(list.isFinishing());

        // a list that is left takes no more of the list broadcasts
        ActivityController<KcContactsListActivity> left = Robolectric.buildActivity(KcContactsListActivity.class,
                shadowOf(allSpec).getContentAsIntent());
        shadowOf(left.get()).setParent(contacts);
        left.setup();
        for (int i = 0; i < 500 && ReflectionHelpers.getField(left.get(), "mCurrentLetterView") == null; i++) {
            idle();
            Thread.sleep(10);
        }
        left.pause().stop().destroy();
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent("com.brasanix.wldh.refreshlistaction"))
                .contains(((KcBaseListActivity) left.get()).mReceiver));
    }

    @Test
    public void oftenTabListsTheEightMostCalledWithCallAndDetails() {
        for (int i = 0; i < 9; i++) {
            for (int n = 0; n <= i; n++) {
                KcCoreService.addCallLog(app, call("n" + i, "1001" + i, "2", 1000 * i + n));
            }
        }
        for (int n = 0; n < 10; n++) {
            KcCoreService.addCallLog(app, call("张三", "13800138000", "2", 20000 + n));
        }
        KcContactsCollectionActivity contacts = contactsTab();
        KcOftenContactsActivity often = tab(contacts,
                ((ShadowTabHost) shadowOf(contacts.getTabHost())).getSpecByTag(KcContactsCollectionActivity.OFTEN),
                KcOftenContactsActivity.class);
        ListView list = (ListView) often.findViewById(R.id.callslog_lstView);
        assertEquals(8, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("张三", ((TextView) first.findViewById(R.id.callslog_contactnametv)).getText().toString());
        assertEquals("n8", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.callslog_contactnametv)).getText().toString());

        first.findViewById(R.id.callslog_call).performClick();
        assertEquals("13800138000", called(KcCallScreenActivity.class));
        first.findViewById(R.id.callslog_often).performClick();
        KcContactDetailsActivity page = open(nextActivity(), KcContactDetailsActivity.class);
        ViewGroup numbers = (ViewGroup) page.findViewById(R.id.numbers);
        assertEquals(2, numbers.getChildCount());
        assertEquals("张三", ((TextView) page.findViewById(R.id.contact_name)).getText().toString());
    }

    @Test
    public void oftenTabRowReusedForAnotherContactActsOnThatContact() {
        for (int n = 0; n < 3; n++) {
            KcCoreService.addCallLog(app, call("张三", "13800138000", "2", 1000 + n));
        }
        KcCoreService.addCallLog(app, call("Jim Mo", "10010", "2", 2000));
        KcContactsCollectionActivity contacts = contactsTab();
        KcOftenContactsActivity often = tab(contacts,
                ((ShadowTabHost) shadowOf(contacts.getTabHost())).getSpecByTag(KcContactsCollectionActivity.OFTEN),
                KcOftenContactsActivity.class);
        ListView list = (ListView) often.findViewById(R.id.callslog_lstView);
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("Jim Mo", ((TextView) row.findViewById(R.id.callslog_contactnametv)).getText().toString());
        row.findViewById(R.id.callslog_call).performClick();
        assertEquals("10010", called(KcCallScreenActivity.class));
        row.findViewById(R.id.callslog_often).performClick();
        assertEquals("Jim Mo", nextActivity().getStringExtra("NAME"));
    }

    @Test
    public void callLogShowsANumberPerRowOpensItsDetailsAndDeletesOnLongPress() {
        KcCoreService.addCallLog(app, call("张三", "13800138000", "2", 1000));
        KcCoreService.addCallLog(app, call("", "10086", "3", 2000));
        KcCoreService.addCallLog(app, call("张三", "13800138000", "2", 3000));
        KcDialActivity dial = tab(main, ((ShadowTabHost) shadowOf(main.getTabHost())).getSpecByTag(KC2011.DIAL),
                KcDialActivity.class);
        ListView list = (ListView) dial.findViewById(R.id.calllog_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        TextView title = (TextView) row.findViewById(R.id.prog_list_title);
        assertEquals("张三", title.getText().toString());
        assertEquals(" (2)", ((TextView) row.findViewById(R.id.calllog_times)).getText().toString());
        assertEquals(KcCoreService.callLogViewList.get(0).getLocalName(),
                ((TextView) row.findViewById(R.id.prog_list_content_local)).getText().toString());
        assertEquals(app.getResources().getColor(R.color.calllog_tocall_color), title.getCurrentTextColor());
        assertEquals(R.drawable.tocall, shadowOf(((ImageView) row.findViewById(R.id.prog_list_icon)).getDrawable()).getCreatedFromResId());
        View missed = list.getAdapter().getView(1, null, list);
        assertEquals("10086", ((TextView) missed.findViewById(R.id.prog_list_title)).getText().toString());
        assertEquals(app.getResources().getColor(R.color.calllog_nocall_color),
                ((TextView) missed.findViewById(R.id.prog_list_title)).getCurrentTextColor());

        // a tap opens the number's calls, from which it is called back
        row.findViewById(R.id.prog_list_text).performClick();
        KcCallLogDetailsActivity details = open(nextActivity(), KcCallLogDetailsActivity.class);
        assertEquals(2, ((ListView) details.findViewById(R.id.calllog_details_lstView)).getAdapter().getCount());
        details.findViewById(R.id.calllog_info).performClick();
        assertEquals("13800138000", called(KcCallScreenActivity.class));

        // a long press deletes the pressed row
        missed.findViewById(R.id.prog_list_text).performLongClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose).clickOnItem(1);
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("13800138000", KcCoreService.callLogViewList.get(0).getFirst().callNumber);
    }

    @Test
    public void longPressCallDialsThePressedRow() {
        KcCoreService.addCallLog(app, call("张三", "13800138000", "2", 1000));
        KcCoreService.addCallLog(app, call("", "10086", "1", 2000));
        KcDialActivity dial = tab(main, ((ShadowTabHost) shadowOf(main.getTabHost())).getSpecByTag(KC2011.DIAL),
                KcDialActivity.class);
        ListView list = (ListView) dial.findViewById(R.id.calllog_list);
        list.getAdapter().getView(1, null, list).findViewById(R.id.prog_list_text).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent call = nextActivity();
        assertEquals("13800138000", call.getStringExtra("called_num"));
        assertEquals("张三", call.getStringExtra("called_name"));
    }
}
