package com.zalrara.base.fragment;

import static com.zalrara.base.activity.me.KcAccountActivityTest.click;
import static com.zalrara.base.activity.me.KcAccountActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.gl.la.PrefsUtil;
import com.zalrara.base.activity.recharge.KcRechargePayTypes;
import com.zalrara.netphone.KcMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import czserver.CzServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeFragmentTest {
    CzServer server = new CzServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /** the tab shows the favourable info and the packages; a package opens the pay screen (logged in), whose order is unpaid unless the server is set paid */
    @Test
    public void aPackagePaysUnpaidUnlessSetAndNeedsLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpRequest.SERVER_URL = server.start();
        server.addAccount("13800138000", "secret", 0);
        PrefsUtil.putString(app, "PREFS_ID_OF_KC", "13800138000");
        PrefsUtil.putString(app, "PREFS_PASSWORD_OF_KC", "secret");
        PrefsUtil.saveFavourableInfo(app, "充100送50");
        server.goods = new JSONArray().put(new JSONObject().put("bid", "kc").put("goods_id", "g50").put("price", "5050")
                .put("name", "充50送10").put("des", "<b>送10元</b>").put("recommend_flag", "y").put("pure_name", "50元"));
        KcMainActivity kc = Robolectric.buildActivity(KcMainActivity.class, new Intent().putExtra("indicator", 2)).setup().get();
        assertEquals("充100送50", ((TextView) kc.findViewById(R.id.tv_content)).getText().toString());
        ListView list = (ListView) kc.findViewById(R.id.lv_recharge_packages);
        waitFor(() -> list.getAdapter().getCount() == 1);
        click(list.getAdapter().getView(0, null, list));
        Intent pay = shadowOf(kc).getNextStartedActivity();
        assertEquals("g50", pay.getStringExtra("goodsid"));

        KcRechargePayTypes screen = Robolectric.buildActivity(KcRechargePayTypes.class, pay).setup().get();
        assertEquals("￥50.5", ((TextView) screen.findViewById(R.id.tv_pay_goods_value)).getText().toString());
        TextView result = (TextView) screen.findViewById(R.id.tv_pay_result);
        screen.findViewById(R.id.btn_pay_order).performClick();
        waitFor(() -> result.getText().toString().equals("订单未支付"));
        server.paid = true;
        screen.findViewById(R.id.btn_pay_order).performClick();
        waitFor(() -> result.getText().toString().equals("支付成功"));

        PrefsUtil.putString(app, "PREFS_PASSWORD_OF_KC", "");
        click(list.getAdapter().getView(0, null, list));
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(kc).getNextStartedActivity());
    }
}
