package com.yzxtcp.data;

/**
 * Stand-in for the VoIP SDK's reason object under the Cz version's package name (the SDK is not
 * served): the com.reason stand-in.
 */
public class UcsReason extends com.reason.UcsReason {
    public UcsReason(int reason, String msg) {
        super(reason, msg);
    }
}
