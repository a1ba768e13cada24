package com.jalmetix.ads;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * The shop's requests (callers also name this AdRequestBase). AdApi builds and sends each one
 * (load*); a public method here sends one and hands the reply to AdDataParser, so a failed request
 * gives the parser's code for no reply (201001).
 */
public abstract class ApiClient {
	/** Where the shop's servers are: a setting, which the start command and the tests point at the stand-in. */
	public static String SERVICE_URL = System.getProperty("jzad.service.url", "http://service.adplatform.example:9090/");
	public static String PUSH_URL = System.getProperty("jzad.push.url", "http://push.adplatform.example/");

	protected AdDataParser parser = new AdDataParser();

	interface Request {
		String send() throws GeneralSecurityException;
	}

	/** the reply, or null when the request could not be built */
	static String body(Request request) {
		try {
			return request.send();
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
			return null;
		}
	}

	abstract String loadPushConfig(Context context) throws GeneralSecurityException;
	abstract String loadGeocode(Context context, double longitude, double latitude);
	abstract String loadSendComment(Context context, AppInfo item) throws GeneralSecurityException;
	abstract String loadDetail(Context context, AppInfo adItem, String requestId) throws GeneralSecurityException;
	abstract String loadMenuList(Context context, String pageNum) throws GeneralSecurityException;
	abstract String loadADList(Context context, String menuId, String pageNum) throws GeneralSecurityException;
	abstract String loadSendClickAD(Context context, List clickList) throws GeneralSecurityException;
	abstract String loadPushAD(Context context) throws GeneralSecurityException;
	abstract String loadADComments(Context context, AppInfo item, String pageNum) throws GeneralSecurityException;
	abstract String loadADStoreList(Context context, String pageNum) throws GeneralSecurityException;
	abstract String loadSearchList(Context context, String key, String pageNum) throws GeneralSecurityException;
	abstract String loadShowAD(Context context, List showlist) throws GeneralSecurityException;
	abstract String loadSearchDFKeys(Context context, String pageNum) throws GeneralSecurityException;
	abstract String loadSortList(Context context, String keyId, String pageNum) throws GeneralSecurityException;
	abstract String loadShareAD(Context context, List sharelist) throws GeneralSecurityException;
	abstract String loadSortDFKeys(Context context, String pageNum) throws GeneralSecurityException;
	abstract String loadTermUserOper(Context context, List inlineList) throws GeneralSecurityException;
	abstract String loadStoreAD(Context context, List storeclicks) throws GeneralSecurityException;
	abstract String loadFeedback(Context context, List feedbacks) throws GeneralSecurityException;

	public AdResponse menuList(Context context, String pageNum) {
		return parser.parseMenuList(context, body(() -> loadMenuList(context, pageNum)));
	}

	public AdResponse adList(Context context, String menuId, String pageNum) {
		return parser.parseAdList(context, null, body(() -> loadADList(context, menuId, pageNum)));
	}

	public AdResponse detail(Context context, AppInfo item, String type) {
		return parser.parseAdDetail(context, item, body(() -> loadDetail(context, item, type)));
	}

	public AdResponse searchDFKeys(Context context, String pageNum) {
		return parser.parseSearchDefaultKeys(context, body(() -> loadSearchDFKeys(context, pageNum)));
	}

	public AdResponse sortDFKeys(Context context, String pageNum) {
		return parser.parseSortDefaultKeys(context, body(() -> loadSortDFKeys(context, pageNum)));
	}

	public AdResponse searchList(Context context, String key, String pageNum) {
		return parser.parseSearchList(context, body(() -> loadSearchList(context, key, pageNum)));
	}

	public AdResponse sortList(Context context, String keyId, String pageNum) {
		return parser.parseSortList(context, body(() -> loadSortList(context, keyId, pageNum)));
	}

	public AdResponse adStoreList(Context context, String pageNum) {
		return parser.parseStoreList(context, body(() -> loadADStoreList(context, pageNum)));
	}

	public AdResponse sendComment(Context context, AppInfo comment) {
		return parser.postCommentAd(context, body(() -> loadSendComment(context, comment)));
	}

	public AdResponse adComments(Context context, AppInfo item, String pageNum) {
		return parser.parseAdCommentList(context, item, body(() -> loadADComments(context, item, pageNum)));
	}

	public AdResponse pushConfig(Context context) {
		return parser.parsePushConfig(context, body(() -> loadPushConfig(context)));
	}

	public AdResponse pushAD(Context context) {
		return parser.parsePushAd(context, body(() -> loadPushAD(context)));
	}

	/** "g" and four digits: the request's key ends with it, and its digits and "0000" are the key of its payload */
	protected String buildRandomTag(String appid) {
		return "g" + (1000 + new Random().nextInt(9000));
	}

	/** the device block ("bp") of a request to the shop */
	protected String deviceParams(Context context) {
		return device(context, context.getSharedPreferences("userLogin", 0).getString("tid", ""));
	}

	/** the device block of a request to the push server */
	protected String deviceParamsAlt(Context context) {
		return device(context, context.getSharedPreferences("userLogin", 0).getString("tid_push", ""));
	}

	private String device(Context context, String tid) {
		String deviceId = AdState.getInstance().deviceId;
		if (!StringUtils.isPresent(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return encodedPair("appid", DownloadCache.appid) + "," + encodedPair("username", DownloadCache.username) + ","
				+ encodedPair("m", DownloadCache.m) + "," + encodedPair("tid", tid) + "," + encodedPair("deviceid", deviceId)
				+ "," + encodedPair("model", Build.MODEL) + "," + encodedPair("osv", Build.VERSION.RELEASE) + ","
				+ encodedPair("net", new AppShopHelper().getNetworkType(context));
	}

	/** "name":"value", the value URL-encoded */
	protected String encodedPair(String name, String value) {
		try {
			return jsonPair(name, URLEncoder.encode(value == null ? "" : value, AdState.getInstance().charset));
		} catch (java.io.UnsupportedEncodingException e) {
			return jsonPair(name, value);
		}
	}

	/** "name":"value" */
	protected String jsonPair(String name, String value) {
		return JSONObject.quote(name) + ":" + JSONObject.quote(value == null ? "" : value);
	}
}
