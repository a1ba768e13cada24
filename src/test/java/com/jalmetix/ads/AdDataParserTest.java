package com.jalmetix.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class AdDataParserTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AdDataParser parser = new AdDataParser();

    private static List<String> adIds(List<AppInfo> items) {
        List<String> ids = new ArrayList<String>();
        for (AppInfo item : items) {
            ids.add(item.getAdId());
        }
        return ids;
    }

    private static AppInfo asked(String adid) {
        AppInfo item = new AppInfo();
        item.setAdId(adid);
        item.setId("m7");
        return item;
    }

    @Test
    public void menuReplyGivesMenusBannersAppsAndStoresTheFeedbackHints() {
        DownloadCache.username = "8613800000000";
        String reply = "{\"code\":\"100\",\"tid\":\"t9\",\"sugghint\":\"%E6%84%8F%E8%A7%81\",\"linkhint\":\"qq\","
                + "\"p_menu\":[{\"id\":\"m1\",\"name\":\"home\",\"icon\":\"i.png\",\"p_submenu\":[{\"id\":\"s1\",\"name\":\"new\"}]}],"
                + "\"p_recom\":[{\"p_recom_type\":\"recom_banner\",\"p_recom_img\":\"big.png\",\"p_recom_content\":[{\"adid\":\"b1\",\"adclicktype\":\"2\"}]},"
                + "{\"p_recom_type\":\"recom_app\",\"p_recom_content\":[{\"adid\":\"r1\",\"appcode\":\"12\"}]}],"
                + "\"p\":[{\"adid\":\"a1\",\"appname\":\"%E8%B1%A1%E6%A3%8B\",\"slogan\":\"fun+game\"}]}";
        AdResponse response = parser.parseMenuList(context, reply);

        assertEquals("100", response.getCode());
        List<AppInfo> menus = response.getMenuList();
        assertEquals("s1", menus.get(1).getMenuId());
        assertEquals("m1", menus.get(1).getMenuParentId());
        assertEquals("i.png", menus.get(0).getMenuIcon());
        assertEquals("b1", response.getBannerList().get(0).getAdId());
        assertEquals(12L, response.getRecomList().get(0).getAppCode());
        assertEquals("象棋", response.getAdList().get(0).getAppName());
        assertEquals("fun game", response.getAdList().get(0).getSlogan());
        SharedPreferences prefs = context.getSharedPreferences("userLogin", 0);
        assertEquals("意见", prefs.getString("feedback_sugghint", null));
        assertEquals("t9", prefs.getString("tid", null));
        assertEquals("8613800000000", prefs.getString("username", null));
    }

    @Test
    public void menuAndListRepliesMarkWhatIsMissing() {
        String menus = "\"p_menu\":[{\"id\":\"m1\"}]";
        String recom = "\"p_recom\":[{\"p_recom_type\":\"recom_app\",\"p_recom_content\":[{\"adid\":\"r1\"}]}]";
        String list = "\"p\":[{\"adid\":\"a1\"}]";
        assertEquals("100", parser.parseMenuList(context, "{\"code\":\"100\"," + menus + "," + recom + "," + list + "}").getCode());
        assertEquals("200", parser.parseMenuList(context, "{\"code\":\"100\"," + menus + "," + list + "}").getCode());
        assertEquals("101003", parser.parseMenuList(context, "{\"code\":\"100\"," + menus + "," + recom + "}").getCode());
        assertEquals("101002", parser.parseMenuList(context, "{\"code\":\"100\"," + recom + "," + list + "}").getCode());

        AdResponse page = parser.parseAdList(context, null, "{\"code\":\"100\",\"datasize\":\"30\",\"pagesize\":\"10\","
                + "\"p_recom\":[{\"p_recom_type\":\"recom_banner\",\"p_recom_content\":[{\"adid\":\"b1\"}]}]," + list + "}");
        assertEquals("200", page.getCode());
        assertEquals(Arrays.asList("b1"), adIds(page.getBannerList()));
        assertEquals(Arrays.asList("a1"), adIds(page.getListItems()));
        assertEquals("101003", parser.parseAdList(context, null, "{\"code\":\"100\"," + recom + "}").getCode());
    }

    @Test
    public void aDetailWithRecommendedAppsButNoCommentsKeepsItsSuccessCode() {
        String reply = "{\"code\":\"100\",\"p\":{\"adid\":\"x1\"},\"p_recom\":[{\"adid\":\"x2\"}],\"p_comment\":[]}";
        assertEquals("100", parser.parseAdDetail(context, asked("x1"), reply).getCode());
    }

    @Test
    public void detailReplyGivesTheAppItsListsAndComments() {
        String reply = "{\"code\":\"100\",\"reqid\":\"q1\","
                + "\"p\":{\"adid\":\"x1\",\"content\":\"a%20chess%20game\",\"imageurl\":\"1.png\",\"appshare\":\"s\"},"
                + "\"p_recom\":[{\"adid\":\"x2\"}],\"p_concern\":[{\"adid\":\"x3\"}],"
                + "\"p_comment\":[{\"name\":\"%E5%BC%A0\",\"time\":\"2026-01-01\",\"star\":\"5\",\"content\":\"good\"}]}";
        AdResponse response = parser.parseAdDetail(context, asked("x1"), reply);

        assertEquals("100", response.getCode());
        assertEquals("a chess game", response.getDetail().getContent());
        assertEquals("q1", response.getDetail().getReqId());
        assertEquals("m7", response.getRecomList().get(0).getMenuId());
        assertEquals(Arrays.asList("x3"), adIds(response.getConcernList()));
        assertEquals("张", response.getCommentList().get(0).getCommentName());
        assertEquals("good", response.getCommentList().get(0).getCommentContent());
        assertEquals("101003", parser.parseAdDetail(context, asked("x1"), "{\"code\":\"100\",\"p_recom\":[{\"adid\":\"x2\"}]}").getCode());

        AdResponse comments = parser.parseAdCommentList(context, asked("x1"),
                "{\"code\":\"100\",\"averstar\":\"4.5\",\"datasize\":\"2\",\"p\":[{\"name\":\"a\",\"star\":\"4\"},{\"name\":\"b\",\"star\":\"5\"}]}");
        assertEquals("4.5", comments.getAverStar());
        assertEquals("x1", comments.getCommentList().get(1).getAdId());
        assertEquals("4.5", comments.getCommentList().get(1).getAverStar());
        assertEquals("101003", parser.parseAdCommentList(context, asked("x1"), "{\"code\":\"100\",\"p\":[]}").getCode());
    }

    @Test
    public void keyAndResultListRepliesGiveTheirItems() {
        AdResponse hot = parser.parseSearchDefaultKeys(context, "{\"code\":\"100\",\"p\":[{\"key\":\"%E6%A3%8B\",\"slogan\":\"s\"}]}");
        assertEquals("棋", hot.getAdList().get(0).getKey());
        AdResponse categories = parser.parseSortDefaultKeys(context, "{\"code\":\"100\",\"p\":[{\"keyid\":\"7\",\"key\":\"games\"}]}");
        assertEquals("7", categories.getAdList().get(0).getKeyId());
        assertEquals("games", categories.getAdList().get(0).getKey());

        String list = "{\"code\":\"100\",\"datasize\":\"1\",\"p\":[{\"adid\":\"a1\",\"storetime\":\"2026-01-01 10:00:00\"}]}";
        assertEquals(Arrays.asList("a1"), adIds(parser.parseSearchList(context, list).getAdList()));
        assertEquals(Arrays.asList("a1"), adIds(parser.parseSortList(context, list).getAdList()));
        assertEquals("2026-01-01 10:00:00", parser.parseStoreList(context, list).getAdList().get(0).getCreateTime());
        assertEquals("101003", parser.parseSearchList(context, "{\"code\":\"100\",\"p\":[]}").getCode());
    }

    @Test
    public void pushRepliesGiveTheScheduleAndTheAds() {
        AdResponse config = parser.parsePushConfig(context, "{\"code\":\"100\",\"p\":{\"gaping\":60000,\"start\":8}}");
        assertEquals(60000L, config.getAdItem().getGaping());
        assertEquals(8, config.getAdItem().getStart());
        assertEquals(23, config.getAdItem().getEnd());
        assertEquals("101003", parser.parsePushConfig(context, "{\"code\":\"100\"}").getCode());

        AdResponse ads = parser.parsePushAd(context, "{\"code\":\"100\",\"start\":9,\"p\":[{\"adid\":\"p1\",\"clearflag\":\"1\"}]}");
        AppInfo ad = ads.getAdList().get(0);
        assertEquals("4000", ad.getId());
        assertEquals(9, ad.getStart());
        assertEquals(24, ad.getEnd());
    }

    @Test
    public void emptyOrBrokenRepliesGiveTheErrorCodes() {
        Map<String, Function<String, AdResponse>> parsers = new LinkedHashMap<String, Function<String, AdResponse>>();
        parsers.put("detail", body -> parser.parseAdDetail(context, asked("x1"), body));
        parsers.put("menus", body -> parser.parseMenuList(context, body));
        parsers.put("list", body -> parser.parseAdList(context, null, body));
        parsers.put("comments", body -> parser.parseAdCommentList(context, asked("x1"), body));
        parsers.put("comment", body -> parser.postCommentAd(context, body));
        parsers.put("click", body -> parser.postClickAd(context, body));
        parsers.put("show", body -> parser.postShowAd(context, body));
        parsers.put("share", body -> parser.postShareAd(context, body));
        parsers.put("useroper", body -> parser.postUserOper(context, body));
        parsers.put("store", body -> parser.postStoreAd(context, body));
        parsers.put("feedback", body -> parser.postFeedback(context, body));
        parsers.put("storelist", body -> parser.parseStoreList(context, body));
        parsers.put("hotkeys", body -> parser.parseSearchDefaultKeys(context, body));
        parsers.put("categories", body -> parser.parseSortDefaultKeys(context, body));
        parsers.put("search", body -> parser.parseSearchList(context, body));
        parsers.put("category", body -> parser.parseSortList(context, body));
        parsers.put("pushconfig", body -> parser.parsePushConfig(context, body));
        parsers.put("pushads", body -> parser.parsePushAd(context, body));
        for (Map.Entry<String, Function<String, AdResponse>> entry : parsers.entrySet()) {
            assertEquals(entry.getKey(), "201001", entry.getValue().apply("").getCode());
            assertEquals(entry.getKey(), "201001", entry.getValue().apply(null).getCode());
            assertEquals(entry.getKey(), "101001", entry.getValue().apply("<html>502</html>").getCode());
        }
        AdResponse sent = parser.postClickAd(context, "{\"code\":\"100\",\"msg\":\"ok\"}");
        assertEquals("100", sent.getCode());
    }
}
