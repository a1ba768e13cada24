/*
 * Holds the application's shared global state and a few small helpers in one class. Action codes,
 * key strings, socket settings, contact caches and device or display values all live in public
 * static fields that any caller can read or reassign. appendJsonAction adds records to the shared
 * allJsonArrayObject array. convertDate, getAlpha and phoneSubFooter11 are standalone helpers: a
 * date comparison against the current time, an index-letter lookup and a phone-number trim.
 */
package com.quadalor.base;

import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class Resource {

	public static final String RESULT = "result";

	public static final String REASON = "reason";

	public static final String MSG = "msg";

	public static final String EXCEPTION = "Exception";

	public static final String EXCEPTION_EPIPE = "EPIPE";

	public static final String Tcp_key = "TCP_KEY_PLACEHOLDER";

	/** 动作码 1001:获取充值类型 */

	public final static int action_1001 = 1001;
	/** 动作码 1002:获取充值套餐及支付方式 */

	public final static int action_1002 = 1002;
	/** 动作码 1011:用户注册 */

	public final static int action_1011 = 1011;
	/** 动作码 1012:用户注册确认 */

	public final static int action_1012 = 1012;
	/** 动作码 1021:获取用户SESSIONID */

	public final static int action_1021 = 1021;
	/** 动作码 1026:获取用户支付方式 */
	public final static int action_1026 = 1026;
	/** 动作码 1027 提交用户注册信息 */
	public final static int action_1027 = 1027;
	/** 动作码 1028 */
	public final static int action_1028 = 1028;
	/** 动作码 1041:修改用户信息 */

	public final static int action_1041 = 1041;
	/** 动作码 1051:修改用户密码 */

	public final static int action_1051 = 1051;
	/** 动作码 1061:获取通讯录 */

	public final static int action_1061 = 1061;
	/** 动作码 1062:获取通讯录 */

	public final static int action_1062 = 1062;
	/** 动作码 1071:查询余额 */

	public final static int action_1071 = 1071;
	/** 动作码 1073:获取通讯号码 */

	public final static int action_1073 = 1073;
	/** 动作码 1081:关闭主动通话 */

	public final static int action_1081 = 1081;
	/** 动作码 1083:获取打电话Sip */

	public final static int action_1083 = 1083;

	/** 动作码 1091:向好友推荐 */

	public final static int action_1091 = 1091;
	/** 动作码 1093:修改用户缩写 */

	public final static int action_1093 = 1093;
	/** 动作码 1101：赠送额度查询 */

	public final static int action_1101 = 1101;
	/** 动作码 1111:手机号码注册 */

	public final static int action_1111 = 1111;

	/** 动作码 1121 */

	public final static int action_1121 = 1121;

	/** 动作码 1122:注册成功 */

	public final static int action_1122 = 1122;
	/** 动作码 1123:获取验证码 */

	public final static int action_1123 = 1123;

	/** 动作码 1134:用户登录 */

	public final static int action_1134 = 1134;
	/** 动作码 1146：心跳包 */

	public final static int action_1146 = 1146;

	/** 动作码 2003:补休活动 */

	public final static int action_2003 = 2003;

	/** 动作码 2013:通话记录 */

	public final static int action_2013 = 2013;

	/** 动作码 2063:查询等级 */

	public final static int action_2063 = 2063;
	/** 动作码 2072:获取支付链接 */

	public final static int action_2072 = 2072;

	/** 动作码 2084:加好友 */

	public final static int action_2084 = 2084;
	/** 动作码 2085:取得系统信息 */

	public final static int action_2085 = 2085;
	/** 动作码 2092:查询获取经济时间电话 */

	public final static int action_2092 = 2092;

	/** 动作码 2094:修复余额 */

	public final static int action_2094 = 2094;

	/** 动作码 2102:查询注册送金额短信 */

	public final static int action_2102 = 2102;

	/** 动作码 2112:检测服务器状态 */

	public final static int action_2112 = 2112;
	/** 动作码 2124:获取口令 */

	public final static int action_2124 = 2124;

	/** 动作码 2135:删除用户 */

	public final static int action_2135 = 2135;

	/** 动作码 2147:商超码验证 */

	public final static int action_2147 = 2147;

	/** 拨号界面、更多界面的提示内容 */
	public static List<String> tips_diaList = new ArrayList<String>();
	public static List<String> tips_moreList = new ArrayList<String>();

	public static boolean isConnectPush = false;

	public static String msg_id = "msg_id";
	public static String display_type = "display_type";
	public static String title = "title";
	public static String content = "content";
	public static String button_text = "button_text";
	public static String redirect_type = "redirect_type";
	public static String redirect_target = "redirect_target";

	/**
	 * The host and port are non-final and can be replaced at runtime before a connection is made.
	 * Settings: system properties kc.socket.host and kc.socket.port.
	 */
	public static String SOCKET_HOST = System.getProperty("kc.socket.host", "203.0.113.10");
	/**
	 * Integer.getInteger falls back to 18700 when the property is missing or cannot be decoded as
	 * an integer, so a bad value silently gives the default port.
	 */
	public static int SOCKET_PORT = Integer.getInteger("kc.socket.port", 18700);
	/**
	 * Starts empty; nothing in this class assigns it, so callers must set it themselves.
	 */
	public static String CURRENT_USER_NUM_TCP = "";

	public static String dialPhoneNumber = "";
	public static String ISREADSYSMSGID = "ISREADSYSMSGID";
	/**
	 * Shared mutable lists of contacts; every holder of the reference sees the same contents, so
	 * clearing or replacing one affects all users.
	 */
	public static ArrayList<KcContactItem> CONTACTIONFOLIST = new ArrayList<KcContactItem>();
	public static final String PREFS_NAME1 = "REGISTER_TIMES_FILE";// 初次注册次数
	public static String BACKUP_CONTACTS = "BACKUP_CONTACTS";
	public static String UserDialSettingValue = "UserDialSettingValue";

	public static List<KcContactItem> SEARCH_LIST = new ArrayList<KcContactItem>();

	public static List<KcContactItem> SEARCH_LIST_Select = new ArrayList<KcContactItem>();


	public static String model = "";// 手机型号
	public static String relesase = "";// 手机版本

	/** 一键注册得到的 **/
	public static String order_list = "";
	public static String uid_list = "";
	public static String uid_pwd = "";
	public static int showOrderNum = 0;

	/** 老用户忘记密码获取口令显示订单List **/
	public static String legacyOrderId = "";
	public static String legacyUid = "";
	public static String legacyPwd = "";

	/** 一键注册得到的 **/
	public static String return_UID_true = "";
	public static String return_PWD_true = "";
	public static String return_UID_false = "";
	public static String return_PWD_false = "";
	public static String return_UID_true_string = "";
	public static String return_PWD_true_string = "";
	public static String return_UID_false_string = "";
	public static String return_PWD_false_string = "";

	/** 联系人备份服务器缓存 **/
	public static int server_num = 0;
	/**
	 * Receives one object per appendJsonAction call and is never cleared in this class, so it
	 * grows until a caller replaces or empties it.
	 */
	public static JSONArray allJsonArrayObject = new JSONArray();
	public static List<KcContactItem> allContactsList = new ArrayList<KcContactItem>();
	public static List<String> allContactsPhone = new ArrayList<String>();

	public static String sign_header = "";
	public static String sign_explain = "";
	public static String sign_mode = "";
	/**
	 * The value "anto" is kept as it stands; code comparing against it must use exactly this
	 * spelling.
	 */
	public static String contacts_type = "anto";// 备份联系人是否为自动备份
	/** 是否是去拨号 0：不是；1：是 (去拨号) */
	public static int phonecalltype = 0;

	/** 1代表常规，2代表特价，3代表赠送 **/
	public static String msgBodyId = "1";

	/** 现在是否是用3G网络 默认为Wifi */
	public static boolean defaultWifi = true;
	/** 默认情况下APN都是连接的CMWAP */
	public static boolean defaultAPNIsCmwap = true;
	/** 是否3Gwap网络 */
	public static boolean is3Gwap = false;
	/** 是否测试包，用于异常信息 */
	public static boolean bTest = false;
	/** 屏幕密度 0:低密度 1：中等密度 2：高密度 */
	public static int screenDensity = 2;
	/** 手机设备的id */
	public static String mobilesid = "";

	/** 屏幕长宽 */
	public static int nDisplayWidth;
	/**
	 * nDisplayWidth also starts at 0 by Java's default, so both dimensions read 0 until assigned.
	 */
	public static int nDisplayHeight = 0;
	/** 大小号字体尺寸 */
	public static int TEXT_SIZE_LARGE;

	/** 默认字体尺寸 */
	public static int TEXT_SIZE_DEFAULT = 18;
	/**
	 * TEXT_SIZE_LARGE and TEXT_SIZE_SMALL default to 0 until set; only TEXT_SIZE_DEFAULT has a
	 * usable starting value.
	 */
	public static int TEXT_SIZE_SMALL;

	/**
	 * These three constants match the 0/1/2 encoding of screenDensity, whose default 2 equals
	 * DENSITY_HDPI.
	 */
	public final static int DENSITY_LDPI = 0;
	public final static int DENSITY_MDPI = 1;
	public final static int DENSITY_HDPI = 2;

	public static boolean bWifiConnected = false;
	// 代理信息
	public static boolean isProxy = false;
	public static String proxyHost = "";
	/**
	 * Stays -1 with isProxy false until proxy details are assigned.
	 */
	public static int proxyPort = -1;
	/** 用户本应用的 vip有效期 */
	public static String ICONVIPDATE = "";
	public static String loginmsg = "";
	public static String needshownotices = "yes";// 默认是，要显示公告 no是不显示
	public static String update_info = "";
	public static String RupdateUrl = "";
	public static String GnumberAddress = "";
	/** 服务热线号码 **/
	public static String SMSSERVICESPHONE = "";
	/** 来电号码 **/
	public static String inComingPhoneNumber = "";
	/** 有效期 **/
	public static String validity = "";
	public static String PREFS_NAME_FAVOURABLE_INFO = "PREFS_FAVOURABLE_INFO";
	public static String PREFS_NAME_PAY_INFO = "PREFS_PAY_INFO";

	/**
	 * Builds {"A": action, "T": time} and appends it to allJsonArrayObject, e.g. (1134, 1000L)
	 * adds {"A":1134,"T":1000}. A JSONException is only printed, so that record is dropped and the
	 * call returns normally.
	 */
	public static void appendJsonAction(int action, long time) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("A", action);
			jsonObject.put("T", time);
			allJsonArrayObject.put(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses date with the same pattern used for formatting the current time. A date that does
	 * not parse gives false, as one that is not earlier than now.
	 */
	public static boolean convertDate(String date) {
		// Returns true only when the current time is strictly later than date, to the second. A
		// null or unparsable date makes parse throw; the catch returns false.
		Date nowDate = null;
		Date oldDate = null;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formatting now and parsing it back drops the milliseconds, so both dates are compared at
		// whole-second precision with the same pattern.
		String nowStr = df.format(new Date(System.currentTimeMillis()));
		try {
			nowDate = df.parse(nowStr);
			oldDate = df.parse(date);
		} catch (Exception e) {
			return false;
		}
		// Stays 0 unless a field comparison finds now later; equal times therefore give false.
		int i = 0;

		// getYear counts from 1900 and getMonth from 0, but both dates get the same offsets, so
		// the comparisons are unaffected.
		int ySy = nowDate.getYear();
		int mSm = nowDate.getMonth() + 1;
		int dSd = nowDate.getDate();
		int hSh = nowDate.getHours();
		int miSmi = nowDate.getMinutes();
		int sSs = nowDate.getSeconds();
		int yOy = oldDate.getYear();
		int mOm = oldDate.getMonth() + 1;
		int dOd = oldDate.getDate();
		int hOh = oldDate.getHours();
		int miOmi = oldDate.getMinutes();
		int sOs = oldDate.getSeconds();

		// Compares from the largest field down and stops at the first difference: with equal years
		// and months, today's day 5 against an old day 3 sets i to 1 and the result is true.
		if (ySy != yOy) {
			i = ySy > yOy ? 1 : 0;
		} else if (mSm != mOm) {
			i = mSm > mOm ? 1 : 0;
		} else if (dSd != dOd) {
			i = dSd > dOd ? 1 : 0;
		} else if (hSh != hOh) {
			i = hSh > hOh ? 1 : 0;
		} else if (miSmi != miOmi) {
			i = miSmi > miOmi ? 1 : 0;
		} else if (sSs > sOs) {
			i = 1;
		}
		return i == 1 ? true : false;
	}

	/**
	 * Gives the uppercase first letter of the trimmed key, or "#" for null, blank or a non-letter
	 * start: "  bob" gives "B", "9x" gives "#", a Chinese character gives "#".
	 */
	public static String getAlpha(String sortKey) {
		String key = null;

		if (sortKey == null) {
			return "#";
		}
		if ("".equals(sortKey.trim())) {
			return "#";
		}
		// Equivalent to taking the first character of the trimmed string, which is non-empty
		// because of the blank check above.
		char c = sortKey.trim().substring(0, 1).charAt(0);
		// The pattern accepts only ASCII A-Z and a-z, so accented or other-script letters fall
		// into "#".
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			key = (c + "").toUpperCase();
		} else {
			key = "#";
		}

		return key;
	}
	
	/** 
	 * 去掉"-"后截取字符串后11位 
	 * */
	public static String phoneSubFooter11(String phone){
		// Null input returns null. Otherwise dashes are removed and at most the last 11 characters
		// are kept: "12-3456-7890-123" becomes "1234567890123" (13 characters), then
		// "34567890123".
		String result = null;
		if(phone == null){
			return result;
		}
		result = phone.replace("-", "");
		int length = result.length();
		if(length > 11){
			// Only '-' is stripped, so spaces or a leading '+' remain and count toward the 11;
			// strings of 11 or fewer characters after stripping are returned whole.
			result = result.substring(length - 11);
		}
		return result;
	}
}
