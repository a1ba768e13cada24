package com.gl.la;

import android.content.Context;
import android.content.SharedPreferences;

import com.brasanix.KcUtil;
import com.quadalor.base.KcUserConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置项的读写，与 Kc 核心同一个文件（KcUserConfig.PREFS_NAME）。取不到的字符串为 ""。
 */
public class PrefsUtil {
	public static final String KEY_DIAL_TONE = "jkey_dial_tone";
	public static final String KEY_KEYBOARD_VOICE = "jkey_keyboard_voice";
	public static final String KEY_LOGOUT_FLAG = "jkey_logout_flag";
	public static final String KEY_ABOUT_BUSINESS_URL = "jkey_about_business_url";
	public static final String AD_SHOW_DATE_KEY = "ad_show_date";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(KcUserConfig.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 注册时的选项（没有"未填"，发送时下标 + 1） */
	public static final String[] months = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
	public static final String[] days = new String[31];
	public static final String[] heights = new String[71];
	static {
		for (int i = 0; i < days.length; i++) {
			days[i] = String.valueOf(i + 1);
		}
		for (int i = 0; i < heights.length; i++) {
			heights[i] = (140 + i) + "cm";
		}
	}
	public static final String[] educationLevels = { "高中及以下", "中专", "大专", "本科", "硕士", "博士及以上" };
	public static final String[] incomeLevels = { "2000元以下", "2000-5000元", "5000-8000元", "8000-12000元", "12000-20000元", "20000元以上" };

	/** 详细资料的选项：下标 0 为"未填"，其余与服务器的取值相同 */
	public static final String[] MONTHS = months;
	public static final String[] DAYS = days;
	public static final String[] HEIGHTS = heights;
	public static final String[] EDUCATIONS = withNotSet(educationLevels);
	public static final String[] INCOMES = withNotSet(incomeLevels);
	public static final String[] WEIGHTS = { "未填", "40kg以下", "40-50kg", "50-60kg", "60-70kg", "70-80kg", "80-90kg", "90kg以上" };
	public static final String[] BLOOD_TYPES = { "未填", "A型", "B型", "O型", "AB型", "其他" };
	public static final String[] JOBS = { "未填", "学生", "教师", "医生", "公务员", "工程师", "销售", "企业管理", "服务业", "自由职业", "其他" };
	public static final String[] BEF_MARRIES = { "未填", "接受", "不接受", "视情况而定" };
	public static final String[] WITH_PARENTS = { "未填", "愿意", "不愿意", "视情况而定" };
	public static final String[] HAS_HOUSES = { "未填", "已购房", "租房", "与父母同住", "单位宿舍" };
	public static final String[] HAS_CARS = { "未填", "已购车", "未购车" };
	public static final String[] MARRIAGES = { "未填", "未婚", "离异", "丧偶" };
	public static final String[] STARS = { "未填", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座",
			"水瓶座", "双鱼座" };
	public static final String[] WANT_CHILDREN = { "未填", "想要", "不想要", "视情况而定" };
	public static final String[] LONG_DISTANCES = { "未填", "接受", "不接受", "视情况而定" };
	public static final String[] CHARMS = { "未填", "眼睛", "嘴唇", "鼻子", "头发", "笑容", "手", "腿", "锁骨", "腰", "背" };
	public static final String[] FEATURES = { "未填", "温柔", "体贴", "幽默", "稳重", "开朗", "善良", "独立", "上进", "孝顺", "浪漫" };
	public static final String[] HOBBIES = { "未填", "音乐", "电影", "旅行", "运动", "读书", "美食", "摄影", "游戏", "购物", "宠物" };
	public static final String[] LIKES = { "未填", "鲜花", "巧克力", "咖啡", "红酒", "小动物", "海边", "星空", "雨天", "手工", "书法" };
	/** 多选的选项，下标 0 不显示 */
	public static final String[] FEATURE_LABELS = FEATURES;
	public static final String[] HOBBY_LABELS = HOBBIES;
	public static final String[] LIKE_LABELS = LIKES;
	public static final String[] CHARM_LABELS = CHARMS;

	private static final String[] MALE_LABELS = { "阳光", "幽默", "成熟稳重", "有责任心", "顾家", "上进", "温柔体贴", "运动达人", "宅男", "文艺青年", "技术控",
			"吃货", "孝顺", "大叔", "绅士" };
	private static final String[] FEMALE_LABELS = { "温柔", "可爱", "知性", "文艺", "善良", "独立", "活泼开朗", "小清新", "吃货", "宅女", "有气质", "贤惠",
			"萌妹子", "御姐", "爱运动" };

	private static final PrefsUtil INSTANCE = new PrefsUtil();

	public static PrefsUtil getInstance() {
		return INSTANCE;
	}

	private static String[] withNotSet(String[] options) {
		String[] table = new String[options.length + 1];
		table[0] = "未填";
		System.arraycopy(options, 0, table, 1, options.length);
		return table;
	}

	/** 性别（1 男，其余女）的标签，每项 {id, 文字, "0" 未选}，id 即下标；每次新建，调用方可改选中状态 */
	public List<String[]> getLabelList(int sex) {
		String[] names = sex == 1 ? MALE_LABELS : FEMALE_LABELS;
		List<String[]> list = new ArrayList<String[]>();
		for (int i = 0; i < names.length; i++) {
			list.add(new String[] { String.valueOf(i), names[i], "0" });
		}
		return list;
	}

	public List<String[]> getLabels(int sex) {
		return getLabelList(sex);
	}

	public List<String[]> getTagList(int sex) {
		return getLabelList(sex);
	}

	/** 自己的资料：服务器返回的 JSON 存于 la_jkey_get_userinfo；没有时为 null */
	public static UserInfo getUserInfo(Context context) {
		String json = getString(context, "la_jkey_get_userinfo");
		if (json.length() == 0) {
			return null;
		}
		try {
			return UserInfo.fromJson(new JSONObject(json));
		} catch (JSONException e) {
			Logger.error("PrefsUtil", "userinfo: " + e.getMessage());
			return null;
		}
	}

	/** 追加到以 ";" 分隔的记录里 */
	private static void append(Context context, String key, String value) {
		String old = getString(context, key);
		putString(context, key, old.length() == 0 ? value : old + ";" + value);
	}

	/** 登录等统计标签 */
	public static void saveTag(Context context, String tag) {
		append(context, "la_tags", tag);
	}

	/** 统计记录（渠道,页面,事件） */
	public static void recordStat(Context context, String record) {
		append(context, "la_stats", record);
	}

	/** 聊过的会话（keyPrefix,对方 uid），每个只记一次 */
	public static void saveChatKey(Context context, String key) {
		if (!Arrays.asList(getString(context, "la_chat_keys").split(";")).contains(key)) {
			append(context, "la_chat_keys", key);
		}
	}

	/** 最后一条消息的时间 */
	public static void setLastMsgTime(Context context, String time) {
		AppConfig2.lastMsgTime = time;
		putString(context, "la_last_msg_time", time);
	}

	/** 优惠信息、缴费信息：同 KcUtil */
	public static void saveFavourableInfo(Context context, String content) {
		KcUtil.saveFavourableInfo(context, content);
	}

	public static void clearFavourableInfo(Context context) {
		KcUtil.removeFavourableInfo(context);
	}

	public static void savePayInfo(Context context, String content) {
		KcUtil.savePayInfo(context, content);
	}

	public static void clearPayInfo(Context context) {
		KcUtil.removePayInfo(context);
	}

	public static String getString(Context context, String key) {
		return getString(context, key, "");
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static String getStringOrDefault(Context context, String key, String defValue) {
		return getString(context, key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static int getInt(Context context, String key) {
		return getInt(context, key, 0);
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static int getIntValue(Context context, String key) {
		return getInt(context, key);
	}

	public static int readInt(Context context, String key) {
		return getInt(context, key);
	}

	public static long getLong(Context context, String key) {
		return prefs(context).getLong(key, 0);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static void put(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void put(Context context, String key, int value) {
		putInt(context, key, value);
	}

	public static void put(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}

	public static void putValue(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void putValue(Context context, String key, int value) {
		putInt(context, key, value);
	}
}
