package com.zalrara.la.netphone.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.quadalor.base.KcCoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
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

    @Test
    public void theWakeUpReceiverStartsTheServiceOnlyWhenItIsNotRunning() {
        new LaPhoneIntensityBroadcastReceiver().onReceive(app, new Intent());
        assertEquals(KcCoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        RunningServiceInfo running = new RunningServiceInfo();
        running.service = new ComponentName(app, KcCoreService.class);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(running));
        new LaPhoneIntensityBroadcastReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
