package com.yzxtcp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.phonelibrary.yzx.api.UCSService;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

/**
 * Stand-in for the VoIP SDK's token login (the SDK is not served): the token is the whole
 * credential, and it connects the com.phonelibrary.yzx stand-in. The answer comes on the main
 * thread, as the SDK gives it.
 */
public class UCSManager {
    /** Reason of a successful login. */
    public static final int LOGIN_OK = 300107;

    public static void connect(String token, final ILoginListener listener) {
        final boolean ok = !TextUtils.isEmpty(token);
        if (ok) {
            UCSService.connect(token, token, token, token);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onLogin(ok
                ? new UcsReason(LOGIN_OK, "login ok")
                : new UcsReason(UCSService.REASON_BAD_CREDENTIALS, "empty token")));
    }
}
