package com.yzxtcp.listener;

import com.yzxtcp.data.UcsReason;

/**
 * Stand-in for the VoIP SDK's token login callback (the SDK is not served).
 */
public interface ILoginListener {
    void onLogin(UcsReason reason);
}
