package com.dorlevel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.me.CzRechargeActivity;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.service.CzCoreService;
import com.gl.v100.AppConfig;
import com.gl.v100.GoodsInfo;
import com.quadalor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import czserver.CzServer;

/** The recharge page from the me page: the server's packages or the defaults, "more", the shop tab and a config refresh. */
@RunWith(RobolectricTestRunner.class)
public class CzRechargeFragmentTest {
    private Application app;
    private CzServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new CzServer();
        HttpRequest.SERVER_URL = server.start();
        HttpRequest.ADMIN_URL = HttpRequest.SERVER_URL;
        server.addAccount("13800138000", "secret", 100);
        CzUserConfig.setData(app, "jkey_user_id", "13800138000");
        CzUserConfig.setData(app, "jkey_user_password", "secret");
        CzUserConfig.setData(app, CzUserConfig.JKEY_AGREEN_AGREEMENT, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private int requests(String path) {
        int n = 0;
        synchronized (server.requests) {
            for (CzServer.Request request : server.requests) {
                n += path.equals(request.path) ? 1 : 0;
            }
        }
        return n;
    }

    /** the names of the packages the list shows */
    private static List<String> names(Activity activity) {
        ListView list = activity.findViewById(R.id.charge_package_listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((GoodsInfo) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static JSONObject goods(int sortId) throws Exception {
        return new JSONObject().put("sort_id", sortId).put("bid", "cz").put("goods_id", "g" + sortId).put("recommend_flag", "0")
                .put("name", "套餐" + sortId).put("des", "").put("price", String.valueOf(10 * sortId)).put("buy_limit", "0")
                .put("goods_type", "1").put("total_flag", "0").put("convert_price", "0").put("pure_name", "").put("present", "0");
    }

    @Test
    public void mePageOpensRechargeWithServerPackagesMoreShopAndRefresh() throws Exception {
        server.goods = new JSONArray();
        for (int sortId : new int[] { 5, 1, 3, 6, 2, 4 }) {
            server.goods.put(goods(sortId));
        }
        CzUserConfig.setData(app, "on_show_shop", "yes");
        CzUserConfig.setData(app, "recharge_shop_url", "http://127.0.0.1/shop");
        CzMainActivity main = Robolectric.buildActivity(CzMainActivity.class).setup().get();
        main.findViewById(R.id.cz_tp_me).performClick();
        main.findViewById(R.id.me_rechage_layout).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CzRechargeActivity.class.getName(), intent.getComponent().getClassName());
        CzRechargeActivity activity = Robolectric.buildActivity(CzRechargeActivity.class, intent).setup().get();

        // the server's packages by sort id, four of them until "more"
        waitFor(() -> names(activity).equals(List.of("套餐1", "套餐2", "套餐3", "套餐4")));
        assertTrue(visible(activity, R.id.btn_recharge_more));
        activity.findViewById(R.id.btn_recharge_more).performClick();
        assertEquals(List.of("套餐1", "套餐2", "套餐3", "套餐4", "套餐5", "套餐6"), names(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_recharge_more).getVisibility());

        // the shop tab loads the shop's address, and is reported
        assertTrue(visible(activity, R.id.ll_title_bar));
        WebView web = activity.findViewById(R.id.sc_webview);
        assertEquals("http://127.0.0.1/shop?uid=13800138000", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, web.getVisibility());
        activity.findViewById(R.id.rb_recharge_shop).performClick();
        assertTrue(visible(activity, R.id.sc_webview));
        assertEquals(View.GONE, activity.findViewById(R.id.recharge_scrollview).getVisibility());
        waitFor(() -> requests("/statistic/report") == 1);
        activity.findViewById(R.id.rb_recharge_center).performClick();
        assertTrue(visible(activity, R.id.recharge_scrollview));
        assertEquals(View.GONE, web.getVisibility());

        // a config refresh of the background service reloads the shop's address and title bar
        server.bootini = new JSONObject().put("recharge_config", new JSONObject().put("onshow", "no").put("url", "http://127.0.0.1/shop2"));
        Robolectric.buildService(CzCoreService.class).create().startCommand(0, 1);
        waitFor(() -> "http://127.0.0.1/shop2?uid=13800138000".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_title_bar).getVisibility());
        assertTrue(visible(activity, R.id.title));
    }

    @Test
    public void withoutServerPackagesTheDefaultsShowInTheirOrder() throws Exception {
        CzRechargeActivity activity = Robolectric.setupActivity(CzRechargeActivity.class);
        waitFor(() -> app.getSharedPreferences(CzUserConfig.PREFS_NAME, 0).contains("RechargeGoodsInfo"));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> defaults = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            defaults.add(AppConfig.defaultGoods[i][3]);
        }
        assertEquals(defaults, names(activity));
        assertTrue(visible(activity, R.id.btn_recharge_more));
        assertEquals("充值", ((TextView) activity.findViewById(R.id.cz_title_tv)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_title_bar).getVisibility());
    }
}
