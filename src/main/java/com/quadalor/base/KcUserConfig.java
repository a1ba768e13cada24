/*
 * Defines the key strings for the app's settings, all stored in one SharedPreferences file named
 * by PREFS_NAME, along with static fields that hold registration, upgrade and balance values in
 * memory for the running process. Callers pass one of the key constants to a typed getter or to an
 * overload of setData. Each of those methods opens the same file with mode 0 (private) on every
 * call. The getters fill in fixed defaults for absent keys: an empty string, zero, or the caller's
 * boolean. checkHasAccount reads the stored id and password keys itself to decide whether an
 * account exists.
 */
package com.quadalor.base;

import android.content.Context;
import android.content.SharedPreferences;

public class KcUserConfig {

	/**
	 * Name of the single preferences file. Every accessor below opens this file, so renaming it
	 * would leave values already saved under the old name unread.
	 */
	public final static String PREFS_NAME = "PREFS_KC2011";

	/** 联系人字段 */
	public final static String ID = "_id";
	/**
	 * Field names for a contact's name and phone, grouped with ID above. Unlike the JKey
	 * constants, no method in this class refers to them.
	 */
	public final static String A_NAME = "name";
	public final static String A_PHONE = "phone";

	/** 用户ID */
	public final static String JKey_KcId = "PREFS_ID_OF_KC";

	/** 用户密码 */
	public final static String JKey_Password = "PREFS_PASSWORD_OF_KC";

	/** 电话号码 */
	public final static String JKey_PhoneNumber = "PREFS_PHONE_NUMBER";

	/** IMSI号码 */
	public final static String JKey_IMSI = "PREFS_PHONE_IMSI";


	/**初次注册剩余次数*/
	public final static String JKey_REGISTER_TIMES = "register_times";
	/**初次注册所在天*/
	public final static String JKey_REGISTER_DAY = "register_on_which_day";
	/**初次注册保存的用户号码*/
	public final static String JKey_REGISTER_SID = "register_on_sid";
	/**注册规则表*/
	public final static String REGISTER_TABLE = "register_table";
	/**自动备份临时联系人号码*/
	public final static String BACKUP_TABLE = "BACKUP_TABLE";

	/** 最后一条通话记录 */
	public final static String PREFS_LAST_CALLRECORD = "PREFS_LAST_CALLRECOR";

	/** 已读系统消息ID */
	public final static String JKey_ReadSysMsgID = "ReadSysMsgID";

	/** 本地联系人数目 */
	public final static String JKey_ContactLocalNum = "ContactLocalNum";

	/** 服务器联系人数目 */
	public final static String JKey_ContactServerNum = "ContactServerNum";

	/** 上次刷新联系人的时间 */
	public final static String JKey_ContactRenewBakTime = "ContactRenewBakTime";

	/** 上次备份联系人的时间 */
	public final static String JKey_ContactBakTime = "ContactBakTime";

	/** 上次自动备份联系人的时间 */
	public final static String JKey_ContactAutoBakTime = "ContactAutoBakTime";

	/**
	 * Has the same text as Resource.BACKUP_CONTACTS, so passing either one to these accessors
	 * reaches the same preferences entry.
	 */
	public final static String BACKUP_CONTACTS = "BACKUP_CONTACTS";
	/** 注册方式 */
	public final static String REGISTER_MODE ="register_mode";
	/**
	 * These upper-case keys are separate from the JKey_Contact* keys above. Keys match by exact
	 * text, so a value written under one of them is not visible under the other.
	 */
	public final static String BACKUP_TIME ="BACKUP_TIME";
	public final static String SERVERNUM = "SERVERNUM";
	public final static String LOCALNUM = "LOCALNUM";
	public final static String REW_BACKUP_TIME = "REW_BACKUP_TIME";
	/** 保存自动备份图标是否勾选 */
	public final static String SELECT_AUTO_BACKUPICON = "SELECT_AUTO_BACKUPICON";
	public final static String isUserInstallDate = "isUserInstallDate";

	/** 来电显示状态 */
	public final static String JKey_CallDispState = "CallDispState";

	/** 是否设置了显示来电提示标识，只提示一次 */
	public final static String JKey_IsSetCallTishi = "IsSetCallTishi";

