package com.dorlevel.netPhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.db.provider.CzRichMessage;
import com.dorlevel.html.CzWebViewActivity;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.me.CzAboutActivity;
import com.dorlevel.me.CzBalanceActivity;
import com.dorlevel.me.CzDisplayPhonoActivity;
import com.dorlevel.me.CzHelpFeedActivity;
import com.dorlevel.me.CzMessageActivity;
import com.dorlevel.me.CzUserDataActivity;
import com.dorlevel.util.CzUtil;
import com.dorlevel.widgets.AgreementDialog;
import com.dorlevel.widgets.BulletinDialog;
import com.dorlevel.widgets.CallSetDialog;
import com.dorlevel.widgets.UpdateDialog;
import com.quadalor.R;
import com.yzx.api.UCSService;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import czserver.CzServer;

/** The Cz main screen, its tabs, dialogs and me page, against the Cz server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CzMainActivityTest {
    private Application app;
    private CzServer server;
    private CzServer.Account account;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new CzServer();
        HttpRequest.SERVER_URL = server.start();
        account = server.addAccount("13800138000", "secret", 100);
        CzUserConfig.setData(app, "jkey_user_id", "13800138000");
        CzUserConfig.setData(app, "jkey_user_password", "secret");
        CzUserConfig.setData(app, CzUserConfig.JKEY_AGREEN_AGREEMENT, true);
        CzRichMessage.RICH_MSG_CONTENTLIST.clear();
        ReflectionHelpers.setStaticField(CzUtil.class, "lastClickTime", 0L);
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

    private static int shown(Class<?> type) {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            n += type.isInstance(dialog) ? 1 : 0;
        }
        return n;
    }

    private static Dialog latest(Class<?> type) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = type.isInstance(dialog) ? dialog : found;
        }
        return found;
    }

    /** Starts the main screen and waits until its start ends: a bulletin shows, or the update check is answered. */
    private CzMainActivity start(Intent intent) throws Exception {
        final int before = shown(BulletinDialog.class);
        CzUserConfig.setData(app, "JKEY_CANCEL_NUMBER", -1);
        CzMainActivity activity = Robolectric.buildActivity(CzMainActivity.class, intent).setup().get();
        waitFor(() -> updateAnswered() || shown(BulletinDialog.class) > before);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The update reply stores the cancel count last. */
    private boolean updateAnswered() {
        return CzUserConfig.getDataInt(app, "JKEY_CANCEL_NUMBER") != -1;
    }

    private CzMainActivity start() throws Exception {
        return start(new Intent(app, CzMainActivity.class));
    }

    private static boolean visible(CzMainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean fragmentShown(CzMainActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return !activity.getSupportFragmentManager().findFragmentById(id).isHidden();
    }

    @Test
    public void tabsKeypadToggleExtrasAndBackTwice() throws Exception {
        CzUserConfig.setData(app, "JKEY_MIFI_SHOW", "yes");
        CzUserConfig.setData(app, "JKEY_FOUND_SHOW", "no");
        CzUserConfig.setData(app, "JKEY_GAME_CONFIG", "{\"show\":\"true\",\"name\":\"小游戏\"}");
        CzMainActivity activity = start();
        assertTrue(visible(activity, R.id.cz_tp_indiana));
        assertFalse(visible(activity, R.id.cz_tp_recharge));
        assertEquals("小游戏", ((TextView) activity.findViewById(R.id.vs_game_tv)).getText().toString());

        activity.findViewById(R.id.cz_tp_indiana).performClick();
        assertTrue(fragmentShown(activity, R.id.fragment_contacts_list));
        assertFalse(fragmentShown(activity, R.id.fragment_dial));
        activity.findViewById(R.id.cz_tp_me).performClick();
        assertTrue(fragmentShown(activity, R.id.fragment_me));
        assertFalse(visible(activity, R.id.title_main));
        activity.findViewById(R.id.cz_tp_game).performClick();
        assertTrue(fragmentShown(activity, R.id.fragment_dial));

        // back on the dial tab, re-tapping it closes and opens the keypad, the tab's label turning with it
        activity.findViewById(R.id.cz_tp_dial).performClick();
        activity.findViewById(R.id.cz_tp_dial).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(visible(activity, R.id.dial_keyboard));
        assertEquals("拨号", ((TextView) activity.findViewById(R.id.vs_keyborad_tv)).getText().toString());
        activity.findViewById(R.id.cz_tp_dial).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(activity, R.id.dial_keyboard));
        assertEquals("最近通话", ((TextView) activity.findViewById(R.id.vs_keyborad_tv)).getText().toString());

        // digits bring the bar's call key, which replaces the other tabs
        ((ViewGroup) activity.findViewById(R.id.dial_keyboard)).getChildAt(0).performClick();
        assertTrue(visible(activity, R.id.btn_bottom_call));
        assertFalse(visible(activity, R.id.cz_tp_indiana));
        activity.findViewById(R.id.btn_bottom_call).performClick();
        waitFor(() -> requests("/call") == 1);
        activity.findViewById(R.id.dial_delete_btn).performClick();
        assertFalse(visible(activity, R.id.btn_bottom_call));
        assertTrue(visible(activity, R.id.cz_tp_indiana));

        // a missed call brings the dial tab and closes the user lead
        activity.findViewById(R.id.cz_tp_me).performClick();
        activity.onNewIntent(new Intent(app, CzMainActivity.class).putExtra("is_miss_call_notification", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragmentShown(activity, R.id.fragment_dial));
        assertFalse(fragmentShown(activity, R.id.fragment_me));
        boolean closed = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            closed |= "jkey_close_user_lead".equals(sent.getAction());
        }
        assertTrue(closed);
        activity.findViewById(R.id.cz_tp_me).performClick();
        assertTrue(fragmentShown(activity, R.id.fragment_me));

        // back once stays, back twice quickly exits
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        // the indicator extra opens its tab
        CzMainActivity me = start(new Intent(app, CzMainActivity.class).putExtra("indicator", 3));
        assertTrue(fragmentShown(me, R.id.fragment_me));
        assertFalse(fragmentShown(me, R.id.fragment_dial));
    }

    @Test
    public void startShowsTheAdsConnectsTheSdkAndTheTraffic() throws Exception {
        account.traffic = true;
        server.ads = new JSONObject().put("flag", "ads-1")
                .put("ad_dail", new JSONArray()
                        .put(new JSONObject().put("name", "活动").put("img", "").put("des", "left").put("adtype", "wap")
                                .put("url", "http://127.0.0.1/left"))
                        .put(new JSONObject().put("name", "消息").put("img", "").put("adtype", "in").put("target", "4002")))
                .put("ad_discover", new JSONArray().put(new JSONObject().put("img", "").put("adtype", "web").put("url", "http://127.0.0.1/found")));
        UCSService.uninit();
        CzMainActivity activity = start();
        waitFor(() -> UCSService.isConnected());
        assertEquals("token-13800138000", CzUserConfig.getDataString(app, "kc_token"));
        assertEquals("ads-1", CzUserConfig.getDataString(app, "jkey_addata_flag"));
        assertEquals("已开通", ((TextView) activity.findViewById(R.id.traffic_info)).getText().toString());

        // the title's ad icon with its red dot: a click clears the dot and opens the page
        assertTrue(visible(activity, R.id.btn_nav_lift_img));
        assertTrue(visible(activity, R.id.btn_nav_lift_redimg));
        activity.findViewById(R.id.btn_nav_lift_img).performClick();
        assertFalse(visible(activity, R.id.btn_nav_lift_redimg));
        assertFalse(CzUserConfig.getDataBoolean(app, "JKEY_ADDATA_DIALPAGE_REDSHOW", true));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CzWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/left?uid=13800138000", page.getStringArrayExtra("AboutBusiness")[2]);
        // the dial tab's banner jumps in the app, the discover banner to the browser
        activity.findViewById(R.id.dial_ad_img).performClick();
        assertEquals(CzMessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.found_ad_img).performClick();
        assertEquals("http://127.0.0.1/found", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void consentAfterTenSecondsUntilAgreed() throws Exception {
        CzUserConfig.setData(app, CzUserConfig.JKEY_AGREEN_AGREEMENT, false);
        CzUserConfig.setData(app, CzUserConfig.JKEY_URL_USERAGREEMENT, "http://127.0.0.1/privacy");
        CzMainActivity activity = start();
        assertNull(latest(AgreementDialog.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Dialog dialog = latest(AgreementDialog.class);
        assertTrue(dialog.isShowing());
        // the first link opens its page
        TextView text = dialog.findViewById(R.id.tv_context);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("http://127.0.0.1/privacy?uid=13800138000", page.getStringArrayExtra("AboutBusiness")[2]);
        dialog.findViewById(R.id.immediately_recharge_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(CzUserConfig.getDataBoolean(app, CzUserConfig.JKEY_AGREEN_AGREEMENT, false));

        // declined, the app exits
        CzUserConfig.setData(app, CzUserConfig.JKEY_AGREEN_AGREEMENT, false);
        CzMainActivity second = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        latest(AgreementDialog.class).findViewById(R.id.no_recharge_btn).performClick();
        assertFalse(CzUserConfig.getDataBoolean(app, CzUserConfig.JKEY_AGREEN_AGREEMENT, true));
        assertTrue(second.isFinishing());
    }

    @Test
    public void noConsentPromptOnceTheScreenIsClosed() throws Exception {
        CzUserConfig.setData(app, CzUserConfig.JKEY_AGREEN_AGREEMENT, false);
        Robolectric.buildActivity(CzMainActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(latest(AgreementDialog.class));
    }

    @Test
    public void titleButtonChoosesTheCallType() throws Exception {
        CzMainActivity activity = start();
        TextView title = activity.findViewById(R.id.btn_nav_right_tv);
        assertEquals("回拨拨打", title.getText().toString());
        int[] rows = { R.id.rb_call_back_layout, R.id.rb_call_soft_layout, R.id.rb_call_can_layout, R.id.rb_call_hand_layout,
                R.id.rb_call_safe_layout };
        String[] labels = { "回拨拨打", "网络拨打", "智能拨打", "手动选择", "加密拨打" };
        for (int i = rows.length - 1; i >= 0; i--) {
            title.performClick();
            Dialog dialog = latest(CallSetDialog.class);
            assertTrue(dialog.isShowing());
            dialog.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertEquals(String.valueOf(i), CzUserConfig.getDataString(app, CzUserConfig.JKEY_CALLBACK_TYPE));
            assertEquals(labels[i], title.getText().toString());
        }
    }

    private static String future() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L));
    }

    private void richMessage(int id, String validTime) throws Exception {
        server.richMessages.put(new JSONObject().put("msg_id", id).put("msg_type_name", "公告").put("effect_time", "2020-01-01 00:00:00")
                .put("valid_time", validTime).put("content", new JSONArray().put(new JSONObject().put("msg_title", "公告" + id)
                        .put("summary", "内容" + id).put("jump_btn_title", "去看看")
                        .put("jump_url", "wap?param={\"url\":\"http://127.0.0.1/news\",\"title\":\"新闻\"}"))));
    }

    @Test
    public void richMessagesShowTheRedDotsAndTheBulletinThenCheckForUpdate() throws Exception {
        CzUserConfig.setData(app, "MESSAGE_PATTERN_BOX", "-1");
        richMessage(7, future());
        CzMainActivity activity = start();
        assertTrue(visible(activity, R.id.me_redhat));
        assertTrue(visible(activity, R.id.me_red_img));
        BulletinDialog bulletin = (BulletinDialog) latest(BulletinDialog.class);
        assertTrue(bulletin.isShowing());
        assertEquals("公告7", ((TextView) bulletin.findViewById(R.id.tv_bulletin_title3)).getText().toString());
        assertEquals("2020-01-01至" + future().substring(0, 10),
                ((TextView) bulletin.findViewById(R.id.tv_bulletin_time_now3)).getText().toString());
        assertEquals(0, requests("/config/update"));
        bulletin.findViewById(R.id.tv_bulletinbtn_title3).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("新闻", page.getStringArrayExtra("AboutBusiness")[0]);
        assertEquals("http://127.0.0.1/news?uid=13800138000", page.getStringArrayExtra("AboutBusiness")[2]);
        assertFalse(bulletin.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> requests("/config/update") == 1);

        // a message past its valid time shows no bulletin
        CzRichMessage.RICH_MSG_CONTENTLIST.clear();
        app.deleteDatabase("cz_rich_message.db");
        server.richMessages = new JSONArray();
        richMessage(8, "2020-01-02 00:00:00");
        ShadowDialog.reset();
        start();
        assertEquals(0, shown(BulletinDialog.class));
    }

    /** How many of two starts show the bulletin in a mode, the first start bringing the message. */
    private int bulletins(String mode) throws Exception {
        CzUserConfig.setData(app, "MESSAGE_PATTERN_BOX", mode);
        ShadowDialog.reset();
        for (int i = 0; i < 2; i++) {
            start().finish();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog bulletin = latest(BulletinDialog.class);
            if (bulletin != null && bulletin.isShowing()) {
                bulletin.dismiss();
                waitFor(() -> updateAnswered());
            }
        }
        return shown(BulletinDialog.class);
    }

    @Test
    public void theFourBulletinModes() throws Exception {
        richMessage(1, future());
        assertEquals(0, bulletins("0"));
        server.richMessages = new JSONArray();
        richMessage(2, future());
        assertEquals(1, bulletins("1"));
        assertEquals(2, bulletins("-1"));
        CzUserConfig.setData(app, "SHOW_MSG_DIALOG_NUM", 1);
        assertEquals(1, bulletins("2"));
        assertEquals(0, CzUserConfig.getDataInt(app, "SHOW_MSG_DIALOG_NUM"));
    }

    @Test
    public void aNewerVersionPromptsAndDownloads() throws Exception {
        server.version = "9.0";
        server.upgradeInfo = "修复问题";
        server.tipsNumber = 3;
        server.apk = "apk-bytes".getBytes("UTF-8");
        start();
        waitFor(() -> latest(UpdateDialog.class) != null);
        UpdateDialog update = (UpdateDialog) latest(UpdateDialog.class);
        assertTrue(update.isShowing());
        assertEquals("发现新版本 9.0", ((TextView) update.findViewById(R.id.update_version_tv)).getText().toString());
        assertEquals("修复问题", ((TextView) update.findViewById(R.id.update_info_tv)).getText().toString());
        assertEquals("3", CzUserConfig.getDataString(app, "jkey_upgradetipsnumber"));
        update.findViewById(R.id.update_ok_btn).performClick();
        File apk = new File(Environment.getExternalStorageDirectory(), "kcupdate/update-9.0.apk");
        waitFor(() -> apk.length() == 9);
        assertEquals("apk-bytes", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        // no prompt for "manual", with auto-update off, or for a version not newer
        server.mandatory = "manual";
        ShadowDialog.reset();
        start();
        assertNull(latest(UpdateDialog.class));
        server.mandatory = "auto";
        CzUserConfig.setData(app, "jkey_open_autoupdate", false);
        start();
        assertNull(latest(UpdateDialog.class));
        CzUserConfig.setData(app, "jkey_open_autoupdate", true);
        server.version = "7.6.8";
        start();
        assertNull(latest(UpdateDialog.class));
        assertEquals("", CzUserConfig.getDataString(app, "JKey_UpgradeUrl"));
    }

    @Test
    public void theUpgradePromptsADayAreLimited() throws Exception {
        CzMainActivity activity = start();
        CzUserConfig.setData(app, "jkey_upgradetipsnumber", "2");
        CzUserConfig.setData(app, "jkey_upgrade_day", "");
        assertTrue(activity.isNeedupgradeForTipsNumber());
        assertTrue(activity.isNeedupgradeForTipsNumber());
        assertFalse(activity.isNeedupgradeForTipsNumber());
        // the next day counts anew
        CzUserConfig.setData(app, "jkey_upgrade_day", "2020-01-01");
        assertTrue(activity.isNeedupgradeForTipsNumber());
        assertEquals(1, CzUserConfig.getDataInt(app, "jkey_upgradecurrenttipsnumber"));
    }

    @Test
    public void meRowsOpenTheirScreensBalanceShowNumberAndMessages() throws Exception {
        CzUserConfig.setData(app, "take_cash", "{\"content\":\"快接取现\",\"extension_url\":\"http://127.0.0.1/cash\"}");
        richMessage(3, future());
        CzMainActivity activity = start();
        activity.findViewById(R.id.cz_tp_me).performClick();
        Object[][] rows = { { R.id.me_information_layout, CzUserDataActivity.class }, { R.id.me_balance_layout, CzBalanceActivity.class },
                { R.id.me_open_toshow, CzDisplayPhonoActivity.class }, { R.id.me_help_layout, CzHelpFeedActivity.class },
                { R.id.me_msg_ll, CzMessageActivity.class }, { R.id.me_enchashment, EnchashmentActivity.class } };
        for (Object[] row : rows) {
            activity.findViewById((Integer) row[0]).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }
        assertFalse(visible(activity, R.id.me_redhat));

        CzBalanceActivity balance = Robolectric.setupActivity(CzBalanceActivity.class);
        TextView text = balance.findViewById(R.id.cz_page_text);
        waitFor(() -> "余额：100.00 元".equals(text.getText().toString()));

        CzDisplayPhonoActivity show = Robolectric.setupActivity(CzDisplayPhonoActivity.class);
        TextView state = show.findViewById(R.id.cz_page_text);
        waitFor(() -> "来电显示未开通".equals(state.getText().toString()));
        show.findViewById(R.id.cz_page_btn).performClick();
        waitFor(() -> "来电显示已开通".equals(state.getText().toString()));
        assertTrue(account.showNum);

        CzUserConfig.setData(app, "PREFS_PHONE_NUMBER", "13900139000");
        CzUserConfig.setData(app, "service_phone", "4000000000");
        CzUserConfig.setData(app, CzUserConfig.JKEY_URL_HELP, "http://127.0.0.1/help");
        assertEquals("账号：13800138000\n手机号：13900139000", ((TextView) Robolectric.setupActivity(CzUserDataActivity.class)
                .findViewById(R.id.cz_page_text)).getText().toString());
        assertTrue(((TextView) Robolectric.setupActivity(CzAboutActivity.class).findViewById(R.id.cz_page_text)).getText().toString()
                .endsWith("版本 7.6.8\n客服电话：4000000000"));
        WebView help = Robolectric.setupActivity(CzHelpFeedActivity.class).findViewById(R.id.cz_page_web);
        assertEquals("http://127.0.0.1/help?uid=13800138000", shadowOf(help).getLastLoadedUrl());
        WebView cash = Robolectric.buildActivity(EnchashmentActivity.class, new Intent(app, EnchashmentActivity.class)
                .putExtra("url", "http://127.0.0.1/cash")).setup().get().findViewById(R.id.cz_page_web);
        assertEquals("http://127.0.0.1/cash", shadowOf(cash).getLastLoadedUrl());

        CzMessageActivity messages = Robolectric.setupActivity(CzMessageActivity.class);
        ListView list = messages.findViewById(R.id.cz_page_list);
        assertEquals("公告3", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        assertEquals("内容3", ((TextView) latest(BulletinDialog.class).findViewById(R.id.tv_bulletin_content3)).getText().toString());
    }
}
