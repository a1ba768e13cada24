package com.quadalor.base;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.TelephonyManager;

import com.brasanix.DfineAction;
import com.brasanix.data.KcCallLogManagement;
import com.brasanix.data.KcbaseContentActivity;
import com.quadalor.msg.KcTcpConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 核心服务：载入联系人、通话记录和消息中心，按 "action" 处理各界面的请求，结果以同名广播的 "msg" 返回。
 * 只用本地数据的 loadcalllog、loadnotice 在这里完成；其余请求发到 DfineAction.uri_prefix + "/" + 动作名，
 * 并存下其他界面要读的回复内容。创建时连接 TCP 推送。
 */
public class KcCoreService extends Service {
	private static final String TAG = "KcCoreService";
	private static final String NOTICE_FILE = "kcnotice.dat";
	private static final String T9 = "22233344455566677778889999";
	/** default_config 回复中原样存入同名配置的键 */
	private static final String[] CONFIG_KEYS = { "friend_title", "friend_invite", "friend_onshow", "friend_promot",
			"jalmetix_switch", "jalmetix_info", "jalmetix_content", "sign_header", "sign_explain", "pay_log", "pay_onshow",
			"account_details", "account_details_onshow" };

	// 这些列表对象不会被替换，界面可以一直持有
	public static final List<KcContactItem> CONTACTLIST = new ArrayList<KcContactItem>();
	public static final List<KcContactItem> ACTIVITY_CONTACTLIST = new ArrayList<KcContactItem>();
	public static final List<String> allContactsPhone = new ArrayList<String>();
	public static final List<KcCallLogListItem> callLogs = new ArrayList<KcCallLogListItem>();
	public static final List<KcCallLogListItem> callLogViewList = new ArrayList<KcCallLogListItem>();
	public static final List<KcNoticeItem> noticeViewList = new ArrayList<KcNoticeItem>();
	/** 测速结果：响应时间(毫秒) → 地址 */
	public static HashMap<Double, String> hashmap = new HashMap<Double, String>();
	public static double[] ints = new double[0];
	/** 下载目录，以 "/" 结尾 */
	public static String mWldhFilePath = Environment.getExternalStorageDirectory().getPath() + "/wldh/";

	private final MyBinder mBinder = new MyBinder();
	private final KcTcpConnection tcpConnection = new KcTcpConnection();

	public class MyBinder extends Binder {
		public KcCoreService getService() {
			return KcCoreService.this;
		}
	}

	/**
	 * 测试各服务器地址(host:port)的连接时间，结果放入 hashmap/ints，再由 SpeedHandler 把最快的存为 sipAddr。
	 * 须在有 Looper 的线程（主线程）创建。
	 */
	public static class SpeedThread extends Thread {
		Context context;
		private final String[] addrs;
		private final SpeedHandler handler;

		public SpeedThread(Context context, String... addrs) {
			this.context = context;
			this.addrs = addrs;
			handler = new SpeedHandler(this);
		}

		@Override
		public void run() {
			HashMap<Double, String> map = new HashMap<Double, String>();
			for (String addr : addrs) {
				int i = addr.lastIndexOf(':');
				long start = System.nanoTime();
				try (Socket socket = new Socket()) {
					socket.connect(new InetSocketAddress(addr.substring(0, i), Integer.parseInt(addr.substring(i + 1))), 3000);
					double time = (System.nanoTime() - start) / 1e6;
					while (map.containsKey(time)) {
						time += 0.001;
					}
					map.put(time, addr);
				} catch (Exception e) {
					CustomLog.i(TAG, "speed test failed: " + addr);
				}
			}
			double[] times = new double[map.size()];
			int n = 0;
			for (Double time : map.keySet()) {
				times[n++] = time;
			}
			hashmap = map;
			ints = times;
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mWldhFilePath = getFilesDir().getPath() + "/wldh/";
		initDfine(this);
		loadContacts(this);
		loadCallLog(this);
		loadNotice(this);
		if (DfineAction.isLoadPush) {
			new Thread() {
				@Override
				public void run() {
					tcpConnection.connection("onCreate");
				}
			}.start();
		}
	}

