/*
 * Static helpers for the dialer screens. They validate and classify dialed numbers, highlight
 * search matches as HTML, and format call timestamps relative to today. They also keep two text
 * blobs in SharedPreferences, build CustomDialog prompts, map push link codes to screens, and send
 * action-tagged intents to KcCoreService for background work. Screens that need an account pass
 * through isLogin, whose dialog opens the login screen through the application context. The class
 * holds no per-call state; its public static fields are shared across the app.
 */
package com.brasanix;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;

import com.brasanix.commonlyused.KcCommStaticFunction;
import com.brasanix.recommend.KcMakeMoneyActivity;
import com.brasanix.service.KcBakContactActivity;
import com.brasanix.service.KcCallDisplayActivity;
import com.brasanix.service.KcCustomerServiceActivity;
import com.brasanix.service.KcFavourableActivity;
import com.brasanix.service.KcFindPwdActivity;
import com.brasanix.service.KcLoginActivity;
import com.brasanix.service.KcNoticeMsgActivity;
import com.brasanix.service.KcRebindActivity;
import com.brasanix.service.KcRegisterActivity;
import com.brasanix.service.KcSearchBalanceActivity;
import com.brasanix.service.KcSettingActivity;
import com.brasanix.service.KcUpdatePwdActivity;
import com.brasanix.service.KcUpgradeActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcHttpTools;
import com.quadalor.base.KcLocalNameFinder;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;

