package com.dorlevel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brasanix.wldh.activity.PhoneOperateActivity;
import com.brasanix.wldh.events.PhoneEvent;
import com.brasanix.wldh.util.UIDfineAction;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.html.CzWebViewActivity;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.softphone.ConnectionService;
import com.phonelibrary.yzx.api.UCSService;
import com.phonelibrary.yzx.preference.UserData;
import com.quadalor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import czserver.CzServer;

/** The dial tab in a plain activity, against the Cz server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CzDialFragmentTest {
    private Application app;
    private CzServer server;
    private FragmentActivity activity;
    private CzDialFragment dial;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new CzServer();
        HttpRequest.SERVER_URL = server.start();
        CzUserConfig.setData(app, "jkey_user_id", "13800138000");
        CzUserConfig.setData(app, "jkey_user_password", "secret");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dial = new CzDialFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dial).commitNow();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void press(String keys) {
        ViewGroup keyboard = activity.findViewById(R.id.dial_keyboard);
        for (char key : keys.toCharArray()) {
            for (int i = 0; i < keyboard.getChildCount(); i++) {
                TextView button = (TextView) keyboard.getChildAt(i);
                if (button.getText().toString().equals(String.valueOf(key))) {
                    button.performClick();
                }
            }
        }
    }

    private String number() {
        return ((TextView) activity.findViewById(R.id.dial_number_tv)).getText().toString();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the server's answer to come back as a toast. */
    private String toast() throws InterruptedException {
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void keypadDeleteAndTheStoredCallType() {
        press("10086#");
        activity.findViewById(R.id.dial_delete_btn).performClick();
        assertEquals("10086", number());

        CzUserConfig.setData(app, CzUserConfig.JKEY_CALLBACK_TYPE, "3");
        activity.findViewById(R.id.dial_call_btn).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, choice.getListView().getCount());
        shadowOf(choice).clickOnItem(2);
        Intent dialer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dialer.getAction());
        assertEquals("tel:10086", dialer.getDataString());
        assertTrue(server.requests.isEmpty());

        // the call is in the call log, which the closed keypad shows
        dial.openOrCloseKeyboard(false);
        assertEquals(View.GONE, activity.findViewById(R.id.dial_keyboard).getVisibility());
        assertFalse(CzUserConfig.getDataBoolean(app, "jkey_keybord_is_show", true));
        assertEquals("10086", ((ListView) activity.findViewById(R.id.dial_calllog_list)).getAdapter().getItem(0));
        dial.clearEdit(true, 0);
        assertEquals("", number());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dial_keyboard).getVisibility());
    }

    @Test
    public void callbackAnswersWithTheServersReasonAndTheWaitingAd() throws Exception {
        CzServer.Account account = server.addAccount("13800138000", "secret", 0);
        CzUserConfig.setData(app, "JKEY_DIAL_WAITING_AD", "[{\"name\":\"wait\",\"des\":\"请稍候\"}]");
        press("10086");
        dial.callPhone();
        assertEquals("余额不足，请充值", toast());
        assertNull(ShadowDialog.getLatestDialog());

        account.balance = 100;
        ShadowToast.reset();
        dial.callPhone();
        assertEquals("回拨成功，请注意接听 10086", toast());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("请稍候", ((TextView) ad.findViewById(R.id.ad_des)).getText().toString());
        assertEquals("13800138000", CzUserConfig.getDataString(app, "PREFS_PHONE_NUMBER"));
        assertEquals("10086", server.requests.get(1).params.get("callee"));
    }

    @Test
    public void networkCallDialsThroughTheVoipService() {
        CzUserConfig.setData(app, CzUserConfig.JKEY_CALLBACK_TYPE, "1");
        CzUserConfig.setData(app, "kc_token", "token-1");
        UCSService.uninit();
        press("10086");
        dial.callPhone();
        assertTrue(server.requests.isEmpty());
        assertEquals(ConnectionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneOperateActivity.class.getName(), call.getComponent().getClassName());

        ServiceController<ConnectionService> service = Robolectric.buildService(ConnectionService.class).create();
        assertEquals("13800138000", UserData.getClientId());
        assertEquals("token-1", UserData.getAccountToken());
        Robolectric.buildActivity(PhoneOperateActivity.class, call).setup();
        idle(600);
        assertTrue(UCSService.isConnected());
        idle(1000);
        List<Integer> events = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (UIDfineAction.ACTION_PHONE_CALLBACK.equals(intent.getAction())) {
                events.add(((PhoneEvent) intent.getSerializableExtra("event")).type);
            }
        }
        assertEquals(List.of(PhoneEvent.PHONE_ALERTING, PhoneEvent.PHONE_ANSWER), events);
        service.destroy();
    }

    private static NetworkInfo network(int type, String name) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    @Test
    public void smartTypeCallsOverTheNetworkOnWifiAndCallsBackOtherwise() throws Exception {
        server.addAccount("13800138000", "secret", 100);
        CzUserConfig.setData(app, CzUserConfig.JKEY_CALLBACK_TYPE, "2");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI"));
        press("10086");
        dial.callPhone();
        assertEquals(PhoneOperateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
        dial.callPhone();
        assertEquals("回拨成功，请注意接听 10086", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void beforeCallAdCountsDownAndClosingItCalls() throws Exception {
        server.addAccount("13800138000", "secret", 100);
        CzUserConfig.setData(app, "JKEY_DIAL_BEFORE_AD", "[{\"name\":\"before\",\"ad_show_time\":3,\"adlevel\":2}]");
        press("10086");
        activity.findViewById(R.id.dial_call_btn).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        TextView countdown = ad.findViewById(R.id.ad_showtime_tv);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        idle(1000);
        assertEquals("2s后可关闭继续拨打", countdown.getText().toString());
        idle(2000);
        assertEquals(View.GONE, countdown.getVisibility());
        assertTrue(server.requests.isEmpty());

        assertEquals(View.VISIBLE, ad.findViewById(R.id.dialog_close).getVisibility());
        ad.findViewById(R.id.dialog_close).performClick();
        assertFalse(ad.isShowing());
        assertEquals("回拨成功，请注意接听 10086", toast());

        // an ad of another level closes on its close button
        CzUserConfig.setData(app, "JKEY_DIAL_BEFORE_AD", "[{\"name\":\"before\"}]");
        ShadowToast.reset();
        activity.findViewById(R.id.dial_call_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close_btn).performClick();
        assertEquals("回拨成功，请注意接听 10086", toast());
    }

    @Test
    public void anAdClosedBeforeItsCountdownEndsStillCalls() throws Exception {
        server.addAccount("13800138000", "secret", 100);
        CzUserConfig.setData(app, "JKEY_DIAL_BEFORE_AD", "[{\"name\":\"before\",\"ad_show_time\":3}]");
        press("10086");
        activity.findViewById(R.id.dial_call_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close_btn).performClick();
        assertEquals("回拨成功，请注意接听 10086", toast());
    }

    @Test
    public void dialAdBannerSkipsTheLeftIconAndOpensItsPage() {
        dial.initAd("[{\"name\":\"left\",\"des\":\"left\",\"adtype\":\"wap\",\"url\":\"http://127.0.0.1/l\"},"
                + "{\"name\":\"活动\",\"img\":\"http://127.0.0.1:1/a.png\",\"adtype\":\"wap\",\"url\":\"http://127.0.0.1/a\"}]");
        View banner = activity.findViewById(R.id.dial_ad_img);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CzWebViewActivity.class.getName(), page.getComponent().getClassName());
        CzWebViewActivity web = Robolectric.buildActivity(CzWebViewActivity.class, page).setup().get();
        assertEquals("活动", ((TextView) web.findViewById(com.brasanix.wldh.R.id.web_view_title)).getText().toString());
        assertEquals("http://127.0.0.1/a?uid=13800138000", shadowOf(((android.webkit.WebView) web.findViewById(
                com.brasanix.wldh.R.id.web_view_content))).getLastLoadedUrl());
        dial.initAd("");
        assertEquals(View.GONE, banner.getVisibility());
        assertNotNull(page);
    }
}
