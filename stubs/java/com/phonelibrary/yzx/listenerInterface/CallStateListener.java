package com.phonelibrary.yzx.listenerInterface;

import com.reason.UcsReason;

/**
 * Stand-in for the VoIP SDK's call callbacks (the SDK is not served).
 */
public interface CallStateListener {
    void onDialFailed(String callId, UcsReason reason);

    void onIncomingCall(String callId, String callType, String fromPhoneNumber, String fromClientId, String userData);

    void onHangUp(String callId, UcsReason reason);

    void onAlerting(String callId);

    void onAnswer(String callId);

    void onNetWorkState(int state);

    void onDTMF(int dtmfCode);

    void onCameraCapture(String path);
}
