/*
 * Holds the app's shared constants: action strings, name strings, identity values, server
 * addresses and drawable ids, all static members for other classes to read. Most are final, but
 * some, such as uri_prefix, v, directphone and goMainAction, are plain static fields. Any class
 * can reassign these at run time, and every reader then sees the new value. Nothing here
 * synchronizes those writes.
 */
package com.brasanix;

import com.brasanix.wldh.R;

/**
 * 全局变量
 *自定义所需常量
 */
public class DfineAction {
	
	public static final String WAPURI = "http://wap.voip.example";

	/**
	 * Action strings under the com.brasanix.wldh prefix. Any code that matches on one must use
	 * exactly the same text.
	 */
	public static final String ACTION_SHOW_NOTICE = "com.brasanix.wldh.shownotice";

	public static final String ACTION_UPDATENOTICENUM = "com.brasanix.wldh.updatenoticenum";

	public static final String ACTION_DIAL_EDITTEXT_SETNULL = "com.brasanix.wldh.show.edittext_setnull";

	public static final String ACTION_DIAL_CALL = "com.brasanix.wldh.dial.call";

	public static final String ACTION_MONITOR_THE_USER_CLICKS = "com.brasanix.wldh.count.action";

	public static final String ACTION_LOAD_NOTICE = "com.brasanix.wldh.loadnotice";

	public static final String ACTION_RECHARGE_INFO = "com.brasanix.wldh.rechargeinfo";

	public static final String ACTION_UPDATEPAYINFO = "com.brasanix.wldh.payinfoupdate";
	
	/**
	 * Named in lower case, unlike its neighbours, but it is a final action string like them.
	 */
	public static final String orderListReason_action = "com.brasanix.wldh.succeed_getorderlist";
	
	public static final String ACTION_REGSENDMONEY = "com.brasanix.wldh.regsendmoeny";
	
	public static final String ACTION_AUTO_LOADINCALLINIT = "com.brasanix.wldh.loadInCallInit";
	/** 默认结果(-99)服务器异常,请稍后再试! */
	public static final String defaultResult = "{\"result\":-99,\"reason\":\"服务器异常,请稍后再试!\"}";

	/**
	 * These two use the android.intent.action prefix instead of com.brasanix.wldh. Any manifest
	 * intent filter that names them must carry the same text.
	 */
	public static final String ACTION_SHOW_NOTICEACTIVITY = "android.intent.action.brasanix.wldh.noticeactivity";

	public static final String ACTION_SHOW_DIALOG = "android.intent.action.brasanix.wldh.dialogactivity";

	public static final String ACTION_SENDSUCCESSREGITMSG = "com.brasanix.wldh.sendmsg";

	public static final String ACTION_SHOW_CALLLOG = "com.brasanix.wldh.show.calllog";

	public static final String ACTION_INIT_REGSERVICE = "com.brasanix.wldh.action.regservice";

	public static final String CURRENT_LOGD_CONTACTLISTACTION = "com.brasanix.wldh.currentloadcontentlistaction";

	public static final String REFERSHLISTACTION = "com.brasanix.wldh.refreshlistaction";

	public static final String ACTION_UPDATEDIATIPSCONTENT = "com.brasanix.wldh.updateDiatipscontent";

	public static final String ACTION_UPDATEMORETIPSCONTENT = "com.brasanix.wldh.updateMoretipscontent";
	
	public static final String ACTION_AUTO_REGISTER_SUCCESS = "com.brasanix.wldh.succeed_register";

	/**
	 * These three use a brasanix.wldh_ prefix without com., unlike the actions above. They hold
	 * only names, not the stored counts, sid or day.
	 */
	public static final String REGISTER_TIMES = "brasanix.wldh_register_times";
	public static final String REGISTER_SID ="brasanix.wldh_register_on_sid";
	public static final String REGISTER_DAY = "brasanix.wldh_register_on_which_day";

	/**
	 * Like the REGISTER_ names, these drop the com. prefix.
	 */
	public static final String ACTION_PHONE_REG = "brasanix.wldh_phone_number_register";

	public static final String ACTION_SMS_SENT = "brasanix.wldh_sms_sent";
	
	public static final String ACTION_SMS_ISRECEIVEDSMSRECEIVER = "brasanix.wldh_sms_isreceivedsmsreceiver";
	
	/**
	 * brandid and partner hold the same text, but partner is not final, so the two can differ at
	 * run time.
	 */
	public static final String brandid = "brasanix";
	public static final String key = "REPLACE_WITH_KEY";
	public static final String pv = "android";
	/**
	 * This flag is mutable, unlike isLoadPush below, which is final and true and so cannot be
	 * switched off at run time.
	 */
	public static boolean isLoadRrechargePackage = true;
	
	public static final boolean isLoadPush = true;
	public static boolean directphone = true;// 直接在电话的通话界面拨达
	public static boolean isOpenDetectionServer = false;

	/**
	 * Base address with an explicit port, 2011. Request paths are appended to it, so it has no
	 * trailing slash. A setting: system property kc.uri_prefix.
	 */
	public static String uri_prefix = System.getProperty("kc.uri_prefix", "http://mobile.voip.example:2011");

	/**
	 * Version, invite and partner are strings, so compare them with equals, not as numbers.
	 */
	public static String v = "1.7.6";
	public static String invite = "14";
	public static String partner = "brasanix";
	public static String product = "畅聊";
	public static String InviteFriendInfo = "Hi,我在用畅聊网络电话,软件是免费的!国内通话低至5分,推荐你也来试试!http://wap.voipcall.example";
	public static String app_hint = "畅聊提示";
	public static String AUTO_REG_MARK = "q";
	public static String phoneNumberUrl ="http://wap.numberlookup.example/location/PhoneNumberQuery.dat";
	public static final String addrurl = "http://wap.callshop.example/addr.html";
	
	/**
	 * These ids come from the generated R class and change whenever resources are regenerated, so
	 * they should never be stored.
	 */
	public static final int ACTION_ICON_GETDRAWABLEVALUE = R.drawable.icon;
	public static final int ACTION_NEWS_GETDRAWABLEVALUE = R.drawable.kc_news;

	/**
	 * Shares the android.intent.action prefix of the two actions above, but this one is not final.
	 */
	public static String goMainAction="android.intent.action.brasanix.wldh";
	
	/** 定制的项目权限*/
	public static String projectAUTHORITY="com.brasanix.wldh.provider.customprovider";
	
}
