package com.jalmetix.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ShopServer server;
    private ApiClient api;

    @Before
    public void startServer() throws Exception {
        server = new ShopServer();
        ApiClient.SERVICE_URL = server.url();
        ApiClient.PUSH_URL = server.url();
        DownloadCache.appid = "shop1";
        DownloadCache.username = "8613800000000";
        AdState.getInstance().deviceId = "device-a";
        server.menus.add(new ShopServer.Menu("m1", "首页", "0"));
        server.menus.add(new ShopServer.Menu("s1", "精品", "m1"));
        server.menus.add(new ShopServer.Menu("s2", "游戏", "m1"));
        for (int i = 1; i <= 12; i++) {
            ShopServer.App app = new ShopServer.App("a" + i, "象棋" + i, "com.example.a" + i, "s1");
            app.category = i % 2 == 0 ? "c2" : "c1";
            server.apps.add(app);
        }
        ShopServer.App banner = new ShopServer.App("b1", "banner", "com.example.b1", "s1");
        banner.kind = "recom_banner";
        ShopServer.App recommended = new ShopServer.App("r1", "围棋", "com.example.r1", "s1");
        recommended.kind = "recom_app";
        recommended.push = true;
        server.apps.addAll(Arrays.asList(banner, recommended));
        server.categories.put("c1", "棋牌");
        server.categories.put("c2", "益智");
        server.hotKeys.addAll(Arrays.asList("象棋", "围棋"));
        api = ApiFactory.createProvider(context);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static List<String> adIds(List<AppInfo> items) {
        List<String> ids = new ArrayList<String>();
        for (AppInfo item : items) {
            ids.add(item.getAdId());
        }
        return ids;
    }

    private static AppInfo item(String adid) {
        AppInfo item = new AppInfo();
        item.setAdId(adid);
        return item;
    }

    @Test
    public void menusAndTheListOfAMenuComeInPages() throws Exception {
        AdResponse home = api.menuList(context, "1");
        assertEquals("100", home.getCode());
        assertEquals(Arrays.asList("m1", "s1", "s2"), Arrays.asList(home.getMenuList().get(0).getMenuId(),
                home.getMenuList().get(1).getMenuId(), home.getMenuList().get(2).getMenuId()));
        assertEquals("首页", home.getMenuList().get(0).getMenuName());
        assertEquals(Arrays.asList("b1"), adIds(home.getBannerList()));
        assertEquals(10, home.getAdList().size());
        assertEquals("象棋1", home.getAdList().get(0).getAppName());
        assertEquals(server.url() + "apk/a1.apk", home.getAdList().get(0).getAppLink());

        AdResponse second = api.adList(context, "s1", "2");
        assertEquals("12", second.getDataSize());
        assertEquals(Arrays.asList("a11", "a12"), adIds(second.getListItems()));
        assertEquals("shop1", server.received("getAdListByMenu.do").get(0).getJSONObject("bp").optString("appid"));
    }

    @Test
    public void aSentCommentShowsInTheDetailWithItsRelatedApps() throws Exception {
        AppInfo comment = item("a1");
        comment.setStar("4");
        comment.setContent(URLEncoder.encode("好玩", "UTF-8"));
        assertEquals("100", api.sendComment(context, comment).getCode());

        AdResponse detail = api.detail(context, item("a1"), "55");
        assertEquals("100", detail.getCode());
        assertEquals("a1", detail.getDetail().getAdId());
        assertEquals(11, detail.getConcernList().size());
        assertEquals(Arrays.asList("r1"), adIds(detail.getRecomList()));
        assertEquals("好玩", detail.getCommentList().get(0).getCommentContent());
        assertEquals("4", detail.getCommentList().get(0).getCommentStar());
        assertEquals("8613800000000", detail.getCommentList().get(0).getCommentName());
    }

    @Test
    public void favouritesAreKeptPerDevice() {
        ActionRecord add = new ActionRecord();
        add.setAdId("a3");
        add.setState("1");
        assertEquals("100", new AppShopHelper().reportAppList(context, Arrays.asList(add)).getCode());
        assertEquals(Arrays.asList("a3"), adIds(api.adStoreList(context, "1").getAdList()));

        AdState.getInstance().deviceId = "device-b";
        assertEquals("101003", api.adStoreList(context, "1").getCode());
        AdState.getInstance().deviceId = "device-a";
        add.setState("0");
        new AppShopHelper().reportAppList(context, Arrays.asList(add));
        assertEquals("101003", api.adStoreList(context, "1").getCode());
    }

    @Test
    public void hotKeysCategoriesSearchAndCategoryLists() {
        assertEquals("围棋", api.searchDFKeys(context, "1").getAdList().get(1).getKey());
        AdResponse categories = api.sortDFKeys(context, "1");
        assertEquals("c2", categories.getAdList().get(1).getKeyId());
        assertEquals("益智", categories.getAdList().get(1).getKey());

        assertEquals(Arrays.asList("a1", "a10", "a11", "a12"), adIds(api.searchList(context, "象棋1", "1").getAdList()));
        assertEquals("101003", api.searchList(context, "none", "1").getCode());
        AdResponse category = api.sortList(context, "c2", "1");
        assertEquals(Arrays.asList("a2", "a4", "a6", "a8", "a10", "a12"), adIds(category.getAdList()));
    }

    @Test
    public void reportsAndFeedbackReachTheServer() throws Exception {
        AppShopHelper helper = new AppShopHelper();
        ActionRecord click = new ActionRecord();
        click.setAdId("a1");
        click.setPlacementId("s1");
        click.setClickType("1");
        click.setClickStatus("0");
        assertEquals("100", helper.fetchPushInfo(context, Arrays.asList(click)).getCode());
        ActionRecord show = new ActionRecord();
        show.setAdId("a2");
        show.setModule("5");
        helper.requestRecords(context, Arrays.asList(show));
        ActionRecord share = new ActionRecord();
        share.setAdId("a3");
        share.setUniqueId("s9");
        helper.requestPushList(context, Arrays.asList(share));
        ActionRecord installed = new ActionRecord();
        installed.setOperType("2");
        installed.setOperAppPackageName("com.example.x");
        assertEquals("", helper.getUserSentFlag(context));
        helper.requestList(context, Arrays.asList(installed));
        ActionRecord feedback = new ActionRecord();
        feedback.setContent("更多游戏");
        feedback.setContact("qq 1");
        assertEquals("100", helper.reportPushList(context, Arrays.asList(feedback)).getCode());

        JSONObject clicked = server.received("clickRpt.do").get(0).getJSONArray("c").getJSONObject(0);
        assertEquals("a1", clicked.getString("adid"));
        assertEquals("s1", clicked.getString("menuid"));
        assertEquals("5", server.received("showRpt.do").get(0).getJSONArray("s").getJSONObject(0).getString("showtype"));
        assertEquals("s9", server.received("addShare.do").get(0).getJSONArray("sh").getJSONObject(0).getString("shareid"));
        assertEquals("com.example.x", server.received("termoptRpt2.do").get(0).getJSONArray("u").getJSONObject(0).getString("apppackname"));
        assertEquals("1", helper.getUserSentFlag(context));
        assertEquals(URLEncoder.encode("更多游戏", "UTF-8"), server.received("addFeedback.do").get(0).getString("suggcontent"));
    }

    @Test
    public void pushRuleAndPushAds() {
        server.pushStart = 9;
        AdResponse rule = api.pushConfig(context);
        assertEquals(9, rule.getAdItem().getStart());
        assertEquals(3600000L, rule.getAdItem().getGaping());
        AdResponse ads = api.pushAD(context);
        assertEquals(Arrays.asList("r1"), adIds(ads.getAdList()));
        assertEquals(22, ads.getAdList().get(0).getEnd());
    }

    @Test
    public void aRequestWithoutServerGivesTheNoNetworkCode() {
        server.stop();
        AdResponse response = api.menuList(context, "1");
        assertEquals("201001", response.getCode());
        assertEquals("201001", new AppShopHelper().fetchPushInfo(context, new ArrayList()).getCode());
    }
}