	@Override
	public void onDestroy() {
		tcpConnection.shutdown();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getStringExtra("action");
		CustomLog.i(TAG, "onStartCommand action=" + action);
		if ("com.kc.logic.loadcalllog".equals(action)) {
			loadContacts(this);
			loadCallLog(this);
		} else if ("com.kc.logic.loadnotice".equals(action)) {
			loadNotice(this);
		} else if (action != null) {
			final String name = action;
			final Bundle extras = intent.getExtras();
			new Thread() {
				@Override
				public void run() {
					post(name, extras);
				}
			}.start();
		}
		return START_STICKY;
	}

	/**
	 * 把 extras 以表单发到 uri_prefix + "/" + 动作名，回复以动作广播 "msg"。
	 * 无网络、错误状态或不是 JSON 时回复 DfineAction.defaultResult。
	 */
	private void post(String action, Bundle extras) {
		String reply = DfineAction.defaultResult;
		try {
			addParams(action, extras);
			StringBuilder form = new StringBuilder();
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				if (!"action".equals(key) && value != null) {
					form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8")).append('=')
							.append(URLEncoder.encode(value.toString(), "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(DfineAction.uri_prefix + "/"
					+ action.substring(action.lastIndexOf('.') + 1)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				String body = readAll(conn.getInputStream());
				JSONObject json = new JSONObject(body);
				reply = body;
				if ("0".equals(json.optString("result"))) {
					store(action, json);
				}
			}
			conn.disconnect();
		} catch (Exception e) {
			CustomLog.e(TAG, action + ": " + e);
		}
		sendBroadcast(new Intent(action).putExtra("msg", reply));
	}

	private static String readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/** 服务自己补上的参数 */
	private void addParams(String action, Bundle extras) throws Exception {
		if ("com.kc.logic.autoregister".equals(action)) {
			String phone = "";
			try {
				phone = rtNoNullString(((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number());
			} catch (SecurityException e) {
				CustomLog.e(TAG, "no phone number: " + e);
			}
			extras.putString("phone", phone);
			extras.putString("invite", DfineAction.invite);
		} else if ("com.kc.logic.backup_conacts".equals(action)) {
			JSONArray contacts = new JSONArray();
			for (KcContactItem item : new ArrayList<KcContactItem>(CONTACTLIST)) {
				contacts.put(new JSONObject().put("name", item.mContactName).put("phones", new JSONArray(item.phoneNumList)));
			}
			extras.putString("contacts", contacts.toString());
		} else if ("com.kc.logic.countaction".equals(action)) {
			extras.putString("uid", KcUserConfig.getDataString(this, "PREFS_ID_OF_KC"));
			extras.putString("data", Resource.allJsonArrayObject.toString());
		}
	}

	/** 存下其他界面要读的回复内容（result 为 "0" 时） */
	private void store(String action, JSONObject json) throws Exception {
		String now = new SimpleDateFormat("yyyy年MM月dd日 ").format(new Date());
		switch (action.substring(action.lastIndexOf('.') + 1)) {
		case "register":
		case "autoregister":
			KcUserConfig.setData(this, "PREFS_ID_OF_KC", json.getString("kcid"));
			KcUserConfig.setData(this, "PREFS_PASSWORD_OF_KC", json.getString("pwd"));
			KcUserConfig.setData(this, "PREFS_PHONE_NUMBER", json.getString("mobile"));
			Resource.loginmsg = json.getString("reason");
			sendBroadcast(new Intent(DfineAction.ACTION_SENDSUCCESSREGITMSG));
			break;
		case "sysmsg":
			KcUserConfig.UpgradeUrl = json.getString("upgrade_url");
			KcUserConfig.UpgradeInfo = json.getString("upgrade_info");
			KcUserConfig.UpgradeMandatory = json.getString("upgrade_mandatory");
			break;
		case "default_config":
			KcUserConfig.setData(this, "RechargeTypeInfo", new JSONObject().put("serviceconfig", json.getJSONObject("serviceconfig")).toString());
			KcUserConfig.rechargeTisStr = json.getString("recharge_tips");
			for (String key : CONFIG_KEYS) {
				KcUserConfig.setData(this, key, json.getString(key));
			}
			JSONArray sips = json.getJSONArray("sip_list");
			final String[] addrs = new String[sips.length()];
			for (int i = 0; i < addrs.length; i++) {
				addrs[i] = sips.getString(i);
			}
			if (addrs.length > 0) {
				// SpeedThread 的 Handler 须在主线程创建
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						new SpeedThread(KcCoreService.this, addrs).start();
					}
				});
			}
			break;
		case "recordinstall":
			KcUserConfig.setData(this, "recordinstall", false);
			KcUserConfig.setData(this, "InstallTime", now);
			break;
		case "search_balance":
			String vip = json.getString("vip_validtime");
			KcUserConfig.setData(this, "total_balance", json.getString("balance"));
			KcUserConfig.setData(this, "BASICBALANCE", json.getString("basicbalance"));
			KcUserConfig.setData(this, "GIFTBALANCE", json.getString("giftbalance"));
			KcUserConfig.setData(this, "call_time", json.getString("calltime"));
			KcUserConfig.setData(this, "VipValidtime", KcUserConfig.isInteger(vip) ? vip : "");
			KcUserConfig.setData(this, "balance_calltime", json.getString("balance_info"));
			break;
		case "recharge":
		case "rechargeonline":
			KcUserConfig.isChangeBalance = true;
			KcUserConfig.changeBalanceTime = System.currentTimeMillis();
			break;
		case "backup_conacts":
			KcUserConfig.setData(this, "ContactServerNum", json.getInt("count"));
			KcUserConfig.setData(this, "ContactBakTime", now);
			break;
		case "renew_contacts":
			writeContacts(this, json.getJSONArray("contacts"));
			break;
		case "countaction":
			Resource.allJsonArrayObject = new com.quadalor.json.me.JSONArray();
			break;
		default:
			break;
		}
	}

	/** 把恢复的联系人写入通讯录，号码已在手机上的跳过 */
	public static void writeContacts(Context context, JSONArray contacts) throws Exception {
		loadContacts(context);
		ContentResolver resolver = context.getContentResolver();
		for (int i = 0; i < contacts.length(); i++) {
			JSONObject contact = contacts.getJSONObject(i);
			JSONArray phones = contact.getJSONArray("phones");
			if (phones.length() == 0 || allContactsPhone.contains(phones.getString(0))) {
				continue;
			}
			long id = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
			ContentValues name = new ContentValues();
			name.put(Data.RAW_CONTACT_ID, id);
			name.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			name.put(StructuredName.DISPLAY_NAME, contact.getString("name"));
			resolver.insert(Data.CONTENT_URI, name);
			for (int j = 0; j < phones.length(); j++) {
				ContentValues phone = new ContentValues();
				phone.put(Data.RAW_CONTACT_ID, id);
				phone.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
				phone.put(Phone.NUMBER, phones.getString(j));
				phone.put(Phone.TYPE, Phone.TYPE_MOBILE);
				resolver.insert(Data.CONTENT_URI, phone);
			}
		}
		loadContacts(context);
	}

	/** 写入通知、推送登录等处读取的 Dfine 配置 */
	private static void initDfine(Context context) {
		KcUserConfig.setData(context, KcUserConfig.JKey_Brandid, DfineAction.brandid);
		KcUserConfig.setData(context, KcUserConfig.JKey_Pv, DfineAction.pv);
		KcUserConfig.setData(context, KcUserConfig.JKey_V, DfineAction.v);
		KcUserConfig.setData(context, KcUserConfig.JKey_Invite, DfineAction.invite);
		KcUserConfig.setData(context, KcUserConfig.JKey_Product, DfineAction.product);
		KcUserConfig.setData(context, KcUserConfig.JKey_ACTION_SHOW_NOTICEACTIVITY, DfineAction.ACTION_SHOW_NOTICEACTIVITY);
		KcUserConfig.setData(context, KcUserConfig.JKey_ACTION_SHOW_DIALOG, DfineAction.ACTION_SHOW_DIALOG);
		KcUserConfig.setData(context, KcUserConfig.JKey_ACTION_UPDATEDIATIPSCONTENT, DfineAction.ACTION_UPDATEDIATIPSCONTENT);
		KcUserConfig.setData(context, KcUserConfig.JKey_ACTION_UPDATEMORETIPSCONTENT, DfineAction.ACTION_UPDATEMORETIPSCONTENT);
		KcUserConfig.setData(context, KcUserConfig.JKey_ACTION_ICON_DRAWABLEVALUE, DfineAction.ACTION_ICON_GETDRAWABLEVALUE);
		KcUserConfig.setData(context, KcUserConfig.JKey_ACTION_NEWS_DRAWABLEVALUE, DfineAction.ACTION_NEWS_GETDRAWABLEVALUE);
		KcUserConfig.setData(context, KcUserConfig.JKey_Key, DfineAction.key);
		KcUserConfig.setData(context, KcUserConfig.JKey_Uri_prefix, DfineAction.uri_prefix);
		KcUserConfig.setData(context, KcUserConfig.JKey_GoMainAction, DfineAction.goMainAction);
		KcUserConfig.setData(context, KcUserConfig.JKey_AlipayDownUrl, DfineAction.uri_prefix + "/alipay.apk");
	}

	/**
	 * 读取手机联系人到 CONTACTLIST/ACTIVITY_CONTACTLIST（按首字母、拼音排序）和 allContactsPhone
	 */
	public static void loadContacts(Context context) {
		context.sendBroadcast(new Intent(DfineAction.CURRENT_LOGD_CONTACTLISTACTION));
		GetContactStringAbstract getContact = GetContactStringAbstract.InitialGetContact();
		List<KcContactItem> list = new ArrayList<KcContactItem>();
		List<String> phones = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = getContact.onGetContacts(context);
			while (cursor != null && cursor.moveToNext()) {
				String name = getContact.onGetSelectName(cursor);
				String[] nums = getContact.onGetSelectNumber(context, cursor, name);
				if (name == null || nums == null || nums.length == 0) {
					continue;
				}
				KcContactItem item = new KcContactItem();
				item.mContactId = rtNoNullString(cursor.getString(cursor.getColumnIndex(getContact.getContactId())));
				item.mContactName = name;
				for (String num : nums) {
					item.phoneNumList.add(num);
					item.localNameList.add(KcLocalNameFinder.findLocalName(num, false, context));
					phones.add(num);
				}
				item.mContactPhoneNumber = nums[0];
				item.mContactBelongTo = item.localNameList.get(0);
				setPinYin(item);
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		Collections.sort(list, new Comparator<KcContactItem>() {
			@Override
			public int compare(KcContactItem a, KcContactItem b) {
				return (a.mContactFirstLetter + a.mContactPY.toUpperCase()).compareTo(b.mContactFirstLetter + b.mContactPY.toUpperCase());
			}
		});
		CONTACTLIST.clear();
		CONTACTLIST.addAll(list);
		ACTIVITY_CONTACTLIST.clear();
		ACTIVITY_CONTACTLIST.addAll(list);
		allContactsPhone.clear();
		allContactsPhone.addAll(phones);
		context.sendBroadcast(new Intent(DfineAction.REFERSHLISTACTION));
	}

	/**
	 * 拼音 "ZhangSan"、首字母 "ZS"、索引字母 "Z"（不是字母时为 "#"）和它们的键盘数字
	 */
	static void setPinYin(KcContactItem item) {
		StringBuilder py = new StringBuilder();
		StringBuilder first = new StringBuilder();
		boolean wordStart = true;
		for (char c : item.mContactName.toCharArray()) {
			String s = KcHanZiToPinYin.toPinYin(c);
			if (!s.equals(String.valueOf(c))) {
				py.append(Character.toUpperCase(s.charAt(0))).append(s.substring(1));
				first.append(Character.toUpperCase(s.charAt(0)));
				wordStart = true;
			} else if (Character.isLetterOrDigit(c)) {
				if (wordStart) {
					first.append(Character.toUpperCase(c));
				}
				py.append(wordStart ? Character.toUpperCase(c) : c);
				wordStart = false;
			} else {
				wordStart = true;
			}
		}
		item.mContactPY = py.toString();
		item.mContactFirstUpper = first.toString();
		char letter = first.length() > 0 ? first.charAt(0) : '#';
		item.mContactFirstLetter = letter >= 'A' && letter <= 'Z' ? String.valueOf(letter) : "#";
		item.mContactPYToNumber = toKeypad(item.mContactPY);
		item.mContactFirstUpperToNumber = toKeypad(item.mContactFirstUpper);
	}

	private static String toKeypad(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toLowerCase().toCharArray()) {
			if (c >= 'a' && c <= 'z') {
				sb.append(T9.charAt(c - 'a'));
			} else if (c >= '0' && c <= '9') {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static KcbaseContentActivity openCallLogDb(Context context) {
		KcbaseContentActivity db = new KcbaseContentActivity();
		db.mContext = context;
		db.OpenDatabase();
		db.OpenOrCreatTable();
		return db;
	}

	/** 把一条记录放进同号码的组，newest 为真时放在组首 */
	private static void addToGroup(Context context, List<KcCallLogListItem> groups, KcCallLogItem item, boolean newest) {
		for (KcCallLogListItem group : groups) {
			if (rtNoNullString(group.getFirst().callNumber).equals(rtNoNullString(item.callNumber))) {
				item.local = group.getLocalName();
				group.getChilds().add(newest ? 0 : group.getChilds().size(), item);
				return;
			}
		}
		KcCallLogListItem group = new KcCallLogListItem(KcLocalNameFinder.findLocalName(item.callNumber, false, context));
		item.local = group.getLocalName();
		group.getChilds().add(item);
		groups.add(group);
	}

	/**
	 * 从 kccallrecord 读取通话记录，按号码分组到 callLogs，新的在前排入 callLogViewList
	 */
	public static void loadCallLog(Context context) {
		List<KcCallLogListItem> groups = new ArrayList<KcCallLogListItem>();
		KcbaseContentActivity db = openCallLogDb(context);
		Cursor c = db.RecordQueryAll();
		if (c != null) {
			while (c.moveToNext()) {
				KcCallLogItem item = new KcCallLogItem();
				item.callName = rtNoNullString(c.getString(c.getColumnIndex(KcbaseContentActivity.CALLNAME)));
				item.callNumber = rtNoNullString(c.getString(c.getColumnIndex(KcbaseContentActivity.CALLLNUMBER)));
				item.ctype = rtNoNullString(c.getString(c.getColumnIndex(KcbaseContentActivity.CALLTYPE)));
				item.calltimestamp = c.getLong(c.getColumnIndex(KcbaseContentActivity.CALLTIMESTAMP));
				item.calltimelength = rtNoNullString(c.getString(c.getColumnIndex(KcbaseContentActivity.CALLTIMELLENGTH)));
				item.directCall = c.getInt(c.getColumnIndex(KcbaseContentActivity.PHONECALLHISTORY_DIRECTCALL));
				addToGroup(context, groups, item, false);
			}
			c.close();
		}
		db.CloseDatabase();
		callLogs.clear();
		callLogs.addAll(groups);
		KcCallLogManagement.copyStaticCallLogsToViewList();
		context.sendBroadcast(new Intent(DfineAction.REFERSHLISTACTION));
	}

	public static void addCallLog(Context context, KcCallLogItem item) {
		KcbaseContentActivity db = openCallLogDb(context);
		db.RecordInsert(item);
		db.CloseDatabase();
		addToGroup(context, callLogs, item, true);
		KcCallLogManagement.copyStaticCallLogsToViewList();
		context.sendBroadcast(new Intent(DfineAction.REFERSHLISTACTION));
	}

	/** 删除这个号码的全部通话记录 */
	public static void delCallLog(Context context, String number) {
		KcbaseContentActivity db = openCallLogDb(context);
		db.RecordDeleteNumber(number);
		db.CloseDatabase();
		for (Iterator<KcCallLogListItem> it = callLogs.iterator(); it.hasNext();) {
			if (rtNoNullString(it.next().getFirst().callNumber).equals(rtNoNullString(number))) {
				it.remove();
			}
		}
		KcCallLogManagement.copyStaticCallLogsToViewList();
		context.sendBroadcast(new Intent(DfineAction.REFERSHLISTACTION));
	}

	/** 删除全部通话记录 */
	public static void delAllCallLog(Context context) {
		KcbaseContentActivity db = openCallLogDb(context);
		db.RecordDelettTable();
		db.CloseDatabase();
		callLogs.clear();
		KcCallLogManagement.copyStaticCallLogsToViewList();
		context.sendBroadcast(new Intent(DfineAction.REFERSHLISTACTION));
	}

	/** 读取保存的消息中心 */
	@SuppressWarnings("unchecked")
	public static void loadNotice(Context context) {
		try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(NOTICE_FILE))) {
			List<KcNoticeItem> list = (List<KcNoticeItem>) in.readObject();
			noticeViewList.clear();
			noticeViewList.addAll(list);
		} catch (FileNotFoundException e) {
			noticeViewList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		context.sendBroadcast(new Intent(DfineAction.ACTION_UPDATENOTICENUM));
	}

	private static void saveNotice(Context context) {
		try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(NOTICE_FILE, Context.MODE_PRIVATE))) {
			out.writeObject(new ArrayList<KcNoticeItem>(noticeViewList));
		} catch (Exception e) {
			e.printStackTrace();
		}
		context.sendBroadcast(new Intent(DfineAction.ACTION_UPDATENOTICENUM));
	}

	/** 新消息放在最前，messagetype "0" 为未读 */
	public static void addNoticeMsg(Context context, KcNoticeItem item) {
		noticeViewList.add(0, item);
		saveNotice(context);
	}

	/** 标为已读 */
	public static void updateNotice(Context context, String id) {
		for (KcNoticeItem item : noticeViewList) {
			if (item.messageid.equals(id)) {
				item.messagetype = "1";
			}
		}
		saveNotice(context);
	}

	public static void delNotice(Context context, String id) {
		for (Iterator<KcNoticeItem> it = noticeViewList.iterator(); it.hasNext();) {
			if (it.next().messageid.equals(id)) {
				it.remove();
			}
		}
		saveNotice(context);
	}

	public static String rtNoNullString(String str) {
		return str == null ? "" : str;
	}

	/** 中国大陆手机号，可带 86/+86 */
	public static boolean isPhoneNumber(String number) {
		return number != null && number.matches("^(\\+?86)?1[3-9]\\d{9}$");
	}

	/** 请求序号：时间加6位随机数 */
	public static String generateSID(Context context) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", new Random().nextInt(1000000));
	}

