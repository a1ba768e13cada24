/*
 * Holds the intent action strings passed between the phone service and its callers, plus one
 * integer constant.
 */
package com.brasanix.wldh.util;

public class UIDfineAction {
    public final static  String ACTION_INIT_YTX_SDK = "com.brasanix.wldh.init_ytx_SDK";
    public final static  String ACTION_CONNECT_YTX = "com.brasanix.wldh.connect_ytx";
    public final static  String ACTION_DIAL_PHONE = "com.brasanix.wldh.dial_phone";
    public final static  String ACTION_HANGUP_PHONE = "com.brasanix.wldh.hangup_phone";

    /**
     * Action of the broadcasts that CoreService.sendEvent sends, each carrying a PhoneEvent under
     * the "event" extra.
     */
    public final static  String ACTION_PHONE_CALLBACK = "com.brasanix.wldh.phone.callback";
    public final static  String ACTION_SYSTEM_PHONE = "com.brasanix.wldh.system.phone";

    public static final int FILE = 20;
}
