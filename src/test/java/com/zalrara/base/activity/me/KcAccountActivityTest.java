package com.zalrara.base.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.gl.la.PrefsUtil;
import com.zalrara.la.weibo.WeiboShareWebViewActivity;
import com.zalrara.netphone.KcMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import czserver.CzServer;

@RunWith(RobolectricTestRunner.class)
public class KcAccountActivityTest {
    static final String[] PACKAGE = { "回拨套餐", "100", "2024-01-01 00:00:00", "2099-12-31 00:00:00", "1", "true" };

    CzServer server;
    CzServer.Account account;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new CzServer();
        HttpRequest.SERVER_URL = server.start();
        account = server.addAccount("13800138000", "secret", 12);
        PrefsUtil.putString(app, "PREFS_ID_OF_KC", "13800138000");
        PrefsUtil.putString(app, "PREFS_PASSWORD_OF_KC", "secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** runs the main looper until the server's reply has been handled */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** clicks after the screens' 500 ms double-click guard */
    public static void click(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** the page that the page-code router opened: the in-app web view on the server's page */
    String openedPage(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(WeiboShareWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringArrayExtra("AboutBusiness")[2].replace(HttpRequest.SERVER_URL, "");
    }

    @Test
    public void theAccountShowsTheWalletAndItsRowsOpenPagesAndTheBalance() throws Exception {
        account.vipValidtime = "2099-01-01 00:00:00";
        account.packages.add(PACKAGE);
        KcAccountActivity screen = Robolectric.buildActivity(KcAccountActivity.class).setup().get();
        waitFor(() -> text(screen, R.id.tv_balance).length() > 0);

        assertEquals("尊贵的VIP会员", text(screen, R.id.tv_balance));
        assertEquals("有效期至2099-01-01", text(screen, R.id.tv_balance_surplus));
        assertEquals("续费VIP", text(screen, R.id.kc_account_vip_layout));
        assertEquals("2099-01-01 00:00:00", PrefsUtil.getString(app, "VipValidtime"));
        assertEquals("12.00", PrefsUtil.getString(app, "total_balance"));
        assertEquals("/user/wallet", server.requests.get(0).path);

        click(screen.findViewById(R.id.kc_account_vip_layout));
        assertEquals(KcMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(screen.findViewById(R.id.rl_vip_people));
        assertEquals("/page/4008", openedPage(screen));

        click(screen.findViewById(R.id.kc_account_balance_layout));
        Intent balance = shadowOf(screen).getNextStartedActivity();
        assertEquals(KcBalanceActivity.class.getName(), balance.getComponent().getClassName());
        Bundle data = balance.getBundleExtra("balance_data");
        assertEquals("12.00", data.getString("balance"));
        assertEquals(Arrays.asList(PACKAGE), data.getStringArrayList("taocan"));
        assertEquals("剩余100分钟", balance.getStringExtra("surplusTime"));
        assertEquals("2099-12-31 00:00:00", balance.getStringExtra("exp_time"));
    }

    @Test
    public void anExpiredVipDateIsNotStoredAsVipValidtime() throws Exception {
        PrefsUtil.putString(app, "VipValidtime", "2099-01-01 00:00:00");
        account.vipValidtime = "2001-01-01 00:00:00";
        KcAccountActivity screen = Robolectric.buildActivity(KcAccountActivity.class).setup().get();
        waitFor(() -> text(screen, R.id.tv_balance).length() > 0);

        assertEquals("", PrefsUtil.getString(app, "VipValidtime"));
        assertEquals("余额12.00元", text(screen, R.id.tv_balance));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_balance_surplus).getVisibility());
    }

    @Test
    public void aRefusedPasswordAsksToSignInAgainAndNoAccountToSignIn() throws Exception {
        PrefsUtil.putString(app, "PREFS_PASSWORD_OF_KC", "old");
        Robolectric.buildActivity(KcAccountActivity.class).setup();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", PrefsUtil.getString(app, "PREFS_PASSWORD_OF_KC"));

        // the account must sign in again: no more requests, the login prompt
        int sent = server.requests.size();
        Robolectric.buildActivity(KcAccountActivity.class).setup();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Thread.sleep(100);
        assertEquals(sent, server.requests.size());
    }

    @Test
    public void theBalanceShowsMinutesAndItsRowsOpenTheBillAndPages() throws Exception {
        account.packages.add(PACKAGE);
        account.wifiPackages.add(new String[] { "6000000", "2024-01-01 00:00:00", "2099-12-31 00:00:00", "true" });
        account.validDate = "2099-12-31 00:00:00";
        KcBalanceActivity screen = Robolectric.buildActivity(KcBalanceActivity.class).setup().get();
        waitFor(() -> text(screen, R.id.balance_money).equals("12.00元") && text(screen, R.id.tv_surplus_time_all).length() > 0);

        assertEquals("13800138000", text(screen, R.id.tv_balance));
        assertEquals("有效期至2099-12-31", text(screen, R.id.balance_time));
        assertEquals("剩余100分钟", text(screen, R.id.tv_surplus_time));
        assertEquals("剩余100分钟", text(screen, R.id.tv_wifi_surplus_time));
        assertEquals("100分钟", text(screen, R.id.tv_surplus_time_all));

        click(screen.findViewById(R.id.course_tariff_layout));
        Intent bill = shadowOf(screen).getNextStartedActivity();
        assertEquals(KcMyBillActivity.class.getName(), bill.getComponent().getClassName());
        KcMyBillActivity billScreen = Robolectric.buildActivity(KcMyBillActivity.class, bill).setup().get();
        assertEquals("剩余100分钟", text(billScreen, R.id.tv_surplus_time));
        ListView packages = billScreen.findViewById(R.id.lv_bill);
        assertEquals(1, packages.getAdapter().getCount());
        assertEquals("回拨套餐  剩余100分钟\n2024-01-01 00:00:00至2099-12-31 00:00:00  数量1  使用中", packages.getAdapter().getItem(0));

        click(screen.findViewById(R.id.balance_search_ticket));
        Intent page = shadowOf(screen).getNextStartedActivity();
        WeiboShareWebViewActivity web = Robolectric.buildActivity(WeiboShareWebViewActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.web_view_content);
        assertEquals(HttpRequest.SERVER_URL + "/page/3024", shadowOf(view).getLastLoadedUrl());

        click(screen.findViewById(R.id.btn_up_vip));
        assertEquals(KcMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVipAccountIsShownAsVipBesideItsId() throws Exception {
        account.vipValidtime = "2099-12-31 00:00:00";
        KcBalanceActivity screen = Robolectric.buildActivity(KcBalanceActivity.class).setup().get();
        waitFor(() -> text(screen, R.id.balance_money).equals("12.00元"));
        assertEquals("VIP会员", text(screen, R.id.tv_is_vip));
        assertEquals("13800138000", text(screen, R.id.tv_balance));
    }

    @Test
    public void withoutPackagesTheTariffRowSaysSo() throws Exception {
        KcBalanceActivity screen = Robolectric.buildActivity(KcBalanceActivity.class).setup().get();
        waitFor(() -> text(screen, R.id.balance_money).equals("12.00元"));

        click(screen.findViewById(R.id.course_tariff_layout));
        assertEquals("您还没有话费套餐哦~快去购买吧^v^", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void wifiAccountActivityDoesTheAccountJob() throws Exception {
        account.packages.add(PACKAGE);
        WifiAccountActivity screen = Robolectric.buildActivity(WifiAccountActivity.class).setup().get();
        waitFor(() -> text(screen, R.id.tv_balance).length() > 0);
        assertEquals("余额12.00元", text(screen, R.id.tv_balance));

        click(screen.findViewById(R.id.rl_free_wifi));
        assertEquals("/page/4008", openedPage(screen));
        click(screen.findViewById(R.id.kc_account_balance_layout));
        Intent balance = shadowOf(screen).getNextStartedActivity();
        assertEquals(KcBalanceActivity.class.getName(), balance.getComponent().getClassName());
        assertEquals(Arrays.asList(PACKAGE), balance.getBundleExtra("balance_data").getStringArrayList("taocan"));
    }
}
