package com.zalrara.la.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import laserver.LaServer;

/** The La "me" screens' tests: a user signed in to the La server stand-in, as the splash screen leaves one. */
public class LaSignedIn {

    /** runs the main looper until done holds (the replies come from MessageService's background thread) */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** a tap after AppUtil's half second, within which a second tap is dropped */
    public static void tap(Activity screen, int id) throws InterruptedException {
        Thread.sleep(510);
        screen.findViewById(id).performClick();
    }

    /** a finger goes down on view and moves dy pixels, delivered to the screen as the platform does; then 2 s pass */
    public static void pull(Activity screen, View view, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** registers phone on the stand-in and fetches the own record into the prefs; returns the stand-in's account */
    public static LaServer.Account signUp(LaServer server, Context context, String phone) throws InterruptedException {
        MessageService.getInstance().requestSmsCode(context, phone, "action_test_code");
        await(() -> server.smsCode(phone) != null);
        MessageService.getInstance().register(context, phone, server.smsCode(phone), "action_test_register");
        await(() -> PrefsUtil.getString(context, "PREFS_PASSWORD_OF_LA").length() > 0);
        final boolean[] stored = new boolean[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                stored[0] = true;
            }
        };
        context.registerReceiver(receiver, new IntentFilter("action_la_my_info"), Context.RECEIVER_NOT_EXPORTED);
        MessageService.getInstance().getMyInfo(context);
        await(() -> stored[0]);
        context.unregisterReceiver(receiver);
        LaServer.Account account = server.account(phone);
        assertEquals(String.valueOf(account.uid), PrefsUtil.getString(context, "uid"));
        return account;
    }

    /** the stored La password no longer matches: the stand-in answers -99 */
    public static void breakPassword(Context context) {
        PrefsUtil.putString(context, "PREFS_PASSWORD_OF_LA", com.dorlevel.common.CzRc4.encry_RC4_string("wrong", "YOUR_PASSWORD_KEY"));
    }
}
