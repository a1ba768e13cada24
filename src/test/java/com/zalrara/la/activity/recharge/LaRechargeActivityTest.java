package com.zalrara.la.activity.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig;
import com.gl.la.GoodsItem;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.zalrara.la.activity.LaSignedIn;
import com.zalrara.la.activity.me.LaAccountActivity;

import org.json.JSONArray;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import laserver.LaServer;

/** The La VIP recharge screen: its goods, buying against the La server stand-in (unpaid unless the test pays), its privilege rows. */
@RunWith(RobolectricTestRunner.class)
public class LaRechargeActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private LaServer server;

    @Before
    public void setUp() throws Exception {
        server = new LaServer();
        MessageService.LA_SERVER_URL = server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static LaRechargeActivity open() {
        return Robolectric.buildActivity(LaRechargeActivity.class, new Intent().putExtra("topage", "16006")).setup().get();
    }

    private static List<String> names(LaRechargeActivity screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.la_goodslist)).getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((GoodsItem) adapter.getItem(i)).getName());
        }
        return names;
    }

    private Map<String, String> lastRequest(String path) {
        synchronized (server.requests) {
            for (int i = server.requests.size() - 1; i >= 0; i--) {
                if (server.requests.get(i).getKey().equals(path)) {
                    return server.requests.get(i).getValue();
                }
            }
        }
        return null;
    }

    private int requests(String path) {
        int n = 0;
        synchronized (server.requests) {
            for (Map.Entry<String, Map<String, String>> request : server.requests) {
                n += request.getKey().equals(path) ? 1 : 0;
            }
        }
        return n;
    }

    private static JSONObject goods(int sortId, String id, String name, String price) throws Exception {
        return new JSONObject().put("sort_id", sortId).put("bid", "brasanix").put("goods_id", id).put("recommend_flag", "0")
                .put("name", name).put("des", name).put("price", price).put("buy_limit", "0").put("goods_type", "1")
                .put("total_flag", "0").put("convert_price", price).put("pure_name", name).put("present", "0");
    }

    @Test
    public void theServersGoodsAreBoughtUnpaidUntilTheTestPaysThenTheAccountShowsTheNewLevel() throws Exception {
        LaServer.Account account = LaSignedIn.signUp(server, context, "13900000021");
        AppConfig.serviceStarted = false;
        LaRechargeActivity screen = open();
        // the screen fetches the goods; the stand-in's replace the built-in ones
        LaSignedIn.await(() -> names(screen).equals(Arrays.asList("水晶vip会员", "水晶vip会员1个月", "钻石vip会员", "钻石vip会员1个月")));

        ListView list = screen.findViewById(R.id.la_goodslist);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("30元", ((TextView) row.findViewById(R.id.la_goods_price)).getText().toString());
        Thread.sleep(510);
        row.findViewById(R.id.la_goods_buy).performClick();
        LaSignedIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        LaServer.Order order = server.orders.values().iterator().next();
        assertEquals("la_vip1_1", order.goodsId);
        assertEquals("16006", lastRequest("/la/order").get("topage"));

        // not paid: asking again leaves the level as it was
        Dialog unpaid = ShadowDialog.getLatestDialog();
        unpaid.findViewById(R.id.positiveButton).performClick();
        LaSignedIn.await(() -> ShadowDialog.getLatestDialog() != unpaid && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(order.paid);
        assertEquals("0", PrefsUtil.getString(context, "viplevel"));
        assertEquals(0, account.vipLevel);

        // the test pays: the next answer is paid and the own record is fetched again
        server.setPaid(order.id);
        Dialog stillUnpaid = ShadowDialog.getLatestDialog();
        stillUnpaid.findViewById(R.id.positiveButton).performClick();
        LaSignedIn.await(() -> requests("/la/my_info") == 2);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertSame(stillUnpaid, ShadowDialog.getLatestDialog());
        LaSignedIn.await(() -> "1".equals(PrefsUtil.getString(context, "viplevel"))
                && account.validityTime.equals(PrefsUtil.getString(context, "validitytime")));

        LaAccountActivity me = Robolectric.buildActivity(LaAccountActivity.class).setup().get();
        assertEquals("等级：水晶vip会员", ((TextView) me.findViewById(R.id.la_account)).getText().toString());
        assertEquals("有效期至" + account.validityTime.substring(0, 10).replace('-', '/'),
                ((TextView) me.findViewById(R.id.la_vip_until)).getText().toString());

        // the privilege rows open and close
        screen.findViewById(R.id.la_rl_slevel1).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.la_slevel_tv1).getVisibility());
        screen.findViewById(R.id.la_rl_slevel1).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.la_slevel_tv1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.la_rl_z_slevel5).getVisibility());
        screen.findViewById(R.id.la_rl_zlevel1).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.la_rl_z_slevel5).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.la_split4).getVisibility());
        screen.findViewById(R.id.la_rl_z_slevel5).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.la_slevel_z_tv5).getVisibility());
        screen.findViewById(R.id.la_rl_zlevel3).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.la_zlevel3_tv).getVisibility());
        screen.findViewById(R.id.la_rl_zlevel1).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.la_rl_z_slevel5).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.la_split4).getVisibility());
    }

    @Test
    public void aGoodsListInThePrefsReplacesTheBuiltInOneSortedUnderBothHeaders() throws Exception {
        AppConfig.serviceStarted = true;
        List<String> builtIn = new ArrayList<String>(Arrays.asList("水晶vip会员"));
        for (String[] goods : AppConfig.GOODS_DATA) {
            if (goods[3].contains("钻石") && !builtIn.contains("钻石vip会员")) {
                builtIn.add("钻石vip会员");
            }
            builtIn.add(goods[3]);
        }
        assertEquals(builtIn, names(open()));

        PrefsUtil.putString(context, "LA_RechargeGoodsInfo", new JSONArray().put(goods(3, "z3", "钻石vip会员3个月", "130"))
                .put(goods(1, "s1", "水晶vip会员1个月", "30")).put(goods(2, "z1", "钻石vip会员1个月", "50")).toString());
        assertEquals(Arrays.asList("水晶vip会员", "水晶vip会员1个月", "钻石vip会员", "钻石vip会员1个月", "钻石vip会员3个月"), names(open()));
    }

    @Test
    public void serverGoodsWithNoDiamondItemShowOnlyTheCrystalHeader() throws Exception {
        server.goods.remove(1);
        AppConfig.serviceStarted = false;
        LaRechargeActivity screen = open();
        LaSignedIn.await(() -> names(screen).equals(Arrays.asList("水晶vip会员", "水晶vip会员1个月")));
    }
}
