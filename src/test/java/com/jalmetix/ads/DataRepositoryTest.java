package com.jalmetix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DataRepository repository = new DataRepository(context);

    private static AppInfo app(String adid) {
        AppInfo app = new AppInfo();
        app.setAdId(adid);
        app.setAppName("app " + adid);
        app.setAppLink("http://127.0.0.1/" + adid + ".apk");
        app.setAppPackageName("com.example." + adid);
        app.setAppCode(3);
        return app;
    }

    private static List<String> adIds(List items) {
        List<String> ids = new ArrayList<String>();
        for (Object item : items) {
            ids.add(((AppInfo) item).getAdId());
        }
        return ids;
    }

    private static String time(long offsetMillis) {
        return DateUtils.formatDate(new Date(System.currentTimeMillis() + offsetMillis), "yyyy-MM-dd HH:mm:ss");
    }

    @Test
    public void menuReplyIsCachedAndItsFirstSubmenuItemsReadBack() {
        String reply = "{\"code\":\"100\",\"reqid\":\"r1\","
                + "\"p_menu\":[{\"id\":\"m1\",\"name\":\"%E6%B8%B8%E6%88%8F\",\"p_submenu\":[{\"id\":\"s1\",\"name\":\"hot\"}]},"
                + "{\"id\":\"m2\",\"name\":\"tools\"}],"
                + "\"p_recom\":[{\"p_recom_type\":\"recom_banner\",\"p_recom_content\":[{\"adid\":\"b1\"}]},"
                + "{\"p_recom_type\":\"recom_app\",\"p_recom_content\":[{\"adid\":\"r1\"},{\"adid\":\"r2\"}]}],"
                + "\"p\":[{\"adid\":\"a1\",\"score\":\"4\"},{\"adid\":\"a2\"}]}";
        AdResponse response = new AdDataParser().parseMenuList(context, reply);
        repository.saveMenus(response.getMenuList());
        repository.saveMenuItems(response, "s1");

        AdResponse cached = repository.loadMenuData();
        List<AppInfo> menus = cached.getMenuList();
        assertEquals(Arrays.asList("m1", "s1", "m2"), Arrays.asList(menus.get(0).getMenuId(), menus.get(1).getMenuId(), menus.get(2).getMenuId()));
        assertEquals("游戏", menus.get(0).getMenuName());
        assertEquals("m1", menus.get(1).getMenuParentId());
        assertEquals(Arrays.asList("b1"), adIds(cached.getBannerList()));
        assertEquals(Arrays.asList("r1", "r2"), adIds(cached.getRecomList()));
        assertEquals(Arrays.asList("a1", "a2"), adIds(cached.getListItems()));
        assertEquals("4", cached.getListItems().get(0).getScore());

        // saving a menu again replaces its items; other menus keep theirs
        repository.saveMenuItems(response, "s2");
        AdResponse again = new AdResponse();
        again.setListItems(Arrays.asList(app("a3")));
        repository.saveMenuItems(again, "s1");
        assertEquals(Arrays.asList("a3"), adIds(repository.getAdItemsByMenu("s1").getListItems()));
        assertTrue(repository.getAdItemsByMenu("s1").getBannerList().isEmpty());
        assertEquals(Arrays.asList("a1", "a2"), adIds(repository.getAdItemsByMenu("s2").getListItems()));
    }

    @Test
    public void downloadsAreGroupedByStateAndMarkedInstalled() {
        AppInfo running = app("d1");
        AppInfo done = app("d2");
        ConcurrentHashMap<Integer, Integer> threads = new ConcurrentHashMap<Integer, Integer>();
        threads.put(1, 512);
        repository.insertDownloadTasks(running.getAppLink(), 512, 2048, "d1.apk", threads, running, null, "0");
        repository.insertDownloadTask(done.getAppLink(), 4096, 4096, "d2.apk", done, null);

        HashMap groups = repository.loadDownloads();
        assertEquals(Arrays.asList("d1"), adIds((List) groups.get("00")));
        assertEquals(Arrays.asList("d2"), adIds((List) groups.get("10")));
        assertNull(groups.get("11"));
        AppInfo row = (AppInfo) ((List) groups.get("10")).get(0);
        assertEquals(4096, row.getDownloaded());
        assertEquals(4096, row.getTotal());
        assertEquals("d2.apk", row.getFileName());

        // only a finished download becomes installed
        repository.markSetupFinished(running.getAppPackageName(), AdConfig.getInstance().ASTATUS_INSTALLED);
        repository.markSetupFinished(done.getAppPackageName(), AdConfig.getInstance().ASTATUS_INSTALLED);
        groups = repository.loadDownloads();
        assertEquals(Arrays.asList("d1"), adIds((List) groups.get("00")));
        assertNull(groups.get("10"));
        assertEquals(Arrays.asList("d2"), adIds((List) groups.get("11")));

        repository.removeRecord(done.getAppLink());
        assertNull(repository.loadDownloads().get("11"));
    }

    @Test
    public void favouritesAreAddedNewestFirstAndRemoved() {
        AppInfo older = app("f1");
        older.setStoreTime(time(-60000));
        AppInfo newer = app("f2");
        newer.setStoreTime(time(0));
        repository.saveStoreCache(Arrays.asList(older, newer));

        List stored = repository.loadCachedAds();
        assertEquals(Arrays.asList("f2", "f1"), adIds(stored));

        repository.removeFavorite("f2");
        assertEquals(Arrays.asList("f1"), adIds(repository.loadCachedAds()));
    }

    @Test
    public void detailPageWithCommentsIsStoredAndReadBack() {
        AdResponse page = new AdResponse();
        AppInfo detail = app("x1");
        detail.setContent("about x1");
        page.setDetail(detail);
        page.setRecomList(Arrays.asList(app("x2")));
        page.setConcernList(Arrays.asList(app("x3")));
        List<AppInfo> comments = new ArrayList<AppInfo>();
        for (int i = 1; i <= 6; i++) {
            AppInfo comment = new AppInfo();
            comment.setCommentName("user" + i);
            comment.setCommentTime("2026-01-0" + i + " 10:00:00");
            comment.setCommentStar("4");
            comment.setCommentContent("good%20" + i);
            comment.setAverStar("3.5");
            comment.setDataSize("6");
            comments.add(comment);
        }
        page.setCommentList(comments);
        repository.saveAdDetail("x1", page);

        AdResponse cached = repository.loadAdCache(app("x1"));
        assertEquals("about x1", cached.getDetail().getContent());
        assertEquals(Arrays.asList("x2"), adIds(cached.getRecomList()));
        assertEquals(Arrays.asList("x3"), adIds(cached.getConcernList()));
        List<AppInfo> newest = cached.getCommentList();
        assertEquals(5, newest.size());
        assertEquals("user6", newest.get(0).getCommentName());
        assertEquals("good 6", newest.get(0).getCommentContent());

        // a comment sent from the shop updates the average of the ad's comments
        AppInfo average = app("x1");
        average.setScore("3.8");
        average.setDataSize("7");
        repository.updateComment(average);
        List<AppInfo> all = repository.loadByKey("x1");
        assertEquals(6, all.size());
        assertEquals("3.8", all.get(0).getAverStar());
        assertEquals("7", all.get(0).getDataSize());
    }

    @Test
    public void cacheOlderThanTheGivenTimeIsRemoved() {
        AppInfo menu = new AppInfo();
        menu.setMenuId("m1");
        repository.saveMenus(Arrays.asList(menu));
        AppInfo key = new AppInfo();
        key.setKeyId("k1");
        key.setKey("chess");
        repository.saveDfKeys(Arrays.asList(key), "29");

        repository.saveLastRequestTime(time(-7L * 24 * 3600 * 1000));
        assertEquals(1, repository.loadMenuData().getMenuList().size());
        assertEquals("chess", ((AppInfo) repository.loadKeysByType("29").get(0)).getKey());

        repository.saveLastRequestTime(time(60000));
        assertTrue(repository.loadMenuData().getMenuList().isEmpty());
        assertTrue(repository.loadKeysByType("29").isEmpty());
    }
}
