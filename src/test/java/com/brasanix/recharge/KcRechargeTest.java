package com.brasanix.recharge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.android.app.AlipayPlugin;
import com.brasanix.DfineAction;
import com.brasanix.KC2011;
import com.brasanix.wldh.R;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.upomp.pay.info.UpompPayActivity;
import com.upomp.pay.info.Upomp_Pay_Info;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

import kcserver.KcServer;

/** The recharge tab and its card, UnionPay and Alipay screens against the Kc server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KcRechargeTest {

    private Application app;
    private KcServer server;
    private ServiceController<KcCoreService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new KcServer(0, 0);
        DfineAction.uri_prefix = server.url();
        Resource.SOCKET_HOST = "127.0.0.1";
        Resource.SOCKET_PORT = server.tcpPort();
        service = Robolectric.buildService(KcCoreService.class).create();
        // FileProvider keeps the roots of an authority in a static cache; this test's app has new directories
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        KcUserConfig.order_list = KcUserConfig.uid_list = KcUserConfig.uid_pwd = "";
        KcUserConfig.legacyOrderId = KcUserConfig.legacyUid = KcUserConfig.legacyPwd = "";
        KcUserConfig.return_UID_true = KcUserConfig.return_PWD_true = KcUserConfig.return_UID_true_string = "";
        KcUserConfig.return_UID_false = KcUserConfig.return_PWD_false = KcUserConfig.return_UID_false_string = "";
        KcUserConfig.showOrderNum = 0;
        KcUserConfig.isChangeBalance = false;
        KcUserConfig.rechargeTisStr = "";
        KcUserConfig.UpgradeUrl = "";
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        server.stop();
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** hands the intent to the service and waits until its reply has reached the screens */
    private void send(Intent intent) throws Exception {
        final boolean[] replied = { false };
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent reply) {
                replied[0] = true;
            }
        }, new IntentFilter(intent.getStringExtra("action")));
        service.get().onStartCommand(intent, 0, 1);
        until(() -> replied[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the app's next request with this action, the others dropped; null when there is none */
    private Intent requested(String action) {
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null;) {
            if (action.equals(next.getStringExtra("action"))) {
                return next;
            }
        }
        return null;
    }

    /** hands the app's request with this action to the service */
    private void serve(String action) throws Exception {
        Intent intent = requested(action);
        assertNotNull(action, intent);
        send(intent);
    }

    /** registers 13800138000, which logs the app in */
    private KcServer.Account signIn() throws Exception {
        send(new Intent(app, KcCoreService.class).putExtra("action", "com.kc.logic.register").putExtra("phone", "13800138000"));
        return server.account("13800138000");
    }

    private static <T extends Activity> T open(Class<T> cls, String payType, String payKind, String goods) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("mmDescName", "充值")
                .putExtra("mmPayType", payType).putExtra("mmPayKind", payKind).putExtra("mmGoodsInfo", goods)).setup().get();
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    private static void clickLatestDialog(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rechargeTabRowsTipsLoginPromptAndBalanceRefresh() throws Exception {
        // no pay types stored: the built-in table, and a row asks for the login first
        KcRechargeMain main = Robolectric.buildActivity(KcRechargeMain.class).setup().get();
        String[] builtIn = { "移动充值卡", "联通充值卡", "电信充值卡", "银联充值", "支付宝充值" };
        int[] texts = { R.id.charge_text_01, R.id.charge_text_02, R.id.charge_text_03, R.id.charge_text_04, R.id.charge_text_05 };
        for (int i = 0; i < texts.length; i++) {
            assertEquals(builtIn[i], ((TextView) main.findViewById(texts[i])).getText().toString());
        }
        assertEquals(View.GONE, main.findViewById(R.id.userleadl_id).getVisibility());
        main.findViewById(R.id.charge_layout_01).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(app.getString(R.string.rechange_login), latestDialogMessage());

        // the server's pay types and tips, logged in: the row opens its screen with its goods
        JSONArray goods = new JSONArray().put(new JSONObject().put("goods_id", "1").put("price", "20").put("number", "1")
                .put("promotion", "").put("goodstype", "2").put("desc", "20元"));
        server.defaultConfig.put("serviceconfig", new JSONObject().put("result", 0).put("paytypes", new JSONArray()
                .put(new JSONObject().put("desc", "支付宝").put("paytype", "35").put("paykind", "704").put("goodsinfo", goods))))
                .put("recharge_tips", "充值送好礼");
        send(new Intent(app, KcCoreService.class).putExtra("action", "com.kc.logic.default_config"));
        signIn();
        main = Robolectric.buildActivity(KcRechargeMain.class).setup().get();
        assertEquals("支付宝", ((TextView) main.findViewById(R.id.charge_text_01)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.charge_layout_02).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.userleadl_id).getVisibility());
        assertEquals("充值送好礼", ((TextView) main.findViewById(R.id.ChargetipsContent)).getText().toString());
        main.findViewById(R.id.charge_layout_01).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(KcRechargeAlipay.class.getName(), next.getComponent().getClassName());
        assertEquals("35", next.getStringExtra("mmPayType"));
        assertEquals("704", next.getStringExtra("mmPayKind"));
        assertEquals(goods.toString(), new JSONArray(next.getStringExtra("mmGoodsInfo")).toString());

        // after a recharge the tab refreshes the balance, once a minute has passed
        KcUserConfig.isChangeBalance = true;
        KcUserConfig.changeBalanceTime = System.currentTimeMillis();
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(KcRechargeMain.class).setup();
        assertNull(requested("com.kc.logic.search_balance"));
        KcUserConfig.changeBalanceTime = System.currentTimeMillis() - 61 * 1000;
        Robolectric.buildActivity(KcRechargeMain.class).setup();
        assertNotNull(requested("com.kc.logic.search_balance"));
    }

    @Test
    public void sixServerPayTypesShowTheFirstFive() throws Exception {
        JSONArray paytypes = new JSONArray();
        for (int i = 1; i <= 6; i++) {
            paytypes.put(new JSONObject().put("desc", "方式" + i).put("paytype", "8").put("paykind", "701").put("goodsinfo", new JSONArray()));
        }
        server.defaultConfig.put("serviceconfig", new JSONObject().put("result", 0).put("paytypes", paytypes));
        send(new Intent(app, KcCoreService.class).putExtra("action", "com.kc.logic.default_config"));
        KcRechargeMain main = Robolectric.buildActivity(KcRechargeMain.class).setup().get();
        assertEquals("方式1", ((TextView) main.findViewById(R.id.charge_text_01)).getText().toString());
        assertEquals("方式5", ((TextView) main.findViewById(R.id.charge_text_05)).getText().toString());
    }

    @Test
    public void theDefaultConfigsRowsOpenOnTheThirdGoodsAndTheUnionPayOrderComesBackUnpaid() throws Exception {
        send(new Intent(app, KcCoreService.class).putExtra("action", "com.kc.logic.default_config"));
        signIn();
        KcRechargeMain main = Robolectric.buildActivity(KcRechargeMain.class).setup().get();
        main.findViewById(R.id.charge_layout_01).performClick();
        KcRechargeAll card = Robolectric.buildActivity(KcRechargeAll.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) card.findViewById(R.id.InputSerialField)).setText("1234567890123456");
        ((EditText) card.findViewById(R.id.InputPwdField)).setText("12345678");
        card.findViewById(R.id.DoChargeButton).performClick();
        assertEquals("50", requested("com.kc.logic.recharge").getStringExtra("money"));

        main.findViewById(R.id.charge_layout_05).performClick();
        KcRechargeAlipay alipay = Robolectric.buildActivity(KcRechargeAlipay.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(((RadioButton) alipay.findViewById(R.id.charge_3)).isChecked());

        main.findViewById(R.id.charge_layout_04).performClick();
        KcRechargeOnline online = Robolectric.buildActivity(KcRechargeOnline.class, shadowOf(main).getNextStartedActivity()).setup().get();
        online.findViewById(R.id.DoChargeButton).performClick();
        serve("com.kc.logic.rechargeonline");
        assertEquals("5000", Upomp_Pay_Info.merchantOrderAmt);
        Intent pay = shadowOf(online).getNextStartedActivityForResult().intent;
        UpompPayActivity plugin = Robolectric.buildActivity(UpompPayActivity.class, pay).setup().get();
        shadowOf(online).receiveResult(pay, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Upomp_Pay_Info.tag);
        assertTrue(logs.get(logs.size() - 1).msg.contains("<payResult>unpaid</payResult>"));
    }

    @Test
    public void eachCarrierChecksItsCardAndPasswordLengths() throws Exception {
        // {paykind, card length, password length, accepted}
        Object[][] cases = { { "701", 10, 8, true }, { "701", 16, 17, true }, { "701", 17, 18, true }, { "701", 16, 21, true },
                { "701", 12, 8, false }, { "701", 16, 9, false }, { "702", 15, 19, true }, { "702", 16, 19, false },
                { "702", 15, 18, false }, { "703", 19, 18, true }, { "703", 18, 18, false }, { "703", 19, 19, false } };
        for (Object[] c : cases) {
            KcRechargeAll all = open(KcRechargeAll.class, "8", (String) c[0], "");
            shadowOf(app).clearStartedServices();
            ((EditText) all.findViewById(R.id.InputSerialField)).setText("1234567890123456789".substring(0, (Integer) c[1]));
            ((EditText) all.findViewById(R.id.InputPwdField)).setText("123456789012345678901".substring(0, (Integer) c[2]));
            all.findViewById(R.id.DoChargeButton).performClick();
            Intent request = requested("com.kc.logic.recharge");
            String which = c[0] + " " + c[1] + "/" + c[2];
            assertEquals(which, c[3], request != null);
            if ((Boolean) c[3]) {
                assertEquals(which, c[1], request.getStringExtra("cardno").length());
                assertEquals(which, "100", request.getStringExtra("money"));
            } else {
                assertTrue(which, ShadowToast.getTextOfLatestToast().contains("位数不对"));
            }
        }
    }

    /** interrupts the trace thread's minute of waiting, so that it traces the orders now */
    private static void traceNow() throws Exception {
        Thread waiting = null;
        for (int i = 0; i < 500 && waiting == null; i++) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                for (StackTraceElement e : t.getStackTrace()) {
                    if (e.getClassName().startsWith(KcRechargeAll.class.getName() + "$")) {
                        waiting = t;
                    }
                }
            }
            Thread.sleep(10);
        }
        assertNotNull(waiting);
        waiting.interrupt();
        waiting.join(5000);
    }

    @Test
    public void cardOrderTracedPendingStaysStoredAndIsShownPaidAtTheNextStart() throws Exception {
        signIn();
        Robolectric.buildActivity(KC2011.class).setup();
        KcRechargeAll all = open(KcRechargeAll.class, "8", "701", "");
        ((EditText) all.findViewById(R.id.InputSerialField)).setText("1234567890123456");
        ((EditText) all.findViewById(R.id.InputPwdField)).setText("12345678");
        all.findViewById(R.id.DoChargeButton).performClick();
        serve("com.kc.logic.recharge");
        KcServer.Order order = server.orders.values().iterator().next();
        assertEquals("1234567890123456", order.cardno);
        assertEquals(order.orderid, KcUserConfig.getDataString(app, "ORDERID"));
        assertEquals("1234567890123456", KcUserConfig.getDataString(app, "ORDERCARD"));
        assertEquals("12345678", KcUserConfig.getDataString(app, "ORDERPWD"));
        assertTrue(latestDialogMessage().startsWith("订单已经提交"));
        clickLatestDialog(R.id.positiveButton);
        assertTrue(all.isFinishing());

        traceNow();
        serve("com.kc.logic.traceorder");
        assertEquals(order.orderid, server.received("traceorder").get(0).getString("order_list"));
        int dialogs = ShadowDialog.getShownDialogs().size();
        assertEquals(order.orderid, KcUserConfig.getDataString(app, "ORDERID"));
        assertEquals("1234567890123456", KcUserConfig.getDataString(app, "ORDERCARD"));
        assertEquals("12345678", KcUserConfig.getDataString(app, "ORDERPWD"));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        server.setPaid(order.orderid);
        Robolectric.buildActivity(KC2011.class).setup();
        serve("com.kc.logic.sysmsg");
        assertEquals("1234567890123456", server.received("sysmsg").get(0).getString("order_list"));
        String shown = latestDialogMessage();
        assertTrue(shown, shown.contains("卡号为:1234567890123456充值密码:12345678"));
        assertTrue(shown, shown.contains("已经充值成功"));
    }

    @Test
    public void unionPayOrderGoesToThePluginAndComesBackUnpaid() throws Exception {
        signIn();
        KcRechargeOnline online = open(KcRechargeOnline.class, "219", "705", "");
        online.findViewById(R.id.DoChargeButton).performClick();
        serve("com.kc.logic.rechargeonline");
        KcServer.Order order = server.orders.values().iterator().next();
        assertEquals("219", server.received("rechargeonline").get(0).getString("paytype"));
        assertEquals(order.orderid, Upomp_Pay_Info.merchantOrderId);
        assertEquals("10000", Upomp_Pay_Info.merchantOrderAmt);
        assertEquals("merchantId=898000000000001&merchantOrderId=" + order.orderid + "&merchantOrderTime="
                + order.orderid.substring(0, 14), Upomp_Pay_Info.originalsign);

        ShadowActivity.IntentForResult pay = shadowOf(online).getNextStartedActivityForResult();
        assertEquals(UpompPayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertTrue(new String(pay.intent.getByteArrayExtra("xml"), "UTF-8").contains("<sign>" + Upomp_Pay_Info.xmlSign + "</sign>"));
        UpompPayActivity plugin = Robolectric.buildActivity(UpompPayActivity.class, pay.intent).setup().get();
        assertTrue(plugin.isFinishing());
        shadowOf(online).receiveResult(pay.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        String answer = ShadowLog.getLogsForTag(Upomp_Pay_Info.tag).get(ShadowLog.getLogsForTag(Upomp_Pay_Info.tag).size() - 1).msg;
        assertTrue(answer, answer.contains("<merchantOrderId>" + order.orderid + "</merchantOrderId>"));
        assertTrue(answer, answer.contains("<payResult>unpaid</payResult>"));
        assertFalse(order.paid);
    }

    @Test
    public void alipayOffersThePluginWhileMissingAndItsOrderComesBackUnpaid() throws Exception {
        signIn();
        KcRechargeAlipay alipay = open(KcRechargeAlipay.class, "35", "704", "");
        assertEquals(app.getString(R.string.unload_alipay_apk), latestDialogMessage());
        clickLatestDialog(R.id.positiveButton);
        Intent install = null;
        for (int i = 0; i < 1000 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.brasanix.wldh.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(KcCoreService.mWldhFilePath.startsWith(app.getFilesDir().getPath()));
        byte[] saved = java.nio.file.Files.readAllBytes(new java.io.File(KcCoreService.mWldhFilePath, "alipay.apk").toPath());
        assertArrayEquals(server.apk, saved);

        // with the plugin installed the order goes out with its pay type, and the plugin answers unpaid
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = AlipayPlugin.PACKAGE_NAME;
        shadowOf(app.getPackageManager()).installPackage(plugin);
        alipay.findViewById(R.id.DoChargeButton).performClick();
        serve("com.kc.logic.rechargeonline");
        assertEquals("35", server.received("rechargeonline").get(0).getString("paytype"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付未完成，订单未付款！", latestDialogMessage());
        assertFalse(server.orders.values().iterator().next().paid);
    }
}
