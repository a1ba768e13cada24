package com.zalrara.base.activity.recharge;

import static com.zalrara.base.activity.me.KcAccountActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.gl.la.PrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import czserver.CzServer;

@RunWith(RobolectricTestRunner.class)
public class KcRechargePayTypesTest {
    CzServer server = new CzServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theOrderIsUnpaidUnlessTheServerIsSetPaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpRequest.SERVER_URL = server.start();
        server.addAccount("13800138000", "secret", 0);
        PrefsUtil.putString(app, "PREFS_ID_OF_KC", "13800138000");
        PrefsUtil.putString(app, "PREFS_PASSWORD_OF_KC", "secret");
        Intent intent = new Intent(app, KcRechargePayTypes.class).putExtra("brandid", "kc").putExtra("goodsid", "g50")
                .putExtra("goodsvalue", "5050").putExtra("goodsname", "充50送10").putExtra("goodsdes", "<b>送10元</b>");
        KcRechargePayTypes screen = Robolectric.buildActivity(KcRechargePayTypes.class, intent).setup().get();
        assertEquals("￥50.5", ((TextView) screen.findViewById(R.id.tv_pay_goods_value)).getText().toString());
        assertEquals("送10元", ((TextView) screen.findViewById(R.id.tv_pay_goods_des)).getText().toString());
        TextView result = (TextView) screen.findViewById(R.id.tv_pay_result);

        screen.findViewById(R.id.btn_pay_order).performClick();
        waitFor(() -> result.getText().toString().equals("订单未支付"));
        assertEquals("g50", server.requests.get(server.requests.size() - 1).params.get("goodsid"));

        server.paid = true;
        screen.findViewById(R.id.btn_pay_order).performClick();
        waitFor(() -> result.getText().toString().equals("支付成功"));
    }
}