	/** 业务参数，JSON 文本 */
	public static String getBizInfo(Hashtable<String, String> params) {
		return new org.json.JSONObject(params).toString();
	}

	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())
						&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	private static void request(Context context, String action, Map<String, String> params) {
		Bundle bundle = new Bundle();
		for (Map.Entry<String, String> param : params.entrySet()) {
			bundle.putString(param.getKey(), param.getValue());
		}
		bundle.putString("action", action);
		context.startService(new Intent(context, KcCoreService.class).putExtras(bundle));
	}

	/** 查询余额 */
	public static void searchBalanceMethod(Context context) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		String kcid = KcUserConfig.getDataString(context, "PREFS_ID_OF_KC");
		params.put("kcid", kcid);
		params.put("pwd", KcMd5.md5(KcUserConfig.getDataString(context, "PREFS_PASSWORD_OF_KC")));
		params.put("sign", KcMd5.md5(kcid + "YOUR_SIGN_SALT"));
		request(context, "com.kc.logic.search_balance", params);
	}

	/** 取默认配置 */
	public static void loadDefaultConfigInfo(Hashtable<String, String> params, Context context) {
		request(context, "com.kc.logic.default_config", params);
	}

	/** 记录安装 */
	public static void recordinstall(Context context) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("brandid", DfineAction.brandid);
		params.put("v", DfineAction.v);
		params.put("pv", DfineAction.pv);
		params.put("package_name", context.getPackageName());
		request(context, "com.kc.logic.recordinstall", params);
	}
}
