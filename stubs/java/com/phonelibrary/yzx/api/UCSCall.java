package com.phonelibrary.yzx.api;

import android.content.Context;
import android.media.AudioManager;
import android.widget.EditText;

import com.phonelibrary.yzx.listenerInterface.CallStateListener;
import com.reason.UcsReason;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the VoIP SDK's call control (the SDK is not served). A dial over a live
 * connection is answered at once by the far end (alerting, then answer); hang-up ends it.
 * Mute and speaker go to the AudioManager; a DTMF key is echoed back as the far end hears it.
 */
public class UCSCall {
    /** Reason given when dialling without a connection. */
    public static final int REASON_NOT_CONNECTED = 300318;
    /** Reason given for a hang-up asked for by this side. */
    public static final int REASON_HANGUP = 30;

    private static final List<CallStateListener> listeners = new CopyOnWriteArrayList<>();
    private static final AtomicInteger nextCall = new AtomicInteger(1);

    public static void addCallStateListener(CallStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeCallStateListener(CallStateListener listener) {
        listeners.remove(listener);
    }

    public static void dial(Context context, CallType type, String phone) {
        final String callId = "call" + nextCall.getAndIncrement();
        final boolean connected = UCSService.isConnected();
        UCSService.MAIN.post(() -> {
            for (CallStateListener l : listeners) {
                if (connected) {
                    l.onAlerting(callId);
                    l.onAnswer(callId);
                } else {
                    l.onDialFailed(callId, new UcsReason(REASON_NOT_CONNECTED, "not connected"));
                }
            }
        });
    }

    public static void hangUp(final String callId) {
        UCSService.MAIN.post(() -> {
            for (CallStateListener l : listeners) {
                l.onHangUp(callId, new UcsReason(REASON_HANGUP, ""));
            }
        });
    }

    public static void sendDTMF(Context context, final int keyCode, EditText echo) {
        UCSService.MAIN.post(() -> {
            for (CallStateListener l : listeners) {
                l.onDTMF(keyCode);
            }
        });
    }

    public static void setMicMute(boolean mute) {
        if (UCSService.context != null) {
            audio().setMicrophoneMute(mute);
        }
    }

    public static void setSpeakerphone(boolean on) {
        if (UCSService.context != null) {
            audio().setSpeakerphoneOn(on);
        }
    }

    private static AudioManager audio() {
        return (AudioManager) UCSService.context.getSystemService(Context.AUDIO_SERVICE);
    }
}
