package com.gl.la;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.brasanix.wldh.R;
import com.dorlevel.http.HttpRequest;
import com.gl.softphone.IncallActivity;
import com.zalrara.la.activity.loading.LaMainActivity;
import com.zalrara.la.activity.recharge.LaRechargeActivity;
import com.zalrara.la.base.callback.LaCallScreenActivity;
import com.zalrara.la.netphone.ui.receiver.LaNoticeShow;
import com.zalrara.netphone.KcMainActivity;
import com.zalrara.la.weibo.WeiboShareWebViewActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具
 */
public class AppUtil {

	/** null 或空串 */
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	public static boolean isNullOrEmpty(String str) {
		return isEmpty(str);
	}

	/** 含有 emoji（代理对或 U+2600–U+27BF 的符号） */
	public static boolean containsEmoji(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.isSurrogate(c) || c >= 0x2600 && c <= 0x27bf) {
				return true;
			}
		}
		return false;
	}

	/** 含有表情，同 containsEmoji */
	public static boolean containsExpression(String str) {
		return containsEmoji(str);
	}

	/** 生日 "yyyy-MM-dd" 到今天的周岁，格式不对时为 0 */
	public static int calculateAge(String birthday) {
		try {
			Calendar birth = Calendar.getInstance();
			birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday));
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
			if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
				age--;
			}
			return Math.max(age, 0);
		} catch (Exception e) {
			return 0;
		}
	}

	/** 现在的时间 "yyyy-MM-dd HH:mm:ss" */
	public static String getNowTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** 应用在存储卡上的目录，以 "/" 结尾 */
	public static String getStoragePath() {
		return Environment.getExternalStorageDirectory().getPath() + "/wldh/";
	}

	/** 存储卡上的账号文件 name + "_2.txt"（"账号:<id>\n密码:<pw>\n"）的内容；没有时为 null */
	public static String readAccountFile(Context context, String name) {
		File file = new File(getStoragePath() + name + "_2.txt");
		if (!file.exists()) {
			return null;
		}
		try {
			return new String(Files.readAllBytes(file.toPath()), "UTF-8");
		} catch (IOException e) {
			Logger.error("AppUtil", "account file: " + e.getMessage());
			return null;
		}
	}

	/** 清除服务器给的猎爱账号状态（uid、VIP 等级与有效期） */
	public static void resetAccount(Context context) {
		PrefsUtil.putString(context, "uid", "");
		PrefsUtil.putString(context, "viplevel", "0");
		PrefsUtil.putString(context, "validitytime", "");
		AppConfig2.userState = 0;
	}

	public static void hideKeyboard(Context context, EditText editText) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void hideSoftInput(Context context, EditText editText) {
		hideKeyboard(context, editText);
	}

	/** 没有可用的网络 */
	public static boolean isNetworkUnavailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info == null || !info.isConnected();
	}

	public static boolean isUnavailable(Context context) {
		return isNetworkUnavailable(context);
	}

	/** 请求发不出去：没有可用的网络 */
	public static boolean isRequestBlocked(Context context) {
		return isNetworkUnavailable(context);
	}

	/** 直接拨打 number */
	public static void callPhone(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** http 或 https 的地址 */
	public static boolean checkUrl(String url) {
		return URLUtil.isNetworkUrl(url);
	}

	private static long lastClickTime;

	/** 开通VIP 的提示对话框：开通VIP 或 取消，两个按钮都交给 listener */
	public static void showDialog(Context context, String message, DialogInterface.OnClickListener listener) {
		new android.app.AlertDialog.Builder(context).setMessage(message).setPositiveButton("开通VIP", listener)
				.setNegativeButton("取消", listener).show();
	}

	/** 两个按钮的确认框 */
	public static void showDialog(Context context, String title, String message, String ok, String cancel,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		new android.app.AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(ok, okListener)
				.setNegativeButton(cancel, cancelListener).show();
	}

	/** 距上一次点击不到 500 毫秒 */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < 500;
		lastClickTime = now;
		return fast;
	}

	public static boolean isFastDoubleClick() {
		return isFastClick();
	}

	/** 保存了账号和密码 */
	public static boolean isLoggedIn(Context context) {
		return PrefsUtil.getString(context, "PREFS_ID_OF_KC").length() > 0
				&& PrefsUtil.getString(context, "PREFS_PASSWORD_OF_KC").length() > 0;
	}

	public static boolean isNotLoggedIn(Context context) {
		return !isLoggedIn(context);
	}

	/** 未登录时提示 msg */
	public static boolean checkLogin(String msg, Context context) {
		if (isLoggedIn(context)) {
			return true;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		return false;
	}

	/** 服务器拒绝了保存的密码（回复 -99 时 RequestSender 清除它）：提示重新登录 */
	public static boolean needRelogin(Context context) {
		if (PrefsUtil.getString(context, "PREFS_ID_OF_KC").length() == 0 || isLoggedIn(context)) {
			return false;
		}
		Toast.makeText(context, R.string.relogin_prompt, Toast.LENGTH_LONG).show();
		return true;
	}

	/** 猎爱请求回复 -99 时：用保存的猎爱账号重新登录（结果为 action_la_login）；没有保存的账号时为 false */
	public static boolean handleReLogin(Context context) {
		String uid = PrefsUtil.getString(context, "PREFS_ID_OF_LA");
		String password = MessageService.laPassword(context);
		if (isEmpty(uid) || isEmpty(password)) {
			return false;
		}
		MessageService.getInstance().login(context, uid, password);
		return true;
	}

	/** 主界面：用户状态为未登录时用保存的猎爱账号重新登录 */
	public static void checkState(LaMainActivity activity) {
		handleReLogin(activity);
	}

	/** 在给定布局上的确认框（YesNoDialogBuilder） */
	public static Dialog createDialog(String title, String message, String ok, String cancel, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener, DialogInterface.OnCancelListener onCancel, boolean cancelOnTouch, Context context,
			int layout) {
		YesNoDialogBuilder builder = new YesNoDialogBuilder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(ok, okListener);
		builder.setNegativeButton(cancel, cancelListener);
		builder.setOnCancelListener(onCancel);
		Dialog dialog = builder.create(layout);
		dialog.setCanceledOnTouchOutside(cancelOnTouch);
		return dialog;
	}

	/** "yyyy-MM-dd HH:mm:ss" 的时间还没有过去 */
	public static boolean isNotExpired(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	public static boolean isValidVipTime(String date) {
		return isNotExpired(date);
	}

	/** 今天，"yyyy-MM-dd" */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/** 通话时间：今天 10:05、昨天 10:05 或 3月5日 10:05 */
	public static String formatTimestamp(long timestamp) {
		return com.brasanix.KcUtil.kc_times_conversion(timestamp);
	}

	/** 手机号（可带 86/+86，空格和 - 不计） */
	public static boolean isMobileNumber(String number) {
		return number != null && com.quadalor.base.KcCoreService.isPhoneNumber(number.replaceAll("[ -]", ""));
	}

	/** 手机号的运营商：移动、联通或电信；认不出时为 null */
	public static String getNumberType(String number) {
		String n = number.replaceAll("[ -]", "").replaceFirst("^\\+?86", "");
		if (n.matches("1(3[4-9]|4[78]|5[0-27-9]|7[28]|8[2-478]|9[578])\\d{8}")) {
			return "移动";
		} else if (n.matches("1(3[0-2]|4[56]|5[56]|6[67]|7[156]|8[56])\\d{8}")) {
			return "联通";
		} else if (n.matches("1(33|49|53|7[37]|8[019]|9[0139])\\d{8}")) {
			return "电信";
		}
		return null;
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo wifi = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}

	/** {IMSI, IMEI} */
	public static String[] getImsiImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return new String[] { tm.getSubscriberId(), tm.getDeviceId() };
	}

	/** 页面代码：2000（充值）打开主界面的充值页，其他的在应用内的网页里打开服务器上该代码的页面（服务器地址/page/代码） */
	public static void openPage(String code, Context context) {
		if ("2000".equals(code)) {
			AppConfig2.currentIndicator = 2;
			startActivity(context, new Intent(context, KcMainActivity.class));
			return;
		}
		Intent intent = new Intent(context, WeiboShareWebViewActivity.class);
		intent.putExtra("AboutBusiness", new String[] { context.getString(R.string.app_name), "", HttpRequest.SERVER_URL + "/page/" + code });
		context.startActivity(intent);
	}

	public static void startActivityByCode(String code, Context context) {
		openPage(code, context);
	}

	public static void startPageByCode(String code, Context context) {
		openPage(code, context);
	}

	public static void startAction(String code, Context context) {
		openPage(code, context);
	}

	public static void openCoursePage(String code, Context context) {
		openPage(code, context);
	}

	public static void showHelp(String code, Context context) {
		openPage(code, context);
	}

	public static void callNumber(String code, Context context) {
		openPage(code, context);
	}

	/**
	 * 拨打：type "1" 直拨，"3" 回拨，其他按保存的拨打方式（userDialValue：1 直拨，3 回拨，2 智能：能直拨时直拨，否则回拨）
	 */
	public static void callNumber(String name, String number, String local, Context context, String type) {
		if (!"1".equals(type) && !"3".equals(type)) {
			type = PrefsUtil.getStringOrDefault(context, "userDialValue", "2");
			if ("2".equals(type)) {
				type = canDirectDial(context) ? "1" : "3";
			}
		}
		if ("1".equals(type)) {
			Intent intent = new Intent(context, IncallActivity.class).putExtra("called_name", name).putExtra("called_num", number)
					.putExtra("local_name", local);
			startActivity(context, intent);
		} else {
			startCallBack(name, number, local, context, type);
		}
	}

	/** 智能拨打时能否直拨：连着 Wi-Fi */
	public static boolean canDirectDial(Context context) {
		return isWifiConnected(context);
	}

	/** 直拨（网络电话） */
	public static void softPhoneCall(Context context, String number) {
		callNumber("", number, "", context, "1");
	}

	/** 回拨：回拨界面向服务器请求 /call */
	public static void startCallBack(String name, String number, String local, Context context, String type) {
		Intent intent = new Intent(context, LaCallScreenActivity.class).putExtra("call_flag", 0).putExtra("callName", name)
				.putExtra("callNumber", number).putExtra("localName", local);
		startActivity(context, intent);
	}

	/** 给 numbers（多个时以 ";" 分隔）发短信，内容 body */
	public static void sendSms(Context context, String body, String numbers) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numbers)).putExtra("sms_body", body);
		startActivity(context, intent);
	}

	/** 从 0..max 中随机取 count 个不重复的下标（不够时全取） */
	public static int[] pickRandomIndexes(int count, int max) {
		java.util.List<Integer> all = new java.util.ArrayList<Integer>();
		for (int i = 0; i <= max; i++) {
			all.add(i);
		}
		java.util.Collections.shuffle(all);
		int[] indexes = new int[Math.min(count, all.size())];
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = all.get(i);
		}
		return indexes;
	}

	/** 把列表的高度设为它全部行的高度（放在滚动视图里时） */
	public static void adjustListHeight(android.widget.ListView listView) {
		android.widget.ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			android.view.View row = adapter.getView(i, null, listView);
			row.measure(0, 0);
			height += row.getMeasuredHeight();
		}
		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/** 在通讯录里新建带 number 的联系人 */
	public static void addContact(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		startActivity(context, intent);
	}

	private static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 通知的页面代码：充值的（16xxx）打开充值页并带上代码，其他的经 LaNoticeShow 打开主界面代码末位所指的页（0 首页…4 我，超出时为首页） */
	public static Intent getJumpIntent(String topage, Context context) {
		if (topage != null && topage.startsWith("16")) {
			return new Intent(context, LaRechargeActivity.class).putExtra("topage", topage);
		}
		int tab = topage == null || topage.isEmpty() ? 0 : Character.digit(topage.charAt(topage.length() - 1), 10);
		return new Intent(context, LaNoticeShow.class).putExtra("la_indicator", tab >= 0 && tab <= 4 ? tab : 0);
	}

	/** 屏幕宽、高和密度存入 AppConfig2 */
	public static void initDisplayMetrics(Activity activity) {
		android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		AppConfig2.screenWidth = dm.widthPixels;
		AppConfig2.screenHeight = dm.heightPixels;
		AppConfig2.density = dm.density;
	}

	/** 本地分享图片（WEIXIN_SHARE_IMAGE_LOCAL_URL 所指的文件）的内容；没有时为 null */
	public static byte[] loadShareImage(String path) {
		try {
			return isEmpty(path) ? null : Files.readAllBytes(new File(path.replace("file://", "")).toPath());
		} catch (IOException e) {
			return null;
		}
	}

	/** 微信分享（type "weixinquan" 为朋友圈）：没有微信 SDK，把文字和图片以 ACTION_SEND 交给微信 */
	public static void shareToWeixin(Context context, String text, byte[] image, String type) {
		share(context, "com.tencent.mm", "weixinquan".equals(type) ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : null, text, image);
	}

	/** QQ 分享（qzone 时分享到 QQ 空间）：没有 QQ SDK，把文字（和 imagePath 的图片）以 ACTION_SEND 交给 QQ */
	public static void shareToQQ(Context context, String text, String imagePath, boolean qzone) {
		share(context, qzone ? "com.qzone" : "com.tencent.mobileqq", null, text, loadShareImage(imagePath));
	}

	/** 新浪微博分享：没有微博 SDK，把文字以 ACTION_SEND 交给微博 */
	public static void shareToWeibo(Context context, String text) {
		share(context, "com.sina.weibo", null, text, null);
	}

	/** 把文字（和图片，存为 files/share_image.jpg 经 FileProvider 读取）以 ACTION_SEND 交给 pkg；没装时提示 */
	private static void share(Context context, String pkg, String activity, String text, byte[] image) {
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(pkg).putExtra(Intent.EXTRA_TEXT, text).setType("text/plain");
		if (activity != null) {
			intent.setClassName(pkg, activity);
		}
		try {
			if (image != null) {
				File file = new File(context.getFilesDir(), "share_image.jpg");
				Files.write(file.toPath(), image);
				intent.setType("image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
						.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
			}
			startActivity(context, intent);
		} catch (Exception e) {
			Toast.makeText(context, "没有安装要分享到的应用", Toast.LENGTH_SHORT).show();
		}
	}

	/** 手机号 */
	public static boolean isPhoneNumber(String number) {
		return isMobileNumber(number);
	}

	/** 能拨打的号码：手机号、带区号的固话（0 开头）或 400/800 号码 */
	public static boolean isValidPhoneNumber(String number) {
		String n = number == null ? "" : number.replaceAll("[ -]", "");
		return isMobileNumber(n) || n.matches("0\\d{9,11}|[48]00\\d{7}");
	}

	/** 只留数字，去掉 86 国家码 */
	public static String formatPhoneNumber(String number) {
		String n = number.replaceAll("\\D", "");
		return n.length() == 13 && n.startsWith("86") ? n.substring(2) : n;
	}

	public static String formatPhoneNumber(Context context, String number) {
		return number == null ? null : formatPhoneNumber(number);
	}

	public static boolean isNumeric(String str) {
		return str != null && str.matches("\\d+");
	}

	/** 有账号（可能还没保存密码） */
	public static boolean hasAccount(Context context) {
		return PrefsUtil.getString(context, "PREFS_ID_OF_KC").length() > 0;
	}

	/** 已绑定手机号 */
	public static boolean isBindPhone(Context context) {
		return PrefsUtil.getString(context, "PREFS_PHONE_NUMBER").length() > 2;
	}

	/** IMEI；读不到时为空串 */
	public static String getImei(Context context) {
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** 设备 id：IMEI，没有时为 ANDROID_ID */
	public static String getDeviceId(Context context) {
		String id = getImei(context);
		return id.length() > 0 ? id : android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}

	/** 本机号码；读不到时为 null */
	public static String getLocalPhoneNumber(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** 网络类型：wifi 或 mobile */
	public static String getNetworkType() {
		return isWifiConnected(com.quadalor.base.KcApplication.getContext()) ? "wifi" : "mobile";
	}

	public static void setButtonState(android.widget.Button button, boolean enabled, String text, Activity activity) {
		button.setEnabled(enabled);
		if (text != null) {
			button.setText(text);
		}
	}

	/** 回到前台：量屏幕，已登录时刷新账户 */
	public static void refreshOnResume(Activity activity) {
		initDisplayMetrics(activity);
		if (isLoggedIn(activity)) {
			MessageService.getInstance().refreshAccount(activity);
		}
		AppConfig2.resumeState = 1;
	}

	public static void initScreenSize(Activity activity) {
		initDisplayMetrics(activity);
	}

	/** 在应用内的网页里打开 url */
	public static void openUrlInApp(String url, Context context, int flag, String title) {
		Intent intent = new Intent(context, WeiboShareWebViewActivity.class);
		intent.putExtra("AboutBusiness", new String[] { title == null ? context.getString(R.string.app_name) : title, "", url });
		startActivity(context, intent);
	}

	/** 在浏览器里打开 url */
	public static void openUrlInBrowser(String url, Context context) {
		startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static boolean isLogin(Context context) {
		return isLoggedIn(context);
	}

	public static void showConfirmDialog(Context context, String title, String message, String ok, String cancel,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		showDialog(context, title, message, ok, cancel, okListener, cancelListener);
	}

	public static void setListViewHeight(android.widget.ListView listView) {
		adjustListHeight(listView);
	}

	/** 应用内的目标：页面代码 */
	public static void openTarget(String target, Context context, int flag, android.os.Bundle extras) {
		openPage(target, context);
	}

	/** 在应用内的网页里打开 url */
	public static void openWebView(String url, String title, Context context, int flag) {
		openUrlInApp(url, context, flag, title);
	}

	/** 账号的公共参数：uid 和手机号 */
	public static void putCommonParams(android.os.Bundle bundle, Context context) {
		bundle.putString("uid", PrefsUtil.getString(context, "PREFS_ID_OF_KC"));
		bundle.putString("phone", PrefsUtil.getString(context, "PREFS_PHONE_NUMBER"));
	}

	/** url 带上账号的公共参数 */
	public static String buildWebUrl(String url, Context context) {
		return url + (url.contains("?") ? "&" : "?") + "uid=" + Uri.encode(PrefsUtil.getString(context, "PREFS_ID_OF_KC")) + "&phone="
				+ Uri.encode(PrefsUtil.getString(context, "PREFS_PHONE_NUMBER"));
	}

	/** 打开富媒体消息的内容：跳转类型 "in" 为页面代码，其他为应用内网页 */
	public static void openRichMsgContent(com.zalrara.base.item.KcRichMsgContentItem item, Activity activity) {
		if ("in".equals(item.getJumpType())) {
			openTarget(item.getJumpUrl(), activity, 0, null);
		} else {
			openWebView(buildWebUrl(item.getJumpUrl(), activity), item.getMsgTitle(), activity, 0);
		}
	}

	/** 消息时间（日期 "yyyy-MM-dd" 和 "HH:mm"）：今天 10:05、昨天 10:05 或 3月5日 10:05 */
	public static String formatMessageTime(String date, String hm) {
		try {
			return formatTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(date + " " + hm).getTime());
		} catch (ParseException e) {
			return date + " " + hm;
		}
	}

	public static String formatNoticeTime(String date, String hm) {
		return formatMessageTime(date, hm);
	}

	/** 删除目录和它里面的一切 */
	public static void deleteDirectory(File dir) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			deleteDirectory(files[i]);
		}
		dir.delete();
	}
}
