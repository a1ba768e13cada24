package com.reason;

/**
 * Stand-in for the VoIP SDK's reason object (the SDK is not served): a code and its message.
 */
public class UcsReason {
    private final int reason;
    private final String msg;

    public UcsReason(int reason, String msg) {
        this.reason = reason;
        this.msg = msg;
    }

    public int getReason() {
        return reason;
    }

    public String getMsg() {
        return msg;
    }
}
