package com.elrivik.freemoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.gl.la.AppConfig2;
import com.gl.la.AppUtil;
import com.gl.v100.AppConfig;
import com.gl.v100.CryptoUtil;
import com.gl.v100.PrefsHelper;
import com.zalrara.base.activity.recharge.KcRechargePayTypes;
import com.zalrara.netphone.KcMainActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import czserver.CzServer;

@RunWith(RobolectricTestRunner.class)
public class KcFreeMoneyActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    /** the next screen started, with the fast-click guard cleared for the next call */
    Intent next() {
        ReflectionHelpers.setStaticField(AppUtil.class, "lastClickTime", 0L);
        return shadowOf(app).getNextStartedActivity();
    }

    /** back on the share dialog closes its screen too */
    @Test
    public void backOnTheShareDialogClosesItsScreen() {
        KcFreeMoneyShareDialogAct share = Robolectric.buildActivity(KcFreeMoneyShareDialogAct.class,
                new Intent(app, KcFreeMoneyShareDialogAct.class).putExtra("freeMoney", "card")).setup().get();
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());
    }

    /** the plan page with the encrypted password; its page calls (pay, card by SMS, recharge tab, out);
     *  me and help pages; other hosts leave the app; a failed load shows the offline page */
    @Test
    public void planPageAndItsCalls() throws Exception {
        CzServer server = new CzServer();
        String host = server.start();
        HttpRequest.SERVER_URL = host;
        PrefsHelper.putString(app, "jkey_freemoney_hosturl", host);
        PrefsHelper.putString(app, "PREFS_ID_OF_KC", "1001");
        PrefsHelper.putString(app, "PREFS_PASSWORD_OF_KC", "secret");
        KcFreeMoneyActivity plan = Robolectric.setupActivity(KcFreeMoneyActivity.class);
        ShadowWebView web = shadowOf(plan.mWebView);
        Uri page = Uri.parse(web.getLastLoadedUrl());
        assertEquals(host + "/index.action", web.getLastLoadedUrl().split("\\?")[0]);
        assertEquals("secret", CryptoUtil.crypt(page.getQueryParameter("userpwd"), AppConfig.cryptKey));
        assertSame(plan, web.getJavascriptInterface("GLDX"));
        int calls = 0;
        for (Method m : KcFreeMoneyActivity.class.getMethods())
            calls += m.isAnnotationPresent(JavascriptInterface.class) ? 1 : 0;
        assertEquals(4, calls);

        plan.pay("{\"goodsId\":\"g7\",\"toPay\":\"30\"}");
        Intent pay = next();
        assertEquals(KcRechargePayTypes.class.getName(), pay.getComponent().getClassName());
        assertEquals("g7", pay.getStringExtra("goodsid"));
        assertEquals("30", pay.getStringExtra("goodsvalue"));

        plan.sendCard("{\"cardpwd\":\"8866\",\"cardfv\":\"10\",\"validtime\":\"1767268800000\",\"downUrl\":\"" + host + "/apk/kc.apk\"}");
        KcFreeMoneyShareDialogAct share = Robolectric.buildActivity(KcFreeMoneyShareDialogAct.class, next()).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.freemoney_message).performClick();
        Intent sms = next();
        assertEquals("smsto:", sms.getDataString());
        assertEquals("【10元KC电话卡】 激活码:8866, 有效期：2026/01/01, 下载地址：" + host + "/apk/kc.apk", sms.getStringExtra("sms_body"));
        assertTrue(share.isFinishing());

        WebViewClient client = web.getWebViewClient();
        client.onPageFinished(plan.mWebView, host + "/index2.action");
        plan.findViewById(R.id.btn_nav_right).performClick();
        KcFreeMoneyMeActivity me = Robolectric.buildActivity(KcFreeMoneyMeActivity.class, next()).setup().get();
        String query = "?bid=" + AppConfig.brandId + "&uid=1001";
        assertEquals(host + "/me.html" + query, shadowOf((WebView) me.findViewById(R.id.myWebView)).getLastLoadedUrl());
        me.findViewById(R.id.btn_nav_right).performClick();
        KcFreeMoneyHelpActivity help = Robolectric.buildActivity(KcFreeMoneyHelpActivity.class, next()).setup().get();
        assertEquals(host + "/help.html" + query, shadowOf((WebView) help.findViewById(R.id.myWebView)).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(plan.mWebView, host + "/help.html"));
        assertEquals(host + "/help.html", web.getLastLoadedUrl());
        client.shouldOverrideUrlLoading(plan.mWebView, "http://other.example/x");
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        client.onReceivedError(plan.mWebView, WebViewClient.ERROR_HOST_LOOKUP, "offline", host);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/index404.html", web.getLastLoadedUrl());
        plan.getAssets().open("index404.html").close();

        AppConfig2.currentIndicator = 0;
        plan.payToBrand();
        assertEquals(2, AppConfig2.currentIndicator);
        KcMainActivity main = Robolectric.buildActivity(KcMainActivity.class, next()).setup().get();
        assertFalse(main.fragments[2].isHidden());
        plan.out();
        assertTrue(plan.isFinishing());
        server.stop();
    }
}
