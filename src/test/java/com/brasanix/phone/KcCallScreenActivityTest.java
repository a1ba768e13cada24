package com.brasanix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.brasanix.DfineAction;
import com.brasanix.ui.KcDialogActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCoreService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

import java.time.Duration;

import kcserver.KcServer;

/** Callback calls against the Kc server stand-in; the phone's ring comes from the shadow telephony. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KcCallScreenActivityTest.AnsweringTelecom.class)
public class KcCallScreenActivityTest {

    /** counts the rings answered */
    @Implements(TelecomManager.class)
    public static class AnsweringTelecom extends ShadowTelecomManager {
        static int answered;

        @Implementation
        @Override
        protected void acceptRingingCall() {
            answered++;
        }
    }

    private Application app;
    private KcServer server;
    private ServiceController<KcCoreService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new KcServer(0, 0);
        DfineAction.uri_prefix = server.url();
        service = Robolectric.buildService(KcCoreService.class).create();
        AnsweringTelecom.answered = 0;
        // registering 13800138000 logs the app in
        serve(new Intent(app, KcCoreService.class).putExtra("action", "com.kc.logic.register").putExtra("phone", "13800138000"));
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** hands the request to the service and waits for its reply */
    private void serve(Intent intent) throws Exception {
        final boolean[] replied = { false };
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent reply) {
                replied[0] = true;
            }
        }, new IntentFilter(intent.getStringExtra("action")));
        service.get().onStartCommand(intent, 0, 1);
        for (int i = 0; i < 1000 && !replied[0]; i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(replied[0]);
        idle();
    }

    /** the callback screen for 13900001111, its call request served */
    private KcCallScreenActivity call() throws Exception {
        KcCallScreenActivity screen = Robolectric.buildActivity(KcCallScreenActivity.class,
                new Intent(app, KcCallScreenActivity.class).putExtra("called_num", "139-0000-1111").putExtra("local_name", "北京"))
                .setup().get();
        Intent request;
        while (!"com.kc.logic.call".equals((request = shadowOf(app).getNextStartedService()).getStringExtra("action"))) {
        }
        serve(request);
        assertEquals("13900001111", server.received.get("call").get(0).getString("called_number"));
        return screen;
    }

    private static String text(KcCallScreenActivity screen) {
        return ((TextView) screen.findViewById(R.id.calling_text)).getText().toString();
    }

    private void ring(int state) {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(state, "02512345678");
        idle();
    }

    @Test
    public void callbackIsPlacedAndItsRingAnswered() throws Exception {
        server.account("13800138000").basicBalance = 5;
        // a phonebook app that may block the ring is installed
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.qqphonebook";
        shadowOf(app.getPackageManager()).installPackage(qq);
        KcCallScreenActivity screen = call();
        assertEquals(String.format(app.getString(R.string.callrequestok), "13800138000"), text(screen));
        KcCallLogItem logged = KcCoreService.callLogViewList.get(0).getFirst();
        assertEquals("13900001111", logged.callNumber);
        assertEquals(1, logged.directCall);

        // a ring that stops unanswered: the blocker warning
        ring(TelephonyManager.CALL_STATE_RINGING);
        ring(TelephonyManager.CALL_STATE_IDLE);
        Intent warning = shadowOf(app).getNextStartedActivity();
        assertEquals(KcDialogActivity.class.getName(), warning.getComponent().getClassName());
        assertTrue(warning.getBooleanExtra("CALLDIALOG", false));

        // the callback rings: answered, and the screen closes once it is
        ring(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(2, AnsweringTelecom.answered);
        assertFalse(screen.isFinishing());
        ring(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void callbackWithoutBalanceShowsTheReasonAndCloses() throws Exception {
        KcCallScreenActivity screen = call();
        assertEquals("余额不足，请充值", text(screen));
        assertTrue(KcCoreService.callLogViewList.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(screen.isFinishing());
    }
}
