package com.jalmetix.appshop.views;

import static com.jalmetix.appshop.views.JZADTabItemActivityTest.text;
import static com.jalmetix.appshop.views.JZADTabItemActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.jalmetix.ads.AdCache;
import com.jalmetix.ads.AdDatabaseHelper;
import com.jalmetix.ads.AdState;
import com.jalmetix.ads.ApiClient;
import com.jalmetix.ads.ApiFactory;
import com.jalmetix.ads.AppInfo;
import com.jalmetix.ads.AppShopHelper;
import com.jalmetix.ads.DataRepository;
import com.jalmetix.ads.DownloadCache;
import com.jalmetix.ads.ResourceHelper;
import com.jalmetix.common.component.JZADGallery;
import com.jalmetix.common.component.JZADProgressBar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

/** The app detail, its screenshot viewer, and the comment list and form, against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JZADDetailActivityTest {

    private ShopServer server;
    private ShopServer.App chess;
    private Activity list;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        ApiClient.SERVICE_URL = server.url();
        DownloadCache.appid = "shop1";
        AdState.getInstance().deviceId = "device-a";
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        chess = new ShopServer.App("11", "象棋", "com.example.chess", "s1");
        chess.content = "楚河汉界";
        chess.developer = "棋社";
        chess.screenshots.addAll(Arrays.asList("a.png", "b.png", "c.png"));
        server.apps.add(chess);
        server.apps.add(new ShopServer.App("12", "围棋", "com.example.go", "s1"));
        ShopServer.App recommended = new ShopServer.App("13", "五子棋", "com.example.gomoku", "s2");
        recommended.kind = "recom_app";
        server.apps.add(recommended);
        list = Robolectric.buildActivity(Activity.class).setup().get();
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    private static void network(NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void comments(int count) throws Exception {
        List<JSONObject> kept = new ArrayList<JSONObject>();
        for (int i = 0; i < count; i++) {
            kept.add(new JSONObject().put("name", "用户" + i).put("time", "2026-01-0" + (9 - i % 9) + " 10:00:00")
                    .put("star", "4").put("content", "好棋" + i));
        }
        server.comments.put("11", kept);
    }

    /** the chess app as its list row has it, opened as a row opens it ("55") */
    private Intent opening() {
        AppInfo row = null;
        for (AppInfo item : ApiFactory.createProvider(list).adList(list, "s1", "1").getListItems()) {
            row = item.getAdId().equals("11") ? item : row;
        }
        new ResourceHelper().openDetailActivity(list, row, "55");
        return shadowOf(list).getNextStartedActivity();
    }

    private JZADDetailActivity open() throws Exception {
        return Robolectric.buildActivity(JZADDetailActivity.class, opening()).setup().get();
    }

    private static JZADDetailActivity shown(JZADDetailActivity detail) throws Exception {
        waitFor(() -> detail.findViewById(R.id.jzad_30_detail_body).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDetailShowsTheServersAppItsScreenshotsCommentsAndRelatedAppsAndCachesIt() throws Exception {
        comments(6);
        JZADDetailActivity detail = shown(open());
        View root = detail.getWindow().getDecorView();
        assertEquals(Arrays.asList("象棋", "大小：4KB", 4.0f, "版本：1.0", "开发者：棋社", "楚河汉界"),
                Arrays.asList(text(root, R.id.jzad_30_TitleText), text(root, R.id.jzad_30_appsize),
                        ((RatingBar) root.findViewById(R.id.jzad_30_appstar)).getRating(), text(root, R.id.jzad_30_appversion),
                        text(root, R.id.jzad_30_appdevelop), text(root, R.id.jzad_30_content)));
        assertTrue(text(root, R.id.jzad_30_appdownloadnum).contains("100"));
        root.findViewById(R.id.jzad_30_content_control).performClick();
        assertEquals("收起", text(root, R.id.jzad_30_content_control_text));
        root.findViewById(R.id.jzad_30_content).performClick();
        assertEquals("展开", text(root, R.id.jzad_30_content_control_text));
        assertEquals(1, server.received("getAdDetail.do").size());
        assertNotNull(new DataRepository(detail).loadAdCache(AdState.getInstance().appInfo).getDetail());

        // on Wi-Fi the screenshots show at once
        GridView images = (GridView) root.findViewById(R.id.jzad_30_imageUrls);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(3, images.getAdapter().getCount());
        assertEquals(server.url() + "img/b.png", ((AppInfo) images.getAdapter().getItem(1)).getImageUrl());
        waitFor(() -> AdCache.bigImgCache.containsKey(server.url() + "img/b.png"));

        // the five newest comments, each with a line under it, then 点击此处查看更多评论
        ViewGroup comments = (ViewGroup) root.findViewById(R.id.jzad_30_2_CommentBottom);
        assertEquals(11, comments.getChildCount());
        assertEquals(Arrays.asList("用户0", "好棋0", "点击此处查看更多评论"),
                Arrays.asList(text(comments.getChildAt(0), R.id.jzad_30_appname), text(comments.getChildAt(0), R.id.jzad_30_content),
                        text(comments.getChildAt(10), R.id.jzad_30_loadmore_button)));

        // the related app (same menu) and the recommended one each open their own detail
        GridView related = (GridView) root.findViewById(R.id.jzad_30_2_ConcernGuidePages);
        GridView recommended = (GridView) root.findViewById(R.id.jzad_30_tab_content_recom_GuidePages);
        assertEquals(Arrays.asList(1, 1), Arrays.asList(related.getAdapter().getCount(), recommended.getAdapter().getCount()));
        related.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(JZADDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("88", "12"), Arrays.asList(AdState.getInstance().adType, AdState.getInstance().appInfo.getAdId()));
        recommended.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        shadowOf(detail).getNextStartedActivity();
        assertEquals(Arrays.asList("77", "13"), Arrays.asList(AdState.getInstance().adType, AdState.getInstance().appInfo.getAdId()));
    }

    @Test
    public void theDownloadBarDownloadsAndCancelAsksThenStopsTheDownloadAndDropsItsRecord() throws Exception {
        chess.apkSize = 400 * 1024;
        server.apkPieceDelay = 20;
        JZADDetailActivity detail = shown(open());
        JZADProgressBar bar = (JZADProgressBar) detail.findViewById(R.id.jzad_30_mBar);
        View cancel = detail.findViewById(R.id.jzad_30_cancelButton_layout);
        bar.performClick();
        File apk = new File(new AppShopHelper().getDownloadDir(), "11.apk");
        waitFor(() -> apk.length() > 20 * 1024 && new DataRepository(detail).loadDownloads().containsKey("00"));
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        confirm();
        assertEquals(Arrays.asList("下载", View.GONE, View.VISIBLE), Arrays.asList(bar.getText_label(), cancel.getVisibility(),
                detail.findViewById(R.id.jzad_30_shareButton_layout).getVisibility()));
        Thread.sleep(600);
        long stopped = apk.length();
        Thread.sleep(600);
        assertEquals(Arrays.asList(stopped, false), Arrays.asList(apk.length(), new DataRepository(detail).loadDownloads().containsKey("00")));
    }

    @Test
    public void aCachedDetailAsNewAsTheItemIsShownWithoutAskingTheServer() throws Exception {
        shown(open()).finish();
        chess.content = "新的介绍";
        JZADDetailActivity again = shown(open());
        assertEquals("楚河汉界", text(again.getWindow().getDecorView(), R.id.jzad_30_content));
        assertEquals(1, server.received("getAdDetail.do").size());
    }

    @Test
    public void withNoReplyTheNoDataTextShowsAndATapAsksAgain() throws Exception {
        Intent opening = opening();
        server.stop();
        JZADDetailActivity detail = Robolectric.buildActivity(JZADDetailActivity.class, opening).setup().get();
        TextView noData = (TextView) detail.findViewById(R.id.jzad_30_nodata);
        waitFor(() -> String.valueOf(noData.getText()).contains("点击屏幕尝试重新获取数据"));
        ShopServer up = new ShopServer();
        up.apps.addAll(server.apps);
        ApiClient.SERVICE_URL = up.url();
        server = up;
        detail.findViewById(R.id.jzad_30_detail_nodata_body).performClick();
        shown(detail);
        assertEquals("象棋", text(detail.getWindow().getDecorView(), R.id.jzad_30_TitleText));
    }

    @Test
    public void favouriteAndShareReachTheServer() throws Exception {
        JZADDetailActivity detail = shown(open());
        detail.findViewById(R.id.jzad_30_2_StoreButtonLayout).performClick();
        confirm();
        waitFor(() -> server.favourites.containsKey("device-a") && server.favourites.get("device-a").containsKey("11"));
        assertEquals(1, new DataRepository(detail).queryStoreStats("11").size());

        detail.findViewById(R.id.jzad_30_shareButton_layout).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Arrays.asList(Intent.ACTION_CHOOSER, 0), Arrays.asList(chooser.intent.getAction(), chooser.requestCode));
        shadowOf(detail).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        waitFor(() -> server.received("addShare.do").size() == 1);
        assertEquals("11", server.received("addShare.do").get(0).getJSONArray("sh").getJSONObject(0).getString("adid"));
    }

    @Test
    public void onASlowNetworkTheScreenshotsWaitForATapAndWithNoNetworkATapOpensTheSettings() throws Exception {
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        JZADDetailActivity detail = shown(open());
        GridView images = (GridView) detail.findViewById(R.id.jzad_30_imageUrls);
        assertEquals(Arrays.asList(View.GONE, "需要加载图片，请点击此处"), Arrays.asList(images.getVisibility(),
                text(detail.getWindow().getDecorView(), R.id.jzad_30_imageUrls_text_button)));
        detail.findViewById(R.id.jzad_30_imageUrls_text_layout).performClick();
        assertEquals(Arrays.asList(View.VISIBLE, 3), Arrays.asList(images.getVisibility(), images.getAdapter().getCount()));

        network(null);
        JZADDetailActivity offline = shown(open());
        assertEquals(View.GONE, offline.findViewById(R.id.jzad_30_imageUrls).getVisibility());
        offline.findViewById(R.id.jzad_30_imageUrls_text_layout).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(offline).getNextStartedActivity().getAction());
    }

    @Test
    public void aScreenshotOpensTheViewerAtItWithADotEachAndATapClosesIt() throws Exception {
        JZADDetailActivity detail = shown(open());
        GridView images = (GridView) detail.findViewById(R.id.jzad_30_imageUrls);
        images.performItemClick(null, 2, 2);
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertEquals("bigimg", big.getStringExtra("fromView"));
        JZAD30ViewActivity viewer = Robolectric.buildActivity(JZAD30ViewActivity.class, big).setup().get();
        JZADGallery gallery = (JZADGallery) viewer.findViewById(R.id.jzad_30_tab_content_recom_GuidePages);
        assertEquals(Arrays.asList(3, 2, 3), Arrays.asList(gallery.getAdapter().getCount(), gallery.getSelectedItemPosition(),
                ((ViewGroup) viewer.findViewById(R.id.jzad_30_tab_content_recom_ViewGroup)).getChildCount()));
        gallery.performItemClick(null, 2, 2);
        assertTrue(viewer.isFinishing());
    }
    /** 点击此处查看更多评论 on the detail, and the "comment" page it opens */
    private JZAD30ViewActivity commentList(JZADDetailActivity detail) throws Exception {
        ViewGroup comments = (ViewGroup) detail.findViewById(R.id.jzad_30_2_CommentBottom);
        comments.getChildAt(comments.getChildCount() - 1).findViewById(R.id.jzad_30_loadmore_button).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("comment", intent.getStringExtra("fromView"));
        return Robolectric.buildActivity(JZAD30ViewActivity.class, intent).setup().get();
    }

    private static ListView comments(Activity page) {
        return (ListView) page.findViewById(R.id.jzad_30_comment_list);
    }

    @Test
    public void theCommentListShowsTheAverageCountAndCommentsAndLoadsThePagesAsItScrollsToItsEnd() throws Exception {
        comments(12);
        JZAD30ViewActivity page = commentList(shown(open()));
        ListView list = comments(page);
        waitFor(() -> "12".equals(text(page.getWindow().getDecorView(), R.id.jzad_30_comment_datasize)));
        assertEquals(4.0f, ((RatingBar) page.findViewById(R.id.jzad_30_comment_averstar)).getRating(), 0.01);
        assertEquals(10, list.getAdapter().getCount() - 1);
        assertEquals("用户0", text(list.getAdapter().getView(0, null, list), R.id.jzad_30_appname));
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        scroll.onScroll(list, 0, 11, 11);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals("好棋11", text(list.getAdapter().getView(11, null, list), R.id.jzad_30_content));
        assertEquals(2, server.received("getAdCommentList.do").size());
    }

    private JZAD30ViewActivity form(Activity opener, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(opener).getNextStartedActivityForResult();
        assertEquals(Arrays.asList("reComment", requestCode), Arrays.asList(started.intent.getStringExtra("fromView"), started.requestCode));
        return Robolectric.buildActivity(JZAD30ViewActivity.class, started.intent).setup().get();
    }

    private static String submit(JZAD30ViewActivity form, float stars, String text) {
        ((RatingBar) form.findViewById(R.id.jzad_30_recomment_star)).setRating(stars);
        ((EditText) form.findViewById(R.id.jzad_30_recomment_content)).setText(text);
        form.findViewById(R.id.jzad_30_recomment_submit).performClick();
        TextView fail = (TextView) form.findViewById(R.id.jzad_30_recomment_fail_text);
        return fail.getVisibility() == View.VISIBLE ? String.valueOf(fail.getText()) : "";
    }

    @Test
    public void theFormChecksStarsAndLengthSendsTheCommentUpdatesTheCacheAndTheListAndDetailShowItsStars() throws Exception {
        comments(2);
        // one comment cached, with the average and count the server gave
        AppInfo cachedComment = new AppInfo();
        cachedComment.setAdId("11");
        cachedComment.setAverStar("3.0");
        cachedComment.setDataSize("2");
        cachedComment.setContent("ok");
        new DataRepository(list).insertComments(Arrays.asList(cachedComment));
        AppInfo app = new AppInfo();
        app.setAdId("11");
        AdState.getInstance().comment = app;
        JZAD30ViewActivity page = Robolectric.buildActivity(JZAD30ViewActivity.class,
                new Intent(list, JZAD30ViewActivity.class).putExtra("fromView", "comment")).setup().get();
        waitFor(() -> "2".equals(text(page.getWindow().getDecorView(), R.id.jzad_30_comment_datasize)));
        page.findViewById(R.id.jzad_30_comment_button).performClick();
        JZAD30ViewActivity form = form(page, 0);
        assertEquals(Arrays.asList("请给予评分", "请给予评价内容", "评论内容请在1-50个字之间"),
                Arrays.asList(submit(form, 0, "不错"), submit(form, 4, ""), submit(form, 4, new String(new char[51]).replace('\0', '好'))));
        assertEquals("", submit(form, 4, "走法很多"));
        waitFor(() -> form.isFinishing());
        JSONObject kept = server.comments.get("11").get(0);
        assertEquals(Arrays.asList("4.0", "走法很多"), Arrays.asList(kept.getString("star"), URLDecoder.decode(kept.getString("content"), "UTF-8")));
        List<AppInfo> cached = new DataRepository(page).loadByKey("11");
        assertEquals(Arrays.asList(2, "3", "3.4"), Arrays.asList(cached.size(), cached.get(0).getCount(), cached.get(0).getScore()));

        shadowOf(page).receiveResult(new Intent(page, JZAD30ViewActivity.class), Activity.RESULT_OK, null);
        ListView list = comments(page);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(Arrays.asList(3, "我", "走法很多", 4.0f), Arrays.asList(list.getAdapter().getCount() - 1,
                text(first, R.id.jzad_30_appname), text(first, R.id.jzad_30_content), ((RatingBar) first.findViewById(R.id.jzad_30_appstar)).getRating()));
        View newest = ((ViewGroup) shown(open()).findViewById(R.id.jzad_30_2_CommentBottom)).getChildAt(0);
        assertEquals(Arrays.asList("走法很多", 4.0f), Arrays.asList(text(newest, R.id.jzad_30_content), ((RatingBar) newest.findViewById(R.id.jzad_30_appstar)).getRating()));
    }

    @Test
    public void aDetailWithoutCommentsOffersTheFormAndAFailedSendKeepsTheCommentForLater() throws Exception {
        JZADDetailActivity detail = shown(open());
        ViewGroup comments = (ViewGroup) detail.findViewById(R.id.jzad_30_2_CommentBottom);
        Button say = (Button) comments.getChildAt(0).findViewById(R.id.jzad_30_loadmore_button);
        assertEquals(Arrays.asList(1, "我来说说"), Arrays.asList(comments.getChildCount(), String.valueOf(say.getText())));
        say.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        JZAD30ViewActivity form = Robolectric.buildActivity(JZAD30ViewActivity.class, intent).setup().get();
        server.stop();
        submit(form, 2, "连不上");
        waitFor(() -> form.isFinishing());
        assertEquals("评论提交失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        Cursor kept = new AdDatabaseHelper(form).getReadableDatabase().rawQuery("select adid,star,content from jzad_30_cache_recomment", null);
        assertTrue(kept.moveToFirst());
        assertEquals(Arrays.asList("11", "2.0", "连不上"), Arrays.asList(kept.getString(0), kept.getString(1), URLDecoder.decode(kept.getString(2), "UTF-8")));
        kept.close();
    }
}
