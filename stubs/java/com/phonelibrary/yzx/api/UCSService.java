package com.phonelibrary.yzx.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.phonelibrary.yzx.listenerInterface.ConnectionListener;
import com.reason.UcsReason;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the VoIP SDK's service (the SDK is not served). There is no VoIP server here:
 * connect accepts any non-empty credentials and reports on the main thread, as the SDK does.
 */
public class UCSService {
    /** Reason given when a credential is empty. */
    public static final int REASON_BAD_CREDENTIALS = 300207;

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static Context context;
    private static boolean connected;
    private static final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();

    public static void init(Context ctx, boolean log) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void uninit() {
        connected = false;
    }

    public static void addConnectionListener(ConnectionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeConnectionListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void connect(String accountSid, String accountToken, String clientId, String clientPwd) {
        final boolean ok = !TextUtils.isEmpty(accountSid) && !TextUtils.isEmpty(accountToken)
                && !TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(clientPwd);
        connected = ok;
        MAIN.post(() -> {
            for (ConnectionListener l : listeners) {
                if (ok) {
                    l.onConnectionSuccessful();
                } else {
                    l.onConnectionFailed(new UcsReason(REASON_BAD_CREDENTIALS, "empty account or client"));
                }
            }
        });
    }
}