	public final static String JKey_FirstCallState = "FirstCallState";
	/** 关闭程序 */
	public final static String JKey_exitProgram = "kcexitProgram";

	public final static String JKey_tcpservice = "tcpservice";
	public final static String JKey_Product = "DfineProduct";
	/** 接口版本 */
	public final static String JKey_Pv = "DfinePv";
	/** key_md5 */
	public final static String JKey_Key = "DfineKey";
	/** uri前缀 */
	public final static String JKey_UriPrefix = "UriPrefix";
	public final static String JKey_PhoneNumberUrl = "DfinePhoneNumberUrl";
	/** V版本 */
	public final static String JKey_V = "DfineV";
	/** Wap地址 */
	public final static String JKey_WAPURI = "DfineWAPURI";
	/** 渠道 */
	public final static String JKey_Brandid = "DfineBrandid";
	/** addrurl */
	public final static String JKey_Addrurl = "DfineAddrurl";
	/** uri_prefix */
	public final static String JKey_Uri_prefix = "DfineUri_prefix";
	/** 是否进入主界面直接拨号 */
	public final static String JKey_DirectPhone = "DfineDirectPhone";
	/** 默认结果 */
	public final static String JKey_DefaultResult = "DfineDefaultResult";
	/** 是否获取充值套餐 */
	public final static String JKey_IsLoadRrechargePackage = "DfineIsLoadRrechargePackage";
	/** id缩写 */
	public final static String KeyKcId = "kcId";
	/** 跳主页面的广播 */
	public final static String JKey_GoMainAction = "DfineGoMainAction";
	/** 是否开启检测服务器 */
	public final static String JKey_IsOpenDetectionServer = "DfineIsOpenDetectionServer";
	public final static String JKey_ProjectAUTHORITY = "DfineProjectAUTHORITY";

	/** 获取充值套餐 */
	public final static String JKey_GoodsInfo = "RechargeGoodsInfo";
	/** 获取充值类型 */
	public final static String JKey_RechargeTypeInfo = "RechargeTypeInfo";
	/** 获取充值支付类型 */
	public final static String JKey_PayTypes = "RechargePayTypesInfo";
	/** 用户总余额 */
	public final static String JKey_Balance = "total_balance";
	/** 余额信息 */
	public final static String JKeyBalanceInfo = "balance_info";
	/** 获取通话剩余时间 */
	public final static String JKey_CallTime = "call_time";
	/** 当前登陆的联系界面的action */
	public final static String JKey_CURRENT_LOGD_CONTACTLISTACTION = "DfineCURRENT_LOGD_CONTACTLISTACTION";
	/** 通知主界面更新状态栏的通话余额、通话时间、经济时间、积分 */
	public final static String JKey_REFERSHLISTACTION = "DfineREFERSHLISTACTION";
	/** 自动注册标识 */
	public final static String JKey_AUTO_REG_MARK = "DfineAUTOREGMARK";
	/** 新用户注册送金额活动的赠送信息提示 */
	public final static String JKey_RegAwardTip = "RegAwardTip";
	/** 新用户注册送金额活动的赠送信息提示是否开启 */
	public final static String JKey_RegAwardSwitch = "RegAwardSwitch";
	/** 新用户注册送金额活动注册需要多少天数 */
	public final static String JKey_RegSurplus = "RegSurplus";
	/** 首次注册 */
	public final static String JKey_FirstRegister = "FirstRegister";
	/** 默认通话剩余时间(判断通话余额是否为空) */
	public final static String JKey_BalanceCallTime = "balance_calltime";
	/** 用户账户当前基本余额 */
	public final static String JKey_BasicBalance = "BASICBALANCE";
	/** 用户账户当前赠送余额 */
	public final static String JKey_GiftBalance = "GIFTBALANCE";
	/** 用户账户充值/消费详情 */
	public final static String JKey_ACCOUNT_DETAILS = "account_details";
	/** 用户账户 充值/消费列表 */
	public final static String JKey_PAY_LOG = "pay_log";
	/** 用户账户充值状态显示 */
	public final static String JKey_PAY_ONSHOW = "pay_onshow";
	/** 用户账户消费详情显示 */
	public final static String JKey_DETAILS_ONSHOW = "account_details_onshow";
	/** 充值到账时长 */
	public final static String JKey_RECHARGETIP = "recharge_tip";
	/** 充值得到的短信校验口令 **/
	public final static String JKey_ORDERID = "ORDERID";
	/** 充值得到的密码 **/
	public final static String JKey_ORDERPWD = "ORDERPWD";
	public final static String JKey_ORDERCARD = "ORDERCARD";
	
	
	/** 最近一次安装日期 **/
	public final static String JKey_InstallTime = "InstallTime";
	/** 第一次安装日期 **/
	public final static String JKey_InstallFirstTime = "InstallFirstTime";
	/** 第二次安装日期 **/
	public final static String JKey_InstallSecondTime = "InstallSecondTime";
	/** 是否记录安装数据 */
	public final static String JKey_recordinstall = "recordinstall";
	/** 筛选自动备份联系人图标 */
	public final static String JKey_SelectAutoBackupIcon = "SelectAutoBackupIcon";
	/** 客服电话 */
	public final static String JKey_ServicePhone = "service_phone";
	/** 用户tcpsid、sessionid */
	public final static String JKey_tcpsid = "tcpsid";
	public final static String JKey_sessionid = "sessionid";
	/** 有效期 **/
	public final static String JKey_ValidityTime = "ValidityTime";
	/** vip会员有效期 **/
	public final static String JKey_VipValidtime = "VipValidtime";
	/** 线程超时的次数 **/
	public final static String JKey_TimeoutCount = "TimeoutCount";
	/** 用户拨号设置 */
	public final static String JKey_USERDIALVALUE = "userDialValue";
	/** 签名 */
	public final static String JKey_sign_header = "sign_header";
	/**
	 * Resource has non-final static fields named sign_header, sign_explain and sign_mode that hold
	 * values in memory, while these constants are only key names in the preferences file.
	 */
	public final static String JKey_sign_explain = "sign_explain";
	public final static String JKey_sign_mode = "sign_mode";

