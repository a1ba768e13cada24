package com.brasanix.wldh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.brasanix.wldh.events.PhoneEvent;
import com.brasanix.wldh.service.CoreService;
import com.brasanix.wldh.util.UIDfineAction;
import com.phonelibrary.yzx.api.UCSService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneOperateActivityTest {

    private Application app;
    private PhoneOperateActivity activity;
    private ServiceController<CoreService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UCSService.uninit();
        service = Robolectric.buildService(CoreService.class).create();
        // the ringer is on, as on most phones
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        Intent intent = new Intent(app, PhoneOperateActivity.class)
                .putExtra("accountId", "sid").putExtra("accountToken", "token")
                .putExtra("clientId", "client").putExtra("clientPwd", "pwd").putExtra("phone", "13800138000");
        activity = Robolectric.buildActivity(PhoneOperateActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.direct_call_layout_dialing_tv)).getText().toString();
    }

    private List<PhoneEvent> events() {
        List<PhoneEvent> events = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (UIDfineAction.ACTION_PHONE_CALLBACK.equals(intent.getAction())) {
                events.add((PhoneEvent) intent.getSerializableExtra("event"));
            }
        }
        return events;
    }

    private void answered() throws InterruptedException {
        idle(600);   // reconnects with the account it was given
        assertTrue(UCSService.isConnected());
        idle(1000);  // then dials: alerting, answered
        assertEquals(PhoneEvent.PHONE_ALERTING, events().get(0).type);
        assertEquals(PhoneEvent.PHONE_ANSWER, events().get(1).type);
        Thread.sleep(1200);
        idle(10);
        assertTrue(status(), status().matches("00:0[1-9]"));
    }

    @Test
    public void callConnectsDialsAndShowsTheRunningTime() throws Exception {
        assertEquals("13800138000", ((TextView) activity.findViewById(R.id.direct_call_layout_name_tv)).getText().toString());
        answered();
    }

    @Test
    public void keypadSendsDtmfAndControlsToggleSpeakerAndMute() throws Exception {
        answered();
        activity.findViewById(R.id.direct_call_layout_keyboard_close_iv).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.callpad_layout_main_ll).getVisibility());
        activity.findViewById(R.id.callpad_layout_one_parent_rl).performClick();
        activity.findViewById(R.id.callpad_layout_husa_parent_rl).performClick();
        idle(10);
        assertEquals("1#", ((TextView) activity.findViewById(R.id.direct_call_layout_name_tv)).getText().toString());
        List<Integer> tones = new ArrayList<>();
        for (PhoneEvent event : events()) {
            if (event.type == PhoneEvent.PHONE_DTMF) {
                tones.add(event.dtmfCode);
            }
        }
        assertEquals(List.of(8, 18), tones);
        activity.findViewById(R.id.call_hide_keyboard_btn).performClick();
        idle(400);
        assertEquals("13800138000", ((TextView) activity.findViewById(R.id.direct_call_layout_name_tv)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.callpad_layout_main_ll).getVisibility());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        activity.findViewById(R.id.direct_call_layout_speak_cb).performClick();
        activity.findViewById(R.id.direct_call_layout_mute_cb).performClick();
        assertTrue(audio.isSpeakerphoneOn());
        assertTrue(audio.isMicrophoneMute());
        activity.findViewById(R.id.direct_call_layout_speak_cb).performClick();
        activity.findViewById(R.id.direct_call_layout_mute_cb).performClick();
        assertFalse(audio.isSpeakerphoneOn());
        assertFalse(audio.isMicrophoneMute());
    }

    @Test
    public void hangUpEndsTheCallAndClosesTheScreen() throws Exception {
        answered();
        activity.findViewById(R.id.call_hang_up_btn).performClick();
        assertEquals("已挂机", status());
        idle(10);
        assertEquals(PhoneEvent.PHONE_HANG_UP, events().get(events().size() - 1).type);
        assertEquals(events().get(0).callId, events().get(events().size() - 1).callId);
        idle(2000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hangUpWithNoMusicPlayingStartsNoMusic() throws Exception {
        answered();
        activity.findViewById(R.id.call_hang_up_btn).performClick();
        idle(10);
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            assertFalse("com.android.music.musicservicecommand".equals(intent.getAction()));
        }
    }

    @Test
    public void hangUpFromTheFarSideEndsTheCallAndClosesTheScreen() throws Exception {
        answered();
        PhoneEvent hangUp = new PhoneEvent(PhoneEvent.PHONE_HANG_UP);
        hangUp.reason = 19;
        app.sendBroadcast(new Intent(UIDfineAction.ACTION_PHONE_CALLBACK).putExtra("event", hangUp));
        idle(10);
        assertEquals("对方未应答", status());
        assertFalse(activity.isFinishing());
        idle(2000);
        assertTrue(activity.isFinishing());
    }
}
