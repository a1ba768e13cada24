package com.brasanix.wldh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brasanix.wldh.events.PhoneEvent;
import com.brasanix.wldh.service.CoreService;
import com.brasanix.wldh.util.UIDfineAction;
import com.phonelibrary.yzx.api.UCSService;
import com.phonelibrary.yzx.preference.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainStartsCoreServiceWhichConnectsAndReportsADialledCall() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), started.getComponent().getClassName());
        WebView web = (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://localhost/index.html", shadowOf(web).getLastLoadedUrl());

        UserData.saveAccountSid("sid");
        UserData.saveAccountToken("token");
        UserData.saveClientId("client");
        UserData.saveClientPwd("pwd");
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create();

        app.sendBroadcast(new Intent(UIDfineAction.ACTION_CONNECT_YTX).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UCSService.isConnected());

        app.sendBroadcast(new Intent(UIDfineAction.ACTION_DIAL_PHONE).setPackage(app.getPackageName())
                .putExtra("phoneNum", "13800138000"));
        shadowOf(Looper.getMainLooper()).idle();

        List<Integer> types = new ArrayList<>();
        // CoreService's own start thread broadcasts ACTION_CONNECT_YTX two seconds after onCreate: read a copy
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (UIDfineAction.ACTION_PHONE_CALLBACK.equals(intent.getAction())) {
                types.add(((PhoneEvent) intent.getSerializableExtra("event")).type);
            }
        }
        assertEquals(List.of(PhoneEvent.PHONE_ALERTING, PhoneEvent.PHONE_ANSWER), types);
        service.destroy();
    }
}