	/** 一键注册得到的 **/
	public static String order_list = "";
	/**
	 * Like order_list, these are plain static fields, not preferences keys. Their values last only
	 * while the process runs and start empty again after a restart. showOrderNum starts at zero.
	 * They are separate variables from Resource's fields of the same names, so writing one leaves
	 * the other unchanged.
	 */
	public static String uid_list = "";
	public static String uid_pwd = "";
	public static int showOrderNum = 0;

	/** 老用户忘记密码获取口令显示订单List **/
	public static String legacyOrderId = "";
	/**
	 * Static holders filled in at run time. Both start as empty strings and are not persisted by
	 * this class.
	 */
	public static String legacyUid = "";
	public static String legacyPwd = "";

	/** 一键注册得到的 **/
	public static String return_UID_true = "";
	/**
	 * Together with return_UID_true, these are eight empty-string holders: an id and a password
	 * for a true case and a false case, each with a _string variant. No method here reads or
	 * writes them.
	 */
	public static String return_PWD_true = "";
	public static String return_UID_false = "";
	public static String return_PWD_false = "";
	public static String return_UID_true_string = "";
	public static String return_PWD_true_string = "";
	public static String return_UID_false_string = "";
	public static String return_PWD_false_string = "";
	/** 新安装后默认是否显示启动页面 */
	public final static String JKEY_START_GUIDE_ONSHOW = "start_guide_onshow";
	/**
	 * Title and content keys that go with JKEY_START_GUIDE_ONSHOW. The constant names mix JKEY and
	 * JKey, so callers must use them exactly as spelled.
	 */
	public final static String JKey_START_GUIDE_TITLE = "start_guide_title";
	public final static String JKEY_START_GUIDE_CONTENT = "start_guide_content";
	/**
	 * In-memory flag, false when the class loads. Unlike the key constants, it is never written to
	 * preferences.
	 */
	public static boolean successRegisterShow = false;

	public final static String JKey_UpdatePwdTip = "UpdatePwdTip";

	/** 是否弹出过通话结束提示框 */
	public final static String JKey_CallEndShowTishi = "CallEndShowTishi";

