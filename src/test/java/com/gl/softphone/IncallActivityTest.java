package com.gl.softphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.brasanix.KC2011;
import com.brasanix.ui.KcDialogActivity;
import com.brasanix.view.KcDialActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCallLogListItem;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTabHost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Direct calls through the VoIP engine's stand-in (libTGo), from the dial pad to hang-up. */
@RunWith(RobolectricTestRunner.class)
public class IncallActivityTest {

    private Application app;
    /** the engine's events: type, code and number */
    private final List<String> events = new ArrayList<String>();
    private final CallStateListener recorder = new CallStateListener() {
        @Override
        public void callState(int model, int state, String callNumber, int callid, String errString) {
            events.add(model + "," + callid + "," + callNumber);
        }
    };
    /** the dialling tone's players */
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    private final List<ActivityController<IncallActivity>> screens = new ArrayList<ActivityController<IncallActivity>>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KcUserConfig.setData(app, "PREFS_ID_OF_KC", "1001");
        KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "secret");
        KcUserConfig.setData(app, "PREFS_PHONE_NUMBER", "13800138000");
        KcUserConfig.setData(app, "userDialValue", false);
        KcCoreService.loadCallLog(app);
        SoftManager.getInstance().addListener(recorder);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        SoftManager.getInstance().removeListener(recorder);
        closeAll();
    }

    /** the screens closed, the engine's call hung up */
    private void closeAll() {
        for (ActivityController<IncallActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
        SoftManager.getInstance().sm_handupCall();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** the call screen; its number is dialled 1 s later */
    private IncallActivity open(Intent intent) {
        ActivityController<IncallActivity> screen = Robolectric.buildActivity(IncallActivity.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private IncallActivity open(String number) {
        return open(new Intent(app, IncallActivity.class).putExtra("called_num", number).putExtra("local_name", "北京"));
    }

    /** an event that the engine's stand-in cannot give, before it dials: its text, the screen closes and dials nothing */
    private void fails(int type, int code, int text) {
        IncallActivity screen = open("13900001111");
        SoftManager.getInstance().callState(type, 0, "013900001111", code, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(text), state(screen));
        events.clear();
        idleFor(2000);
        assertEquals("[]", events.toString());
        assertTrue(screen.isFinishing());
        closeAll();
    }

    private static String state(IncallActivity screen) {
        return ((TextView) screen.findViewById(R.id.txt_call_state)).getText().toString();
    }

    /** the call log's entries */
    private static int logged() {
        int entries = 0;
        for (KcCallLogListItem group : KcCoreService.callLogViewList) {
            entries += group.getChilds().size();
        }
        return entries;
    }

    private static KcCallLogItem lastCall() {
        KcCallLogListItem last = KcCoreService.callLogViewList.get(0);
        return last.getFirst();
    }

    @Test
    public void directCallFromTheDialPadToHangUp() throws Exception {
        KC2011 main = Robolectric.buildActivity(KC2011.class).setup().get();
        Intent tab = shadowOf(((ShadowTabHost) shadowOf(main.getTabHost())).getSpecByTag(KC2011.DIAL)).getContentAsIntent();
        ActivityController<KcDialActivity> dialController = Robolectric.buildActivity(KcDialActivity.class, tab);
        shadowOf(dialController.get()).setParent(main);
        KcDialActivity dial = dialController.setup().get();
        for (int key : new int[] { R.id.one, R.id.zero, R.id.zero, R.id.eight, R.id.six }) {
            dial.findViewById(key).performClick();
        }
        main.findViewById(R.id.tab_call_image_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call;
        while (!IncallActivity.class.getName().equals((call = shadowOf(app).getNextStartedActivity()).getComponent().getClassName())) {
        }
        IncallActivity screen = open(call);
        // the dialling tone plays until the callee rings
        for (int i = 0; i < 300 && (players.isEmpty() || !players.get(0).isPlaying()); i++) {
            Thread.sleep(10);
        }
        assertTrue(players.get(0).isPlaying());
        idleFor(1000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // dialled with a leading 0: ringing, then connected, which starts the timer
        assertEquals("[3,180,010086, 3,200,010086]", events.toString());
        for (int i = 0; i < 300 && !state(screen).matches("\\d\\d:\\d\\d"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(state(screen).matches("\\d\\d:\\d\\d"));

        // a DTMF key shows its digit; mute and speaker go to the AudioManager
        screen.findViewById(R.id.DTMF_DigitOneButton).performClick();
        assertEquals("1", ((TextView) screen.findViewById(R.id.dtmf_content)).getText().toString());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        screen.findViewById(R.id.layout_mute).performClick();
        screen.findViewById(R.id.layout_speaker).performClick();
        assertTrue(audio.isMicrophoneMute());
        assertTrue(audio.isSpeakerphoneOn());

        int calls = logged();
        screen.findViewById(R.id.layout_endcall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(audio.isMicrophoneMute());
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(app.getString(R.string.incall_0), state(screen));
        // one log entry, direct, with the duration
        assertEquals(calls + 1, logged());
        KcCallLogItem logged = lastCall();
        assertEquals("10086", logged.callNumber);
        assertEquals(0, logged.directCall);
        assertTrue(Integer.parseInt(logged.calltimelength) >= 1);
        // the cost tip, once
        Intent tip = shadowOf(app).getNextStartedActivity();
        assertEquals(KcDialogActivity.class.getName(), tip.getComponent().getClassName());
        assertTrue(tip.getStringExtra("mShowTishiMsg").startsWith("您共通话约1分钟"));
        assertFalse(KcUserConfig.getDataBoolean(app, "CallEndShowTishi", true));
        assertFalse(screen.isFinishing());
        idleFor(2000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCallPastOneHourShowsTheHour() {
        assertEquals("01:01:40", IncallActivity.secondsToTime(3700));
    }

    @Test
    public void failureCodesShowTheirTextAndCloseAndProxyAuthRedials() {
        fails(3, 402, R.string.incall_402);
        fails(3, 486, R.string.incall_486);
        // the callee hangs up: its text and the log entry
        int calls = logged();
        fails(5, 1, R.string.incall_1);
        assertEquals(calls + 1, logged());

        // 407 dials again 2 s later
        IncallActivity screen = open("13900001111");
        idleFor(1000);
        events.clear();
        SoftManager.getInstance().callState(3, 0, "013900001111", 407, "");
        idleFor(2000);
        assertEquals("[3,407,013900001111, 3,180,013900001111, 3,200,013900001111]", events.toString());
        assertFalse(screen.isFinishing());
        closeAll();

        // without an account the engine refuses the call
        KcUserConfig.setData(app, "PREFS_ID_OF_KC", "");
        screen = open("013900001111");
        idleFor(1000);
        assertEquals(app.getString(R.string.incall_403), state(screen));
        idleFor(2000);
        assertTrue(screen.isFinishing());
    }
}
