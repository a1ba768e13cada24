package com.zalrara.la.netphone.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;

import com.quadalor.base.KcCoreService;
import com.zalrara.la.activity.loading.LaMainActivity;
import com.zalrara.la.activity.recharge.LaRechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void afterARebootTheCoreServiceStarts() {
        List<String> bootReceivers = new ArrayList<String>();
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0)) {
            bootReceivers.add(info.activityInfo.name);
        }
        assertTrue(bootReceivers.contains(LaTurnOnDeviceReceiver.class.getName()));

        new LaTurnOnDeviceReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(KcCoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** the platform reports service running, then the broadcast reaches the receiver */
    private void wakeUpWith(Class<?> service) {
        RunningServiceInfo running = new RunningServiceInfo();
        running.service = new ComponentName(app, service);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(running));
        app.sendBroadcast(new Intent(app, LaPhoneIntensityBroadcastReceiver.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theWakeUpReceiverStartsTheServiceOnlyWhenItIsNotRunning() {
        wakeUpWith(com.dorlevel.softphone.ConnectionService.class);
        assertEquals(KcCoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        wakeUpWith(KcCoreService.class);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aNoticeIsPostedUnderItsIdAndOpensItsTabOrTheRechargePage() {
        new LaNoticeBroadcast().onReceive(app, new Intent().putExtra("topage", "11003").putExtra("msgid", "42").putExtra("content", "有新消息"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getNotification(42);
        assertEquals("猎爱交友提醒", String.valueOf(notice.extras.getCharSequence(Notification.EXTRA_TITLE)));
        Intent target = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(LaNoticeShow.class.getName(), target.getComponent().getClassName());

        List<Intent> shown = new ArrayList<Intent>();
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shown.add(intent);
            }
        }, new IntentFilter("action_show_mian_page"));
        LaNoticeShow show = Robolectric.buildActivity(LaNoticeShow.class, target).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, shown.get(0).getIntExtra("la_indicator", -1));
        Intent main = shadowOf(show).getNextStartedActivity();
        assertEquals(LaMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("la_indicator", -1));
        assertTrue(show.isFinishing());

        new LaNoticeBroadcast().onReceive(app, new Intent().putExtra("topage", "16001").putExtra("msgid", "43").putExtra("content", "开通VIP"));
        target = shadowOf(shadowOf(manager).getNotification(43).contentIntent).getSavedIntent();
        assertEquals(LaRechargeActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("16001", target.getStringExtra("topage"));
    }

    @Test
    public void aPhoneStateBroadcastStartsTheCoreServiceWhenItIsNotRunning() {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(KcCoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