	/** 是否打开过来电显示 */
	public final static String JKey_IsHadOpenedCallDispaly = "IsHadOpenedCallDispaly";

	/** 首页NEWS栏目字段 */
	public final static String JKey_NEWS_type = "NEWS_type";
	/**
	 * The six NEWS_ keys each name a separate preferences entry, so a reader must fetch each field
	 * of a news item on its own.
	 */
	public final static String JKey_NEWS_bsubject = "NEWS_bsubject";
	public final static String JKey_NEWS_ssubject = "NEWS_ssubject";
	public final static String JKey_NEWS_ad_url = "NEWS_ad_url";
	public final static String JKey_NEWS_ad_callback_url = "NEWS_ad_callback_url";
	public final static String JKey_NEWS_display = "NEWS_display";

	/** 用户通话记录最后时间 */
	public final static String JKey_LoadedSysCallLog = "LoadedSysCallLog";
	/**
	 * The text here is calltime, while JKey_CallTime uses call_time, so the two constants name
	 * different entries despite their similar names.
	 */
	public final static String JKeyCallTime = "calltime";

	public final static String JKey_ACTION_SHOW_UPDATEDIALOG = "updatedialogactivity";

	/**
	 * Most of the action strings from here on carry the Dfine prefix in their text, but some do
	 * not, so a constant's text cannot be guessed from its name.
	 */
	public final static String JKey_ACTION_LOAD_NOTICE = "DfineACTION_LOAD_NOTICE";
	public final static String JKey_ACTION_SHOW_NOTICE = "DfineACTION_SHOW_NOTICE";
	public final static String JKey_ACTION_UPDATENOTICENUM = "DfineACTION_UPDATENOTICENUM";
	public final static String JKey_ACTION_UPDATEMORETIPSCONTENT = "DfineACTION_UPDATEMORETIPSCONTENT";
	public final static String JKey_ACTION_UPDATEDIATIPSCONTENT = "DfineACTION_UPDATEDIATIPSCONTENT";
	public final static String JKey_ACTION_SHOW_DIALOG = "DfineSHOWDIALOG";
	public final static String JKey_ACTION_SHOW_NOTICEACTIVITY = "DfineSHOWNOTICEACTIVITY";
	public final static String JKey_ACTION_SENDSUCCESSREGITMSG = "DfineACTION_SENDSUCCESSREGITMSG";
	public final static String JKey_ACTION_REGSENDMONEY = "regsendmoney";
	public final static String JKey_ACTION_AUTO_REGISTER_SUCCESS = "DfineACTION_AUTO_REGISTER_SUCCESS";
	public final static String JKey_ACTION_SHOW_CALLLOG = "DfineACTION_SHOW_CALLLOG";
	public final static String JKey_ACTION_LoadPush = "Dfine_LoadPush";
	public final static String JKey_ACTION_LOAD_PUSH_CONNECT_URL = "load_push_connect_url";
	public final static String JKey_ACTION_ICON_DRAWABLEVALUE = "action_icon_drawablevalue";
	public final static String JKey_ACTION_NEWS_DRAWABLEVALUE = "action_news_drawablevalue";
	public final static String JKey_ACTION_PHONE_REG = "phone_number_register";
	public final static String JKey_ACTION_SMS_SENT = "sms_sent";
	public final static String JKey_ACTION_SMS_ISRECEIVEDSMSRECEIVER = "sms_isreceivedsmsreceiver";
	public final static String JKey_JALMETIX_CONTENT = "jalmetix_content";
	/**
	 * The field is named INTO but the stored text is "jalmetix_info".
	 */
	public final static String JKey_JALMETIX_INTO = "jalmetix_info";
	
	
	/** 弹框时间 **/
	public final static String JKey_JALMETIX_TIME = "jalmetix_time";
	/** 弹框开关 */
	public final static String JKey_JALMETIX_SWITCH = "jalmetix_switch";
	/** 第一次安装时间 **/
	public final static String JKey_JALMETIX_FIRSTTIME = "jalmetix_firsttime";
	/** 第二次安装时间 **/
	public final static String JKey_JALMETIX_SECONDTIME = "jalmetix_secondtime";

