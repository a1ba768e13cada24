package com.jalmetix.appshop.views;

import static com.jalmetix.appshop.views.JZADTabItemActivityTest.text;
import static com.jalmetix.appshop.views.JZADTabItemActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.jalmetix.ads.AdState;
import com.jalmetix.ads.ApiClient;
import com.jalmetix.ads.ApiFactory;
import com.jalmetix.ads.AppInfo;
import com.jalmetix.ads.DataRepository;
import com.jalmetix.ads.DownloadCache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import shopserver.ShopServer;

/** The pages of JZAD30ViewActivity beside the downloads manager: favourites, manage, feedback, search and categories. */
@RunWith(RobolectricTestRunner.class)
public class ShopPagesTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        ApiClient.SERVICE_URL = server.url();
        DownloadCache.appid = "shop1";
        AdState.getInstance().deviceId = "device-a";
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        app("21", "象棋", "c1");
        app("22", "中国象棋", "c1");
        app("23", "斗地主", "c2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ShopServer.App app(String adid, String name, String category) {
        ShopServer.App app = new ShopServer.App(adid, name, "com.example.a" + adid, "s1");
        app.category = category;
        server.apps.add(app);
        return app;
    }

    private static JZAD30ViewActivity open(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JZAD30ViewActivity.class).putExtra("fromView", page);
        return Robolectric.buildActivity(JZAD30ViewActivity.class, intent).setup().get();
    }

    private static ListAdapter adapter(Activity activity, int list) {
        return ((android.widget.AbsListView) activity.findViewById(list)).getAdapter();
    }

    private static int rows(Activity activity, int list) {
        ListAdapter adapter = adapter(activity, list);
        View view = activity.findViewById(list);
        return adapter == null ? 0 : adapter.getCount() - (view instanceof ListView ? ((ListView) view).getFooterViewsCount() : 0);
    }

    private static String name(Activity activity, int list, int row) {
        return text(adapter(activity, list).getView(row, null, null), R.id.jzad_30_appname);
    }

    private static void click(Activity activity, int list, int row) {
        AdapterView<?> view = (AdapterView<?>) activity.findViewById(list);
        view.performItemClick(adapter(activity, list).getView(row, null, null), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String decode(JSONObject object, String key) throws Exception {
        return URLDecoder.decode(object.getString(key), "UTF-8");
    }

    @Test
    public void favouritesComeFromTheStandInOpenTheDetailAndAreDeletedThere() throws Exception {
        server.favourites.put("device-a", new LinkedHashMap<String, String>());
        server.favourites.get("device-a").put("21", "2026-01-01 00:00:00");
        server.favourites.get("device-a").put("23", "2026-01-02 00:00:00");
        JZAD30ViewActivity page = open("27");
        assertEquals("我的收藏", text(page.getWindow().getDecorView(), R.id.jzad_30_TitleText));
        waitFor(() -> rows(page, R.id.jzad_30_2_MyStoreList) == 2);
        // the newest first
        assertEquals(Arrays.asList("斗地主", "象棋"), Arrays.asList(name(page, R.id.jzad_30_2_MyStoreList, 0),
                name(page, R.id.jzad_30_2_MyStoreList, 1)));

        // a row opens the detail ("1212"); its closing redraws the list from the cache
        click(page, R.id.jzad_30_2_MyStoreList, 1);
        Intent detail = started(page);
        assertEquals(JZADDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Arrays.asList("1212", "21"), Arrays.asList(AdState.getInstance().currentState, AdState.getInstance().appInfo.getAdId()));
        ActivityController<JZADDetailActivity> shown = Robolectric.buildActivity(JZADDetailActivity.class, detail).setup();
        AppInfo added = new AppInfo();
        added.setAdId("22");
        added.setAppName("中国象棋");
        new DataRepository(page).saveStoreCache(new ArrayList<AppInfo>(Arrays.asList(added)));
        shown.pause().stop().destroy();
        assertEquals(3, rows(page, R.id.jzad_30_2_MyStoreList));
        int chess = 0;
        while (!name(page, R.id.jzad_30_2_MyStoreList, chess).equals("象棋")) {
            chess++;
        }

        // delete asks, then drops the row here and on the stand-in
        adapter(page, R.id.jzad_30_2_MyStoreList).getView(chess, null, null).findViewById(R.id.jzad_30_2_ButtonCancel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows(page, R.id.jzad_30_2_MyStoreList));
        waitFor(() -> !server.favourites.get("device-a").containsKey("21"));
        JSONObject report = server.received("adStowOperate.do").get(0);
        assertEquals(Arrays.asList("21", "0"), Arrays.asList(decode(report, "adid"), decode(report, "status")));
    }

    @Test
    public void favouritesComeInPages() throws Exception {
        server.favourites.put("device-a", new LinkedHashMap<String, String>());
        for (int i = 0; i < 12; i++) {
            app("5" + (10 + i), "棋" + i, "c3");
            server.favourites.get("device-a").put("5" + (10 + i), "2026-01-01 00:00:" + (10 + i));
        }
        JZAD30ViewActivity page = open("27");
        waitFor(() -> rows(page, R.id.jzad_30_2_MyStoreList) == 10);
        page.findViewById(R.id.jzad_30_loadmore_button).performClick();
        waitFor(() -> rows(page, R.id.jzad_30_2_MyStoreList) == 12);
    }

    @Test
    public void theManageGridOpensItsPagesAndTheSearch() throws Exception {
        JZAD30ViewActivity page = open("25");
        assertEquals(3, rows(page, R.id.jzad_30_2_ManageList));
        List<String> titles = new ArrayList<String>(), pages = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            titles.add(name(page, R.id.jzad_30_2_ManageList, i));
            click(page, R.id.jzad_30_2_ManageList, i);
            pages.add(started(page).getStringExtra("fromView"));
        }
        page.findViewById(R.id.jzad_30_TitleSearchButtonLayout).performClick();
        pages.add(started(page).getStringExtra("fromView"));
        assertEquals(Arrays.asList("下载管理", "我的收藏", "意见反馈"), titles);
        assertEquals(Arrays.asList("26", "27", "28", "29"), pages);
    }

    private static String submit(JZAD30ViewActivity page, String suggestion, String contact) {
        ((EditText) page.findViewById(R.id.jzad_30_2_MyFeedbackSuggContent)).setText(suggestion);
        ((EditText) page.findViewById(R.id.jzad_30_2_MyFeedbackLinkContent)).setText(contact);
        page.findViewById(R.id.jzad_30_2_MyFeedbackSubmit).performClick();
        return text(page.getWindow().getDecorView(), R.id.jzad_30_2_MyFeedbackFailText);
    }

    @Test
    public void feedbackShowsTheStoredHintsChecksItsFieldsAndIsSent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiFactory.createProvider(activity).menuList(activity, "1");
        JZAD30ViewActivity page = open("28");
        assertEquals(Arrays.asList("请写下您的意见", "QQ或手机"),
                Arrays.asList(String.valueOf(((TextView) page.findViewById(R.id.jzad_30_2_MyFeedbackSuggContent)).getHint()),
                        String.valueOf(((TextView) page.findViewById(R.id.jzad_30_2_MyFeedbackLinkContent)).getHint())));

        char[] long201 = new char[201];
        Arrays.fill(long201, '好');
        assertEquals(Arrays.asList("请填写联系方式", "请填写建议内容", "建议内容请在1-200个字之间"),
                Arrays.asList(submit(page, "", ""), submit(page, "", "13800000000"), submit(page, new String(long201), "13800000000")));
        assertTrue(server.received("addFeedback.do").isEmpty());

        submit(page, "多些棋类", "13800000000");
        waitFor(page::isFinishing);
        assertEquals("感谢您的反馈，我们会及时处理！", ShadowToast.getTextOfLatestToast());
        String sent = server.received("addFeedback.do").get(0).toString();
        assertTrue(sent, sent.contains(URLEncoder.encode("多些棋类", "UTF-8")) && sent.contains("13800000000"));

        JZAD30ViewActivity again = open("28");
        server.stop();
        submit(again, "多些牌类", "13800000000");
        waitFor(() -> "反馈失败".equals(text(again.getWindow().getDecorView(), R.id.jzad_30_2_MyFeedbackFailText)));
    }

    @Test
    public void searchShowsTheHotKeysAndFindsAppsByAKeyOrATypedWord() throws Exception {
        server.hotKeys.addAll(Arrays.asList("象棋", "斗地主"));
        JZAD30ViewActivity page = open("29");
        waitFor(() -> rows(page, R.id.jzad_30_2_SearchList) == 2);
        assertEquals(Arrays.asList("1. 象棋", "2. 斗地主"),
                Arrays.asList(name(page, R.id.jzad_30_2_SearchList, 0), name(page, R.id.jzad_30_2_SearchList, 1)));

        // a key: the apps whose name holds it, with download bars; the report lists their adids
        click(page, R.id.jzad_30_2_SearchList, 0);
        waitFor(() -> rows(page, R.id.jzad_30_2_SearchList) == 2 && name(page, R.id.jzad_30_2_SearchList, 1).equals("中国象棋"));
        assertTrue(adapter(page, R.id.jzad_30_2_SearchList).getView(0, null, null).findViewById(R.id.jzad_30_mBar) != null);
        assertEquals("象棋", decode(server.received("searchAds.do").get(0), "key"));
        waitFor(() -> !server.received("showRpt.do").isEmpty());
        assertEquals("21;22", decode(server.received("showRpt.do").get(0).getJSONArray("s").getJSONObject(0), "adid"));

        // a row opens the detail ("1010")
        click(page, R.id.jzad_30_2_SearchList, 1);
        assertEquals(JZADDetailActivity.class.getName(), started(page).getComponent().getClassName());
        assertEquals(Arrays.asList("1010", "22"), Arrays.asList(AdState.getInstance().currentState, AdState.getInstance().appInfo.getAdId()));

        // Back: the hot keys again
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> rows(page, R.id.jzad_30_2_SearchList) == 2 && name(page, R.id.jzad_30_2_SearchList, 0).equals("1. 象棋"));

        // a typed word and the search button; no word shows the hint
        ((EditText) page.findViewById(R.id.jzad_30_2_SearchKeywords)).setText("斗地");
        page.findViewById(R.id.jzad_30_2_SearchKeyButton).performClick();
        waitFor(() -> rows(page, R.id.jzad_30_2_SearchList) == 1 && name(page, R.id.jzad_30_2_SearchList, 0).equals("斗地主"));
        ((EditText) page.findViewById(R.id.jzad_30_2_SearchKeywords)).setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        page.findViewById(R.id.jzad_30_2_SearchKeyButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals("请输入您要查找的内容", text(page.getWindow().getDecorView(), R.id.jzad_30_nodata));
    }

    @Test
    public void searchResultsComeInPagesAndHotKeysFetchedOnceAreReadFromTheCache() throws Exception {
        server.hotKeys.add("棋");
        for (int i = 0; i < 12; i++) {
            app("3" + (10 + i), "棋" + i, "c3");
        }
        JZAD30ViewActivity first = open("29");
        waitFor(() -> rows(first, R.id.jzad_30_2_SearchList) == 1);
        JZAD30ViewActivity page = open("29");
        waitFor(() -> rows(page, R.id.jzad_30_2_SearchList) == 1);
        assertEquals(1, server.received("getDefaultKeys.do").size());
        click(page, R.id.jzad_30_2_SearchList, 0);
        waitFor(() -> rows(page, R.id.jzad_30_2_SearchList) == 10);
        page.findViewById(R.id.jzad_30_loadmore_button).performClick();
        waitFor(() -> rows(page, R.id.jzad_30_2_SearchList) == 14);
    }

    @Test
    public void categoriesOpenTheirAppsAndAreReadFromTheCacheOnceFetched() throws Exception {
        server.categories.put("c1", "棋类");
        server.categories.put("c2", "牌类");
        JZAD30ViewActivity first = open("24");
        waitFor(() -> rows(first, R.id.jzad_30_2_SortList) == 2);
        JZAD30ViewActivity page = open("24");
        waitFor(() -> rows(page, R.id.jzad_30_2_SortList) == 2);
        assertEquals(1, server.received("getNewAdCategories.do").size());
        assertEquals("棋类", name(page, R.id.jzad_30_2_SortList, 0));

        click(page, R.id.jzad_30_2_SortList, 0);
        Intent category = started(page);
        assertEquals(Arrays.asList("30", "c1", "棋类"), Arrays.asList(category.getStringExtra("fromView"),
                category.getStringExtra("keyid"), category.getStringExtra("keywords")));
        for (int i = 0; i < 10; i++) {
            app("4" + (10 + i), "棋" + i, "c1");
        }
        JZAD30ViewActivity apps = Robolectric.buildActivity(JZAD30ViewActivity.class, category).setup().get();
        waitFor(() -> rows(apps, R.id.jzad_30_2_SearchList) == 10);
        assertEquals(Arrays.asList("象棋", "中国象棋", "棋类"), Arrays.asList(name(apps, R.id.jzad_30_2_SearchList, 0),
                name(apps, R.id.jzad_30_2_SearchList, 1), text(apps.getWindow().getDecorView(), R.id.jzad_30_TitleText)));
        assertEquals("c1", decode(server.received("getCateAdList.do").get(0), "keyid"));

        apps.findViewById(R.id.jzad_30_loadmore_button).performClick();
        waitFor(() -> rows(apps, R.id.jzad_30_2_SearchList) == 12);

        click(apps, R.id.jzad_30_2_SearchList, 1);
        assertEquals(JZADDetailActivity.class.getName(), started(apps).getComponent().getClassName());
        assertEquals(Arrays.asList("1313", "22"), Arrays.asList(AdState.getInstance().currentState, AdState.getInstance().appInfo.getAdId()));
    }
}