import it.sauronsoftware.base64.Base64;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class KcUtil {
	final static public String TAG = "KcUtil";
	/**
	 * String.matches anchors the pattern to the whole string, so only all-digit input passes. This
	 * pattern also accepts the empty string, which validate has to reject on its own.
	 */
	private static String REG_EXP = "[0-9]*";

	/**
	 * Build.VERSION.SDK is the API level as text; it is parsed once, when the class loads.
	 */
	public static int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
	
	public static Map<String, String> _id_map = new HashMap<String, String>();
	public static boolean title_info = false;
	/**
	 * 验证手机号码合法性
	 * 
	 * @param mContext
	 * @param tempStr
	 * @return 合法返回手机号码，非法返回null
	 */
	public static String getValidPhoneNumber(Context mContext,String tempStr) {
		// On success the same string object is returned, not a normalized copy, so a leading "+",
		// dashes or spaces make the number invalid.
		CustomLog.i(TAG, "Entering KcUtil.getValidPhoneNumber(Context context,String tempStr)...");
		if (validate(tempStr))
			return tempStr;
		else
			return null;
	}

	/**
	 * 判断给定字符串是否为合法手机号码（非空、不超过24位、全为数字）
	 * 
	 * @param ss
	 *            待检测字符串
	 * @return 是合法手机号码返回true，否则返回false
	 */
	private static boolean validate(String ss) {
		// The empty check must come before the regex because "[0-9]*" matches "". Example:
		// "13800138000" has 11 digits and returns true, while "+8613800138000" fails the regex.
		if ("".equals(ss)) {
			return false;
		}
		// Twenty-five digits or more are rejected even when every character is a digit.
		if (ss.length() > 24) {
			return false;
		}
		return ss.matches(REG_EXP);

	}

	/**
	 * 获得本机手机号码
	 * 
	 * @param context
	 */
	public static String getPhoneNumber(Context context) {
		// The value comes from what the SIM or carrier exposes, so callers should expect it to be
		// null or empty on some devices.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	/**
	 * 删除本地优惠信息
	 * 
	 * @param context
	 */
	public static void removeFavourableInfo(Context context) {
		CustomLog.i(TAG, "Entering UserInfo.removeFavourableInfo()...");
		// Mode 0 is MODE_PRIVATE. Favourable and pay data each live in their own preferences file
		// under the same key "content", so save, get and remove for a group must name the same
		// file.
		SharedPreferences settings = context.getSharedPreferences(Resource.PREFS_NAME_FAVOURABLE_INFO, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("content");
		// commit writes synchronously and its boolean result is ignored, so a failed write goes
		// unnoticed here.
		editor.commit();
	}

	/**
	 * 保存优惠信息到本地
	 * 
	 * @param context
	 * @param content
	 */
	public static void saveFavourableInfo(Context context, String content) {
		CustomLog.i(TAG, "Entering UserInfo.saveFavourableInfo(Context context, String content)...");
		SharedPreferences settings = context.getSharedPreferences(Resource.PREFS_NAME_FAVOURABLE_INFO, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("content", content);
		editor.commit();
	}

	/**
	 * 从本地获取优惠信息
	 * 
	 * @param context
	 */
	public static String getFavourableInfo(Context context) {
		CustomLog.i(TAG, "Entering KcUtil.getFavourableInfo(Context context)...");
		SharedPreferences settings = context.getSharedPreferences(Resource.PREFS_NAME_FAVOURABLE_INFO, 0);
		// Returns "" when nothing was saved or after removeFavourableInfo.
		return settings.getString("content", "");
	}

	/**
	 * 删除本地缴费信息
	 * 
	 * @param context
	 */
	public static void removePayInfo(Context context) {
		CustomLog.i(TAG, "Entering KcUtil.removePayInfo(Context mContext)...");
		SharedPreferences settings = context.getSharedPreferences(Resource.PREFS_NAME_PAY_INFO, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("content");
		editor.commit();
	}

	/**
	 * 保存缴费信息到本地
	 * 
	 * @param context
	 * @param content
	 */
	public static void savePayInfo(Context context, String content) {
		CustomLog.i(TAG, "Entering UserInfo.savePayInfo(Context mContext, String string)...");
		SharedPreferences settings = context.getSharedPreferences(Resource.PREFS_NAME_PAY_INFO, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("content", content);
		editor.commit();
	}

	/**
	 * 获取本地缴费信息
	 * 
	 * @param context
	 */
	public static String getPayInfo(Context context) {
		CustomLog.i(TAG, "Entering KcUtil.getFavourableInfo(Context context)...");
		SharedPreferences settings = context.getSharedPreferences(Resource.PREFS_NAME_PAY_INFO, 0);
		// Returns "" when nothing was saved or after removePayInfo.
		return settings.getString("content", "");
	}

	/**
	 * 获取通讯记录Cursor
	 * 
	 * @param context
	 * @param loginTimes
	 */
	public static Cursor getCallLogCursor(Context context, long loginTimes) {
		// loginTimes is bound into "date>?" and compared with the call log's date column, which
		// holds epoch milliseconds. Rows come back oldest first, with every column because the
		// projection is null. The caller owns the cursor and must close it; ContentResolver.query
		// may also return null.
		return context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "date>?", new String[] { String.valueOf(loginTimes) }, CallLog.Calls.DATE);
	}

	/**
	 * 提示消息框
	 * 
	 * @param titleResId
	 * @param message
	 * @param dialogId
	 * @param okBtmListener
	 * @param cancelBtnListener
	 * @param mContext
	 */
	public static void showMessageDialog(int titleResId, String message, int dialogId, DialogInterface.OnClickListener okBtmListener, DialogInterface.OnClickListener cancelBtnListener,
			Context mContext) {
		// The title is resolved from a resource id and the buttons are fixed to 确定 and 取消.
		// dialogId is not passed on, and nothing here is inside a try, so a bad resource id throws
		// to the caller.
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(mContext.getResources().getString(titleResId));
		builder.setMessage(message);
		builder.setPositiveButton("确定", okBtmListener);
		builder.setNegativeButton("取消", cancelBtnListener);
		CustomDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 提示信息框
	 * 
	 * @param titleResId
	 * @param message
	 * @param dialogId
	 * @param okBtmListener
	 * @param cancelBtnListener
	 * @param mContext
	 * @param okbutton
	 * @param cancelButton
	 */
	public static void showMessageDialog(int titleResId, String message, int dialogId, DialogInterface.OnClickListener okBtmListener, DialogInterface.OnClickListener cancelBtnListener,
			Context mContext, String okbutton, String cancelButton) {
		// Any failure while building or showing the dialog is printed and swallowed, so the caller
		// carries on with no dialog shown.
		try {
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			builder.setTitle(mContext.getResources().getString(titleResId));
			builder.setMessage(message);
			builder.setPositiveButton(okbutton, okBtmListener);
			builder.setNegativeButton(cancelButton, cancelBtnListener);
			CustomDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示提示消息框
	 * 
	 * @param titleResId
	 * @param message
	 * @param dialogId
	 * @param okBtmListener
	 * @param mContext
	 * @param okbutton
	 * @param onCancelListener
	 */
	public static void showMessageDialog(int titleResId, String message, int dialogId, DialogInterface.OnClickListener okBtmListener, Context mContext, String okbutton,
			DialogInterface.OnCancelListener onCancelListener) {
		// Single-button form: dismissal by back key reaches onCancelListener instead of a negative
		// button. This is the only overload that stores dialogId on the dialog.
		try {
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			builder.setTitle(mContext.getResources().getString(titleResId));
			builder.setMessage(message);
			builder.setPositiveButton(okbutton, okBtmListener);
			builder.setOnCancelListener(onCancelListener);
			CustomDialog dialog = builder.create();
			dialog.setDialogId(dialogId);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 将搜索结果中与输入匹配的部分高亮显示
	@SuppressWarnings("unused")
	public static Spanned formatHtml(String formatString, String py,
			String input, String pyToNumber, int SearchIndex) {
	    // The result stays null for an unknown SearchIndex or when a branch throws, because every
	    // branch swallows its exceptions.
	    Spanned data = null;
	    switch (SearchIndex) {
		case 0:
		case 1:
		{
		    try {
			// Cases 0 and 1 find input inside pyToNumber and take the same index range out of
			// formatString. Example: input "7" in pyToNumber "97" gives i=1, so newString =
			// formatString.substring(1,2). When input is absent, i is -1, substring throws and
			// null is returned.
			int i = pyToNumber.indexOf(input);
			String newString = formatString.substring(i, i
				+ input.length());
			char[] chars = newString.toCharArray();
			int c = 0;
			StringBuffer sbf = new StringBuffer();
			char[] pyChar = py.toCharArray();
			for (int n = 0; n < py.length(); n++) {
			    // Characters of newString are matched against py in order, each at most once. Once
			    // c reaches chars.length, later repeats in py stay plain. With py "abab" and
			    // newString "ab", only the first "a" and the following "b" are wrapped.
			    if (c < chars.length && pyChar[n] == chars[c]) {
				c++;
				sbf.append("<b><font color=#32b7e8>"
					+ pyChar[n] + "</font></b>");
			    } else {
				sbf.append(pyChar[n]);
			    }
			}

			data = Html.fromHtml(sbf.toString());
		    } catch (Exception e) {
		    }
		}
		    break;
		case 2:
		    try {
			// Each key digit becomes a character class taken from KcSearchSql.array[digit - 50];
			// '2' is char code 50, so it maps to index 0. Input "23" yields "[" + array[0] + "]["
			// + array[1] + "]".
			StringBuffer regxString = new StringBuffer();

			try {
			// 按键数字对应的字母组，'2'对应数组第0项
			for (int j = 0; j < input.length(); j++) {
			    regxString
				    .append("["
					    + KcSearchSql.array[input.charAt(j) - 50] + "]");
			}}catch (Exception e) {
			}
			   
			// Only the first match is wrapped, through the $1 group. If regxString is empty, the
			// pattern "()" matches at position 0 and empty tags are inserted before the text.
			data = Html
				.fromHtml(formatString.replaceFirst("("
					+ regxString + ")",
					"<b><font color=#32b7e8>$1</font></b>"));
		    } catch (Exception e) {
		    }
		    break;
		case 3:
		    try {
			// Input is used as a raw regex, so metacharacters in it change the match. An invalid
			// pattern throws and is swallowed, giving null. Only the first match is coloured,
			// without bold.
			data = Html.fromHtml(formatString.replaceFirst("("
				+ input + ")", "<font color=#32b7e8>$1</font>"));
		    } catch (Exception e) {
		    }
		    break;
	    }
	    return data;
	}
	/**
	 * Returns one of three fixed strings. Dashes and "+" are stripped, then a leading "86", then a
	 * five-character prefix when the number starts with one of the four listed codes. Because
	 * matches() tests the whole string, each alternative behaves as a prefix test.
	 */
	public static String isFixedPhone(String num){
		String oldString = num.replace("-", "").replace("+", "");
		String return_str = "";
		if(oldString.matches("^86.*")){
			oldString = oldString.substring("86".length());
		}
		if(oldString.matches("^12593.*|17951.*|17909.*|17911.*")){
			oldString = oldString.substring("12593".length());
		}
		// An all-digit number starting with 0 is a landline candidate. With 8–12 digits it is a
		// phone number, otherwise KcLocalNameFinder.isITT decides. Example: "+86-010-12345678"
		// becomes "01012345678", which has 11 digits, so the result is is_phone_number.
		if(oldString.matches("^(0){1}[0-9]*$")){
			if (oldString.matches("[0-9]{8,12}")) {
				CustomLog.v(TAG, "isFixedPhone5");
				return_str = "is_phone_number";
			}else if(KcLocalNameFinder.isITT(oldString)){
				return_str = "is_phone_number";
			}else{
				CustomLog.v(TAG, "isFixedPhone6");
				return_str = "invalid_phone_number";
			}
		}else{
			CustomLog.v(TAG, "isFixedPhone7");
			// Anything not starting with 0, letters included, counts as mobile by length alone.
			// "13800138000" (11 characters) is mobile, "12345678" (8 characters) is invalid.
			if(oldString.length() >= 9){
				return_str = "is_mobile_phone_number";
			}else{
				return_str = "invalid_phone_number";
			}
		}
		return return_str;
	}
	/**
	 * Returns the normalized number, or null when it is rejected. The length check runs before
	 * prefix stripping, so "861" passes it, becomes "1" and is then rejected by the mobile branch.
	 */
	public static String formatFreeCallNum(String num){
		String oldString = num.replace("-", "").replace("+", "");
		if(oldString.length() < 3){
			oldString = null;
		}else{
			if(oldString.matches("^86.*")){
				oldString = oldString.substring("86".length());
			}
			if(oldString.matches("^12593.*|17951.*|17909.*|17911.*")){
				oldString = oldString.substring("12593".length());
			}
			// This branch takes only a 0 followed by digits 1–9; it keeps 8–12 digit numbers and
			// rejects the rest. Example: "0211234567" has 10 characters and is kept.
			if(oldString.matches("^(0){1}[1-9]*$")){
				if (oldString.matches("[0-9]{8,12}")) {
					CustomLog.v("devlog", "match 0****" + oldString);
				}else{
					CustomLog.v("devlog", "not macth 0****" + oldString);
					oldString = null;
				}
			}else if(oldString.startsWith("1")){
				// A number starting with 1 must start with 13, 14, 15 or 18 and have exactly 11
				// digits. "+8613800138000" becomes "13800138000" and is kept, while "12345" is
				// rejected. Numbers matching neither branch come back as they are after stripping.
				if (oldString.matches("^13.*|14.*|15.*|18.*")) {
					if(oldString.matches("[0-9]{11}")){
						CustomLog.v("devlog", "macth 13 14 15 18****" + oldString);
					}else{
						oldString = null;
					}
				}else{
					oldString = null;
				}
			}
		}
		return oldString;
	}
	/**
	 * sendSpecialBroadcast:发送广播
	 */
	public static void sendSpecialBroadcast(Context context ,String action) {
		// The intent carries only the action; no extras, package or receiver permission is set.
		Intent intent = new Intent(action);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Dates are compared as yyyy-MM-dd strings in the default time zone. Subtracting one day
	 * through Calendar handles month and year rollover, so 1 March correctly yields the last day
	 * of February as yesterday. A null oldtime throws when unboxed for new Date.
	 */
	public static String kc_times_conversion(Long oldtime) {
		CustomLog.i("KcUtil", "timestamp="+ oldtime +"=");
		String showTime = "";
		Calendar  cal = Calendar.getInstance(); 
		String Tday = (new SimpleDateFormat("yyyy-MM-dd")).format(cal.getTime());
		cal.add(Calendar.DATE, -1);
		String Yday = (new SimpleDateFormat("yyyy-MM-dd")).format(cal.getTime());
		
		String OldDay = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(oldtime));
		
		SimpleDateFormat sdf;
		if(OldDay.equals(Tday)){//如果日期等于今天
			sdf = new SimpleDateFormat("HH:mm");
			showTime = "今天 " + sdf.format(new Date(oldtime));
		}else if(OldDay.equals(Yday)){//如果日期等于昨天
			sdf = new SimpleDateFormat("HH:mm");
			showTime = "昨天 " + sdf.format(new Date(oldtime));
		}else{
			// Older dates show "MM月dd日 HH:mm" with leading zeros trimmed. Example: 5 March 09:07
			// gives "03月05日 09:07", then "03月5日 09:07", then "3月5日 09:07".
			sdf = new SimpleDateFormat("MM月dd日 HH:mm");
			showTime = sdf.format(new Date(oldtime));
			// Index 3 is the day's first digit because "MM月" takes three characters. The day is
			// trimmed before the month, since removing the month's zero first would shift that
			// index.
			if('0' == showTime.charAt(3)){
				showTime = showTime.substring(0, 3) + showTime.substring(4);
			}
			if('0' == showTime.charAt(0)){
				showTime = showTime.substring(1);
			}
		}
		return showTime;
	}
	
	
	/**
	 * Same day test as kc_times_conversion, but today shows only "HH:mm", yesterday shows "昨天 "
	 * with a trailing space and no time, and older dates show a short month/day.
	 */
	public static String kc_times_conversion_forcallog(Long oldtime) {
		CustomLog.i("KcUtil", "timestamp="+ oldtime +"=");
		String showTime = "";
		Calendar  cal = Calendar.getInstance(); 
		String Tday = (new SimpleDateFormat("yyyy-MM-dd")).format(cal.getTime());
		cal.add(Calendar.DATE, -1);
		String Yday = (new SimpleDateFormat("yyyy-MM-dd")).format(cal.getTime());
		
		String OldDay = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(oldtime));
		SimpleDateFormat sdf;
		if(OldDay.equals(Tday)){//如果日期等于今天
			sdf = new SimpleDateFormat("HH:mm");
			showTime = sdf.format(new Date(oldtime));
		}else if(OldDay.equals(Yday)){//如果日期等于昨天
			showTime = "昨天 ";
		}else{
			// "03/05" becomes "03/5" and then "3/5". "12/10" is left unchanged because neither
			// checked character is '0'.
			sdf = new SimpleDateFormat("MM/dd");
			showTime = sdf.format(new Date(oldtime));
			if('0' == showTime.charAt(3)){
				showTime = showTime.substring(0, 3) + showTime.substring(4);
			}
			if('0' == showTime.charAt(0)){
				showTime = showTime.substring(1);
			}
		}
		return showTime;
	}
	/**
	 * ismobile:SIM卡运营商为46001或46003时返回false，其余返回true
	 * */
	public static boolean ismobile(Context mContext) {
		// getSimOperator returns MCC plus MNC as a string. Only the two listed codes give false;
		// an empty string (no SIM), null or any other code gives true.
		TelephonyManager telManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();
		if (null != operator) {
			if (operator.equals("46001")) {
				return false;
			} else if (operator.equals("46003")) {
				return false;
			}
			else {
				return true;
			}
		}
		return true;
	}
	/**
	 * 将push直接跳到模块页面 
	 * @param link
	 * @param mContext
	 */
	@SuppressWarnings("unused")
	public static void showActivity_nostart(String link,Context mContext)
	{
		// Unlike showActivity_Start, this never launches KC2011. Codes 100–306 switch its tab
		// through the static changeTab. Codes "000", "001" and any unlisted code do nothing, and a
		// null link throws.
		if(link.equals("000")||link.equals("001"))
		{;}
		else if(link.equals("100"))
		{
			KC2011.changeTab(1);
			// Records event 1051 with the current time in seconds.
			Resource.appendJsonAction(1051, System.currentTimeMillis() / 1000);
		}
		else if(link.equals("200"))
		{
			KC2011.changeTab(2);
			Resource.appendJsonAction(1061, System.currentTimeMillis() / 1000);
		}
		else if(link.equals("300"))
		{
			KC2011.changeTab(3);
		}
		else if(link.equals("301"))
		{
			KC2011.changeTab(3);
			// These intents carry no FLAG_ACTIVITY_NEW_TASK, so mContext has to be an Activity
			// context for startActivity to succeed.
			Intent intent = new Intent(mContext, KcFavourableActivity.class);
			mContext.startActivity(intent);
		}
		else if(link.equals("303"))
		{
			KC2011.changeTab(3);
			Intent intent = new Intent(mContext, KcMakeMoneyActivity.class);
			mContext.startActivity(intent);
		}
		else if(link.equals("304"))
		{
			KC2011.changeTab(3);
			Intent intent = new Intent(mContext, KcBakContactActivity.class);
			mContext.startActivity(intent);
		}
		else if(link.equals("306"))
		{
			KC2011.changeTab(3);
			Intent intent = new Intent(mContext, KcNoticeMsgActivity.class);
			mContext.startActivity(intent);
			
		}
		else if(link.equals("400"))
		{
			Intent intent = new Intent(mContext, KcSettingActivity.class);
			mContext.startActivity(intent);

		}
		else if(link.equals("401"))
		{
			Intent intent = new Intent(mContext, KcRegisterActivity.class);
			mContext.startActivity(intent);
		}
		else if(link.equals("402"))
		{
			Intent intent = new Intent(mContext, KcLoginActivity.class);
			mContext.startActivity(intent);
			

		}
		else if(link.equals("403"))
		{
			// isLogin shows the login prompt and returns false when no account is stored, so the
			// target screen opens only for a logged-in user.
			if(isLogin(R.string.bind_phone_login_prompt, mContext))
			{
			Intent intent = new Intent(mContext, KcRebindActivity.class);
			mContext.startActivity(intent);
			}
		}
		else if(link.equals("404"))
		{
			
			// KcHtmlActivity receives three string extras: flag ("true" or "false"), url and
			// title. Here the url points to a page bundled in the app's assets.
			String urlTo = "file:///android_asset/price.html";
			Intent intent = new Intent();
			intent.putExtra("flag", "true");
			intent.putExtra("url", urlTo);
			intent.putExtra("title", "资费说明");
			intent.setClass(mContext, KcHtmlActivity.class);
			mContext.startActivity(intent);
		}
		else if(link.equals("405"))
		{
			if(isLogin(R.string.seach_balance_login_prompt, mContext))
			{
			Intent intent = new Intent(mContext, KcSearchBalanceActivity.class);
			mContext.startActivity(intent);
			}
		}
		else if(link.equals("406"))
		{
			// The auto-login URL carries the account id, the MD5 of the stored password, the
			// Base64 of "index.php" and sign = md5(id + md5psw + encoded target). The signed
			// values are concatenated in that order.
			String id = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
			String md5psw = KcMd5.md5(KcUserConfig.getDataString(mContext, "PREFS_PASSWORD_OF_KC"));
			String targetUrl = "index.php";
			targetUrl=Base64.encode(targetUrl);
			String sign = KcMd5.md5(id+md5psw+targetUrl);
			String urlTo="https://wap.dialer.example/index.php?autoLogin/index/userId/"+id+"/pwd/"+md5psw+"/targetUrl/"+targetUrl+"/key/"+sign;
			CustomLog.i(TAG, "urlTo=autoLogin targetUrl/"+targetUrl);
			Intent intent = new Intent();
			intent.putExtra("flag", "false");
			intent.putExtra("url", urlTo);
			intent.putExtra("title", DfineAction.product+"官网");
			intent.setClass(mContext, KcHtmlActivity.class);
			mContext.startActivity(intent);
		}
		else if(link.equals("407"))
		{
			Intent intent = new Intent(mContext, KcCustomerServiceActivity.class);
			mContext.startActivity(intent);

		}
		else if(link.equals("407"))
		{
			Intent intent = new Intent(mContext, KcCustomerServiceActivity.class);
			mContext.startActivity(intent);
		}
		else if(link.equals("408"))
		{
			
			String urlTo = "file:///android_asset/help.html";
			Intent intent = new Intent();
			intent.putExtra("flag", "false");
			intent.putExtra("url", urlTo);
			intent.putExtra("title", "帮助中心");
			intent.setClass(mContext, KcHtmlActivity.class);
			mContext.startActivity(intent);
		}
		else if(link.equals("409"))
		{
			Intent intent = new Intent(mContext, KcUpgradeActivity.class);
			mContext.startActivity(intent);
		}
		else if(link.equals("410"))
		{
			Intent intent = new Intent(mContext, KcFindPwdActivity.class);
			mContext.startActivity(intent);
			
		}
		else if(link.equals("411"))
		{
			if(isLogin(R.string.update_pwd_login_prompt, mContext))
			{
			Intent intent = new Intent(mContext, KcUpdatePwdActivity.class);
			mContext.startActivity(intent);
			}
			
		}
		else if(link.equals("412"))
		{
			String urlTo = "file:///android_asset/recharge.html";
			Intent intent = new Intent();
			intent.putExtra("flag", "true");
			intent.putExtra("url", urlTo);
			intent.putExtra("title", "充值说明");
			intent.setClass(mContext, KcHtmlActivity.class);
			mContext.startActivity(intent);
			
		}
		else if(link.equals("413"))
		{
			if(isLogin(R.string.seach_bill_login_prompt, mContext))
			{
			// Event 1073 is recorded before KcCommStaticFunction.QueyAllCallLog runs, and only
			// after the login check has passed.
			Resource.appendJsonAction(1073, System.currentTimeMillis() / 1000);
			KcCommStaticFunction.QueyAllCallLog(mContext);}
		}
		else if(link.equals("414"))
		{
			if(isLogin(R.string.call_display_login_prompt, mContext))
			{
			Intent intent = new Intent(mContext, KcCallDisplayActivity.class);
			mContext.startActivity(intent);
			}
			
		}
	
	}
	
	/**
	 * Same code table as showActivity_nostart, except that "000" through "300" first start KC2011.
	 * From 301 on the branches match showActivity_nostart, so a change to the table has to be made
	 * in both methods.
	 */
	public static void showActivity_Start(String link,Context mContext)
	{
		if(link.equals("000")||link.equals("001"))
		{
			Intent intent = new Intent(mContext,KC2011.class);
			mContext.startActivity(intent);
		}
		else if(link.equals("100"))
		{
			Intent intent = new Intent(mContext,KC2011.class);
			mContext.startActivity(intent);
			// startActivity returns before KC2011 is created, so changeTab runs before that
			// activity's lifecycle begins.
			KC2011.changeTab(1);
			Resource.appendJsonAction(1051, System.currentTimeMillis() / 1000);
		}
		else if(link.equals("200"))
		{
			Intent intent = new Intent(mContext,KC2011.class);
			mContext.startActivity(intent);
			KC2011.changeTab(2);
			Resource.appendJsonAction(1061, System.currentTimeMillis() / 1000);
		}
		else if(link.equals("300"))
		{
			Intent intent = new Intent(mContext,KC2011.class);
			mContext.startActivity(intent);
			KC2011.changeTab(3);
		}
		else if(link.equals("301"))
		{
			KC2011.changeTab(3);
			Intent intent = new Intent(mContext, KcFavourableActivity.class);
			mContext.startActivity(intent);
		}
		else if(link.equals("303"))
		{
			KC2011.changeTab(3);
			Intent intent = new Intent(mContext, KcMakeMoneyActivity.class);
			mContext.startActivity(intent);
		}
		else if(link.equals("304"))
		{
			KC2011.changeTab(3);
			Intent intent = new Intent(mContext, KcBakContactActivity.class);
			mContext.startActivity(intent);
		}
		else if(link.equals("306"))
		{
			KC2011.changeTab(3);
			Intent intent = new Intent(mContext, KcNoticeMsgActivity.class);
			mContext.startActivity(intent);
			
		}
		else if(link.equals("400"))
		{
			Intent intent = new Intent(mContext, KcSettingActivity.class);
			mContext.startActivity(intent);

		}
		else if(link.equals("401"))
		{
			Intent intent = new Intent(mContext, KcRegisterActivity.class);
			mContext.startActivity(intent);
		}
		else if(link.equals("402"))
		{
			Intent intent = new Intent(mContext, KcLoginActivity.class);
			mContext.startActivity(intent);
			

		}
		else if(link.equals("403"))
		{
			if(isLogin(R.string.bind_phone_login_prompt, mContext))
			{
			Intent intent = new Intent(mContext, KcRebindActivity.class);
			mContext.startActivity(intent);
			}
		}
		else if(link.equals("404"))
		{
			
			String urlTo = "file:///android_asset/price.html";
			Intent intent = new Intent();
			intent.putExtra("flag", "true");
			intent.putExtra("url", urlTo);
			intent.putExtra("title", "资费说明");
			intent.setClass(mContext, KcHtmlActivity.class);
			mContext.startActivity(intent);
		}
		else if(link.equals("405"))
		{
			if(isLogin(R.string.seach_balance_login_prompt, mContext))
			{
			Intent intent = new Intent(mContext, KcSearchBalanceActivity.class);
			mContext.startActivity(intent);
			}
		}
		else if(link.equals("406"))
		{
			Intent intent = new Intent();
			String id = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
			String md5psw = KcMd5.md5(KcUserConfig.getDataString(mContext, "PREFS_PASSWORD_OF_KC"));
			String targetUrl = "index.php";
			targetUrl=Base64.encode(targetUrl);
			String sign = KcMd5.md5(id+md5psw+targetUrl);
			String urlTo="https://wap.dialer.example/index.php?autoLogin/index/userId/"+id+"/pwd/"+md5psw+"/targetUrl/"+targetUrl+"/key/"+sign;
			CustomLog.i(TAG, "urlTo=autoLogin targetUrl/"+targetUrl);
			
			intent.putExtra("flag", "false");
			intent.putExtra("url", urlTo);
			intent.putExtra("title", DfineAction.product+"官网");
			intent.setClass(mContext, KcHtmlActivity.class);
			mContext.startActivity(intent);
		}
		else if(link.equals("407"))
		{
			Intent intent = new Intent(mContext, KcCustomerServiceActivity.class);
			mContext.startActivity(intent);

		}
		else if(link.equals("407"))
		{
			Intent intent = new Intent(mContext, KcCustomerServiceActivity.class);
			mContext.startActivity(intent);
		}
		else if(link.equals("408"))
		{
			
			String urlTo = "file:///android_asset/help.html";
			Intent intent = new Intent();
			intent.putExtra("flag", "false");
			intent.putExtra("url", urlTo);
			intent.putExtra("title", "帮助中心");
			intent.setClass(mContext, KcHtmlActivity.class);
			mContext.startActivity(intent);
		}
		else if(link.equals("409"))
		{
			Intent intent = new Intent(mContext, KcUpgradeActivity.class);
			mContext.startActivity(intent);
		}
		else if(link.equals("410"))
		{
			Intent intent = new Intent(mContext, KcFindPwdActivity.class);
			mContext.startActivity(intent);
			
		}
		else if(link.equals("411"))
		{
			if(isLogin(R.string.update_pwd_login_prompt, mContext))
			{
			Intent intent = new Intent(mContext, KcUpdatePwdActivity.class);
			mContext.startActivity(intent);
			}
			
		}
		else if(link.equals("412"))
		{
			String urlTo = "file:///android_asset/recharge.html";
			Intent intent = new Intent();
			intent.putExtra("flag", "true");
			intent.putExtra("url", urlTo);
			intent.putExtra("title", "充值说明");
			intent.setClass(mContext, KcHtmlActivity.class);
			mContext.startActivity(intent);
			
		}
		else if(link.equals("413"))
		{
			if(isLogin(R.string.seach_bill_login_prompt, mContext))
			{
				Resource.appendJsonAction(1073, System.currentTimeMillis() / 1000);
			KcCommStaticFunction.QueyAllCallLog(mContext);
			}
		}
		else if(link.equals("414"))
		{
			if(isLogin(R.string.call_display_login_prompt, mContext))
			{
			Intent intent = new Intent(mContext, KcCallDisplayActivity.class);
			mContext.startActivity(intent);
			}
			
		}
	
	}
	public static boolean isLogin(int msgid, Context context)
	{
		// The result is decided at once; the dialog does not block, so false is returned before
		// the user answers it.
		boolean retbool = true;
		if (!KcUserConfig.checkHasAccount(context)) {
			retbool = false;
			// The OK button opens the login screen, and the null cancel listener means 取消 only
			// closes the dialog.
			KcUtil.showYesNoDialog(R.string.lb_alter, msgid,
					new LoginBtnClickListener(), null,context);
		} 
		return retbool;
	}protected static void showYesNoDialog(int titleResId, int messageId,
			DialogInterface.OnClickListener okBtmListener,
			DialogInterface.OnClickListener cancelBtnListener, Context context) {
		// Same layout as the first showMessageDialog, but the title and message are resource ids.
		// It has no try, so failures reach the caller.
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(titleResId);
		builder.setMessage(messageId);
		builder.setPositiveButton("确定", okBtmListener);
		builder.setNegativeButton("取消", cancelBtnListener);
		CustomDialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * Works without the context given to isLogin: it starts the login screen from KcApplication's
	 * context.
	 */
	private static class LoginBtnClickListener implements
			DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Records event 1011 before the login screen opens.
			Resource.appendJsonAction(1011, System.currentTimeMillis() / 1000);
			Intent intent = new Intent();
			intent.setClass(KcApplication.getContext(), KcLoginActivity.class);
			// Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			KcApplication.getContext().startActivity(intent);
		}
	}
	public static void StartfeedBack(Context context,String push_id) {
		// A null or empty push_id sends nothing.
		if(push_id!=null&&push_id.length()>0){
			Intent intent = new Intent(context, KcCoreService.class);
			Bundle bundle = new Bundle();
			// sn is read once into a local so that the value sent in the bundle and the value
			// covered by sign are the same.
			String sn = KcCoreService.generateSID(context);
			bundle.putString("action", "com.kc.logic.feedback");
			bundle.putString("uid", KcUserConfig.getDataString(context,
							"PREFS_ID_OF_KC"));
			bundle.putString("key", KcUserConfig.getDataString(context,
					"DfineKey"));
			bundle.putString("pwd", KcMd5.md5(KcUserConfig.getDataString(context,
					"PREFS_PASSWORD_OF_KC")));
			bundle.putString("push_id",push_id);
			bundle.putString("sn",sn);
			// sign = md5(brandid + uid + push_id + sn + key), concatenated in exactly this order.
			bundle.putString("sign", KcMd5.md5(KcUserConfig.getDataString(context,
					"DfineBrandid")+KcUserConfig.getDataString(context,
							"PREFS_ID_OF_KC")+push_id+sn+KcUserConfig.getDataString(context,
			"DfineKey")));
			intent.putExtras(bundle);
			context.startService(intent);
		}
		
	}
	public static void PostCountAction(Context context) {
		// Only the action extra is set; unlike StartfeedBack, no account values are attached.
		Intent intent = new Intent(context, KcCoreService.class);
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.countaction");
		intent.putExtras(bundle);
		context.startService(intent);
	}
	public static void StartAutoRegister(Context context) {
		// Action-only request, built the same way as PostCountAction.
		Intent intent = new Intent(context, KcCoreService.class);
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.autoregister");
		intent.putExtras(bundle);
		context.startService(intent);
	}
	
	public static void startHomeActivity(Context mContext) {
		/*回到桌面*/ 
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		mContext.startActivity(intent);

	}

	public static void startLoadSm(final Context mContext){
		// A new untracked thread is started on every call, so calling this twice runs the whole
		// sequence twice. The three service requests only queue startService calls, while the
		// contact count and recordinstall run on this thread.
		new Thread(new Runnable() {
			public void run() {
				KcUtil.loadCallLog(mContext);
				KcUserConfig.setData(mContext, "ContactLocalNum",
						KcHttpTools.getContactsCount(mContext));
				KcUtil.loadDefaultConfigInfo(mContext);
				KcUtil.loadNotice(mContext);
				// When the key has never been stored, the default true applies, so recordinstall
				// runs.
				if(KcUserConfig.getDataBoolean(mContext, "recordinstall", true))
				{
				KcCoreService.recordinstall(mContext);
				}
			}
		}).start();
	
		}
	/**
	 * Requests notice loading from KcCoreService with only the action extra.
	 */
	private static void loadNotice(Context context)
	{
		Intent intent = new Intent(context, KcCoreService.class);
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.loadnotice");
		intent.putExtras(bundle);
		context.startService(intent);
	
	}private static void loadCallLog(Context context) {
		// Requests call log loading from KcCoreService with only the action extra.
		Intent intent = new Intent(context, KcCoreService.class);
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.loadcalllog");
		intent.putExtras(bundle);
		context.startService(intent);
		CustomLog.i("CCC", "loadContactsAndLocal = DDDD");
	}

	private static void loadDefaultConfigInfo(Context context) {
		// Builds two layers of parameters. The inner biz table is signed with md5(brandid + sn +
		// key) and serialized by getBizInfo. Hashtable rejects null values, so a stored value read
		// back as null makes put throw.
		Hashtable<String, String> bizparams = new Hashtable<String, String>();
		String sn = KcCoreService.generateSID(context);
		String sign = KcMd5.md5(KcUserConfig.getDataString(context,
				"DfineBrandid")
				+ sn + KcUserConfig.getDataString(context, "DfineKey"));
		bizparams.put("sn", sn);
		bizparams.put("sign", sign);
		bizparams.put("v",
				KcUserConfig.getDataString(context, "DfineV"));
		bizparams.put("pv",
				KcUserConfig.getDataString(context, "DfinePv"));
		bizparams.put("brandid",
				KcUserConfig.getDataString(context, "DfineBrandid"));
		bizparams.put("unionpay","sampleunion");
		String bizStr = KcCoreService.getBizInfo(bizparams);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("ver", "1.0");
		params.put("bid", "appserver");
		params.put("fid", "default_config");
		params.put("pid", sn);
		params.put("biz", bizStr);
		params.put("package_name", context.getPackageName());
		// The signed text repeats the literal ver, bid and fid values in that order, then sn,
		// bizStr and a constant suffix. Changing any of those params means changing this string
		// the same way.
		params.put(
				"sign",
				KcMd5.md5("1.0appserverdefault_config" + sn + bizStr
						+ "<SIGN_SALT>"));
		// Runs on the caller's thread, which is the background thread when reached through
		// startLoadSm.
		KcCoreService.loadDefaultConfigInfo(params,
				context);
	}
}