	/**
	 * Upgrade details kept only in memory, each an empty string until assigned. UpgradeMandatory
	 * is also a String, so callers compare its text rather than test a boolean.
	 */
	public static String UpgradeUrl = "";
	public static String UpgradeInfo = "";
	public static String new_version = "";// 版本号
	/** 是否强制升级 */
	public static String UpgradeMandatory = "";

	/**
	 * Forms an in-memory pair with changeBalanceTime, which starts at 0. This class never persists
	 * either of them.
	 */
	public static boolean isChangeBalance = false;
	public final static String JKey_ACTION_RECHARGE_INFO = "DfineACTION_RECHARGE_INFO";
	public static long changeBalanceTime = 0;
	public final static String JKey_ShortCut = "ShortCut";

	public final static String JKey_SIPADDR = "sipAddr";

	/** 邀请好友 **/
	public final static String JKey_Invite = "DfineInvite";
	public final static String JKey_FRIEND_HEADLINE = "friend_headline";
	public final static String JKey_FRIEND_TITLE = "friend_title";
	public final static String JKey_FRIEND_INVITE = "friend_invite";
	public final static String JKey_FRIEND_ONSHOW = "friend_onshow";
	public final static String JKey_FRIEND_DETAIL = "friend_detail";
	public final static String JKey_FRIEND_PROMPT = "friend_promot";
	/**
	 * In-memory text that starts empty. It is not a preferences key.
	 */
	public static String rechargeTisStr = "";

	/** VIP中心 ***/
	public final static String JKEY_VIP_CENTER_ONSHOW = "vip_center_onshow";
	/**
	 * These go with JKEY_VIP_CENTER_ONSHOW as keys for the VIP centre's info text and URL.
	 */
	public final static String JKEY_VIP_CENTER_INFO = "vip_center_info";
	public final static String JKEY_VIP_CENTER_URL = "vip_center_url";

	/** 支付宝 */
	public final static String JKey_AlipayDownUrl = "DfineAlipayDownUrl";

	/**
	 * Returns defaltBol when the key is absent. If the key holds a non-boolean value, for example
	 * one written through setData(String), SharedPreferences throws ClassCastException.
	 */
	public static boolean getDataBoolean(Context context, String name, boolean defaltBol) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		boolean databoolean = settings.getBoolean(name, defaltBol);
		return databoolean;
	}

	/**
	 * An absent key reads as an empty string, so callers cannot tell a missing value from one
	 * stored as "". checkHasAccount reads with a null default instead.
	 */
	public static String getDataString(Context context, String name) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		String dataStr = settings.getString(name, "");
		return dataStr;
	}

	/**
	 * An absent key reads as 0, the same as a stored zero. A key last written through the String
	 * or boolean overload of setData is not an int, and getInt then throws ClassCastException.
	 */
	public static int getDataInt(Context context, String name) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		int dataInt = settings.getInt(name, 0);
		return dataInt;
	}

	/**
	 * Each overload writes one key and calls commit, which writes synchronously before returning.
	 * A get that follows therefore sees the new value.
	 */
	public static void setData(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		// Passing null as value removes the key, after which getDataString reads it back as an
		// empty string.
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Java picks the overload from the static type of value. Writing an int under a key that held
	 * a string changes the entry's type, so a later getDataString on that key throws
	 * ClassCastException.
	 */
	public static void setData(Context context, String key, int value) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * The stored boolean can only be read back through getDataBoolean. The string and int getters
	 * throw ClassCastException on this key.
	 */
	public static void setData(Context context, String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean isInteger(String str) {
		if (str.indexOf("2") >= 0) {
			return true;
		}
		return false;
	}

	/** 检查如果读取配置文件中已经包含了id和密码,则判断为已注册 */
	public static boolean checkHasAccount(Context context) {
		// Reads with null defaults so that an absent entry is not confused with a stored empty
		// string.
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		String id = settings.getString(JKey_KcId, null);
		String pwd = settings.getString(JKey_Password, null);
		// Both values must exist and be longer than two characters. For example, id "12" fails
		// with any password, while id "123" with password "abc" passes. Anything shorter counts as
		// no account.
		if (id != null && pwd != null && id.length() > 2 && pwd.length() > 2) {
			return true;
		}
		return false;
	}

}
