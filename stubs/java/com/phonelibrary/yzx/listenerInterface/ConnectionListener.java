package com.phonelibrary.yzx.listenerInterface;

import com.reason.UcsReason;

/**
 * Stand-in for the VoIP SDK's connection callbacks (the SDK is not served).
 */
public interface ConnectionListener {
    void onConnectionSuccessful();

    void onConnectionFailed(UcsReason reason);
}
