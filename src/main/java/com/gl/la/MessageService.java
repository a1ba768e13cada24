package com.gl.la;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.dorlevel.http.HttpRequest;
import com.zalrara.base.db.provider.KcMakeMoneyApp;
import com.zalrara.base.db.provider.KcRichMessage;
import com.zalrara.base.item.KcMakeMoenyItemList;
import com.zalrara.base.item.KcMakeMoneyAppItem;
import com.zalrara.base.item.KcRichMsgContentItem;
import com.zalrara.base.item.KcRichMsgItem;
import com.dorlevel.http.logic.CzUpDateLogic;
import com.quadalor.BuildConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台请求：每个方法发一个请求（Kc 的经 RequestSender），回复以调用方等待的广播送回。
 * 猎爱的请求以表单 POST 到猎爱服务器（LA_SERVER_URL + 路径），带上保存的猎爱 uid 和密码的 MD5；回复的 JSON 以广播 action
 * 的 "msg" 只发给本应用（result "0" 成功，"-99" 须重新登录，"2" 不是 VIP；没有回复时为 "-1"）。
 */
public class MessageService {
	private static final MessageService INSTANCE = new MessageService();
	/** 猎爱服务器地址（设置项，系统属性 la.server.url） */
	public static String LA_SERVER_URL = System.getProperty("la.server.url", "http://api.la.example");
	/** 保存的猎爱密码（PREFS_PASSWORD_OF_LA）为服务器下发的、用此密钥加密的十六进制 RC4 密文 */
	static final String PASSWORD_KEY = "YOUR_PASSWORD_KEY";
	/** 回复成功时先存下屏幕要读的内容：登录、自己的资料、商品和客服电话、收到的信、订单 */
	private static final int STORE_NONE = 0, STORE_SIGN_IN = 1, STORE_MY_INFO = 2, STORE_CONFIG = 3, STORE_LETTERS = 4, STORE_ORDER = 5;

	public static MessageService getInstance() {
		return INSTANCE;
	}

	private static Hashtable<String, String> params(String... pairs) {
		Hashtable<String, String> table = new Hashtable<String, String>();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			table.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
		}
		return table;
	}

	/** 退出应用时告诉服务器下线 */
	public static void onAppExit(Context context) {
		RequestSender.getInstance().sendRequest(context, "/user/offline", "auto", null, "action_offline");
	}

	public static void onExit(Context context) {
		onAppExit(context);
	}

	/** 注销账号 */
	public static void clearOnLogout(Context context) {
		RequestSender.getInstance().sendRequest(context, "/user/logout", "uid", null, "action_logout");
	}

	/** 富媒体消息被点开 */
	public static void reportRichMsgClick(Context context, String msgId, String imgIndex) {
		RequestSender.getInstance().sendRequest(context, "/rnms/msg_click", "uid", params("msg_id", msgId, "img_index", imgIndex),
				"action_richmsg_click");
	}

	/**
	 * /rnms/msg_list 的回复：msg_list 里每条消息（和它的 content）存入 rich_message 和 rich_message_content（已有的跳过），
	 * 再广播 com.brasanix.wldh.action_information_ok
	 */
	static void storeRichMessages(Context context, JSONObject reply) {
		ArrayList list = new ArrayList();
		JSONArray msgs = reply.optJSONArray("msg_list");
		for (int i = 0; msgs != null && i < msgs.length(); i++) {
			JSONObject m = msgs.optJSONObject(i);
			KcRichMsgItem item = new KcRichMsgItem();
			item.setMsgId(m.optInt("msg_id"));
			item.setMsgType(m.optString("msg_type"));
			item.setMsgTypeName(m.optString("msg_type_name"));
			item.setMsgStyle(m.optInt("msg_style"));
			item.setEffectTime(m.optString("effect_time"));
			item.setTopFlag(m.optInt("top_flag"));
			item.setCreateTime(m.optString("create_time"));
			ArrayList contents = new ArrayList();
			JSONArray array = m.optJSONArray("content");
			for (int j = 0; array != null && j < array.length(); j++) {
				JSONObject c = array.optJSONObject(j);
				KcRichMsgContentItem content = new KcRichMsgContentItem();
				content.setMsgId(item.getMsgId());
				content.setMsgTitle(c.optString("msg_title"));
				content.setSummary(c.optString("summary"));
				content.setImgUrl(c.optString("img_url"));
				content.setJumpType(c.optString("jump_type"));
				content.setJumpBtnTitle(c.optString("jump_btn_title"));
				content.setJumpUrl(c.optString("jump_url"));
				content.setImgIndex(j);
				contents.add(content);
			}
			list.add(new ArrayList(Arrays.asList(item, contents)));
		}
		KcRichMessage.insertContact(list, context);
		context.sendBroadcast(new Intent("com.brasanix.wldh.action_information_ok"));
	}

	/**
	 * /config/common 的回复：more_app 里的赚钱应用存入 more_app 表（KcMakeMoneyApp.insertMoreApp，它再广播 action.makemoney），
	 * 开关 makemoney_onshow（"yes" 时"我"页显示它们）存为设置
	 */
	static void storeCommon(Context context, JSONObject reply) {
		PrefsUtil.putString(context, "makemoney_onshow", reply.optString("makemoney_onshow", "no"));
		KcMakeMoenyItemList group = new KcMakeMoenyItemList();
		JSONArray apps = reply.optJSONArray("more_app");
		for (int i = 0; apps != null && i < apps.length(); i++) {
			group.getApp_list().add(makeMoneyApp(apps.optJSONObject(i)));
		}
		KcMakeMoneyApp.insertMoreApp(new ArrayList<KcMakeMoenyItemList>(Arrays.asList(group)), context);
	}

	/** 一个赚钱应用（公共配置的 more_app 和 /config/makemoney 的 app_list 里的一项） */
	public static KcMakeMoneyAppItem makeMoneyApp(JSONObject app) {
		KcMakeMoneyAppItem item = new KcMakeMoneyAppItem();
		item.setTitle(app.optString("title"));
		item.setDes(app.optString("des"));
		item.setImgurl(app.optString("imgurl"));
		item.setApp_type(app.optString("app_type"));
		item.setTarget(app.optString("target"));
		item.setDown_url(app.optString("down_url"));
		item.setPkg_version(app.optString("pkg_version"));
		item.setTips(app.optString("tips"));
		item.setDescription(app.optString("description"));
		return item;
	}

	/** 公共配置 */
	public void init(Context context) {
		refreshCommon(context);
	}

	/** 公共配置：上行短信的服务号码存于 JKEY_SENDNOTESERVICESPHONE，新用户奖励的倒计时秒数存于 RegSurplus，赚钱应用见 storeCommon，再广播 "action_common_config" */
	public void refreshCommon(final Context context) {
		AppConfig2.executor.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = HttpRequest.post(HttpRequest.SERVER_URL + "/config/common", new Hashtable<String, String>());
				if (reply != null && "0".equals(reply.optString("result"))) {
					PrefsUtil.putString(context, "JKEY_SENDNOTESERVICESPHONE", reply.optString("sms_number"));
					PrefsUtil.putString(context, "RegSurplus", reply.optString("reg_surplus", "0"));
					storeCommon(context, reply);
				}
				context.sendBroadcast(new Intent("action_common_config").setPackage(context.getPackageName()));
			}
		});
	}

	/** 余额 */
	public void refreshAccount(Context context) {
		RequestSender.getInstance().sendRequest(context, "/user/wallet", "uid", null, "action_search_balance");
	}

	public void requestSystemMessages(Context context) {
		RequestSender.getInstance().sendRequest(context, "/sysmsg/list", "auto", null, "action_sysmsg_list");
	}

	public void getPushMessage(Context context, String lastId) {
		RequestSender.getInstance().sendRequest(context, "/push/msg_list", "uid", params("last_id", lastId), "action_push_msg");
	}

	/**
	 * 系统公告（回复还带最新版本的升级提示各项）和推送消息的回复（RequestSender 在广播前交来）：
	 * 未读（id 不是 ReadSysMsgID）的以 "action_sysmsg" 送给拨号页，内容以换行、id 以 "," 连接，标题和跳转取最后一条；
	 * 公告的回复总会送出（没有未读时不带内容），推送消息只在有未读时送出，并记下最后一条的 id（jkey_getpushmsgid）
	 */
	void onReply(Context context, String action, JSONObject reply) {
		boolean push = "action_push_msg".equals(action);
		if (!push && !"action_sysmsg_list".equals(action) || reply == null || !"0".equals(reply.optString("result"))) {
			return;
		}
		if (!push) {
			PrefsUtil.putString(context, "JKey_UpgradeUrl",
					CzUpDateLogic.isNewer(reply.optString("new_version"), BuildConfig.VERSION_NAME) ? reply.optString("url") : "");
			PrefsUtil.putString(context, "JKey_UpgradeInfo", reply.optString("info"));
			PrefsUtil.putString(context, "JKey_UpgradeMandatory", reply.optString("mandatory"));
			PrefsUtil.putString(context, "jkey_upgradetipsnumber", String.valueOf(reply.optInt("tips_number")));
			// 优惠信息（充值页显示）和支付列表
			if (reply.has("favourable_info")) {
				PrefsUtil.saveFavourableInfo(context, reply.optString("favourable_info"));
			}
			if (reply.has("pay_info")) {
				PrefsUtil.savePayInfo(context, reply.optString("pay_info"));
			}
		}
		JSONArray list = reply.optJSONArray(push ? "msg_list" : "syslist");
		Bundle notice = new Bundle();
		String ids = "", texts = "";
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			String id = item.optString("id"), text = item.optString("content");
			if (push) {
				PrefsUtil.putString(context, "jkey_getpushmsgid", id);
			}
			if (text.length() == 0 || PrefsUtil.getString(context, "ReadSysMsgID").equals(id)) {
				continue;
			}
			ids = ids.length() > 0 ? ids + "," + id : id;
			texts = texts.length() > 0 ? texts + "\n" + text : text;
			for (String key : new String[] { "title", "redirect_btn_text", "redirect_type", "redirect_target" }) {
				notice.putString(key, item.optString(key));
			}
			notice.putString("url", Uri.decode(item.optString("url")));
		}
		if (texts.length() > 0) {
			notice.putString("id", ids);
			notice.putString("context", texts);
		}
		if (!push || texts.length() > 0) {
			context.sendBroadcast(new Intent("action_sysmsg").setPackage(context.getPackageName()).putExtras(notice));
		}
	}

	/** 注册或绑定的验证码：url 为 "/account/reg_validate" 或 "/user/bind_req" */
	public void requestVerifyCode(Context context, String url, String phone, String action) {
		RequestSender.getInstance().sendRequest(context, url, "auto", params("phone", phone), action);
	}

	/** 上行短信已发出（type 为 "reg" 或 "bind"），结果为 "action.mo_rb" */
	public void notifyMoSent(Context context, String type) {
		RequestSender.getInstance().sendRequest(context, "/account/mo_result", "auto", params("type", type), "action.mo_rb");
	}

	/** 是否 VIP，结果为 "action.isvip" */
	public void queryStatus(Context context) {
		RequestSender.getInstance().sendRequest(context, "/user/is_vip", "uid", null, "action.isvip");
	}

	/** 断开免费 Wi-Fi */
	public void disconnect(Context context, String sessionId) {
		RequestSender.getInstance().sendRequest(context, "/wifi/disconnect", "uid",
				params("sessionid", AppUtil.isEmpty(sessionId) ? PrefsUtil.getString(context, "com.kc.wifi.sessionid") : sessionId),
				"action_wifi_disconnect");
	}

	/** 分享文案：回复的 share 里每项（weixin、weixinquan、qqdx、tdcode、weibo…）存为 "<项>_share_content"，再广播 "action_share_content" */
	public void loadShareContent(final Context context) {
		AppConfig2.executor.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = HttpRequest.post(HttpRequest.SERVER_URL + "/config/share", new Hashtable<String, String>());
				JSONObject share = reply == null ? null : reply.optJSONObject("share");
				for (java.util.Iterator<String> keys = share == null ? null : share.keys(); keys != null && keys.hasNext();) {
					String key = keys.next();
					PrefsUtil.putString(context, key + "_share_content", share.optString(key));
				}
				context.sendBroadcast(new Intent("action_share_content").setPackage(context.getPackageName()));
			}
		});
	}

	/** 保存的猎爱密码的明文，没有时为 "" */
	static String laPassword(Context context) {
		String password = CipherUtil.decrypt(PrefsUtil.getString(context, "PREFS_PASSWORD_OF_LA"), PASSWORD_KEY);
		return password == null ? "" : password;
	}

	private static Hashtable<String, String> table(Map<?, ?> map) {
		Hashtable<String, String> table = new Hashtable<String, String>();
		for (Map.Entry<?, ?> e : map.entrySet()) {
			table.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
		}
		return table;
	}

	/** 猎爱请求：signed 时带上保存的 uid 和密码的 MD5；在后台线程发送，回复（存下 store 所指的内容后）广播给本应用 */
	private void laRequest(final Context context, String path, Hashtable<String, String> params, final String action, final int store,
			boolean signed) {
		final Hashtable<String, String> form = params == null ? new Hashtable<String, String>() : params;
		if (signed) {
			form.put("uid", PrefsUtil.getString(context, "PREFS_ID_OF_LA"));
			form.put("pwd", Md5Util.md5(laPassword(context)));
		}
		final String url = LA_SERVER_URL + path;
		AppConfig2.executor.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = HttpRequest.post(url, form);
				// 失败时也带上私信的本地行号 mid，界面才能把它标为发送失败
				String msg = "{\"result\":\"-1\",\"reason\":\"网络连接失败，请稍后再试\""
						+ (form.containsKey("mid") ? ",\"mid\":" + JSONObject.quote(form.get("mid")) : "") + "}";
				if (reply != null) {
					try {
						if ("0".equals(reply.optString("result"))) {
							store(context, store, reply);
						}
						if (form.containsKey("mid")) {
							reply.put("mid", form.get("mid"));
						}
					} catch (JSONException e) {
						Logger.error("MessageService", action + ": " + e.getMessage());
					}
					msg = reply.toString();
				}
				context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra("msg", msg));
				if (store == STORE_CONFIG && reply != null) {
					context.sendBroadcast(new Intent("la_action_recharge_update_shop").setPackage(context.getPackageName()));
				}
			}
		});
	}

	private static void store(Context context, int store, JSONObject reply) throws JSONException {
		switch (store) {
		case STORE_SIGN_IN: {
			String uid = reply.getString("uid");
			String cipher = reply.getString("password");
			PrefsUtil.putString(context, "PREFS_ID_OF_LA", uid);
			PrefsUtil.putString(context, "PREFS_PASSWORD_OF_LA", cipher);
			AppConfig2.userState = 1;
			writeAccountFile(uid, CipherUtil.decrypt(cipher, PASSWORD_KEY));
			break;
		}
		case STORE_MY_INFO:
			PrefsUtil.putString(context, "la_jkey_get_userinfo", reply.toString());
			PrefsUtil.putString(context, "uid", reply.optString("uid"));
			PrefsUtil.putInt(context, "PREFS_SEX_OF_LA", reply.optInt("sex"));
			PrefsUtil.putString(context, "viplevel", reply.optString("viplevel", "0"));
			PrefsUtil.putString(context, "validitytime", reply.optString("validitytime"));
			PrefsUtil.putInt(context, "la_action_callflag", reply.optInt("callflag"));
			PrefsUtil.putString(context, "PREFS_PICURL_OF_LA", reply.optString("picurl"));
			PrefsUtil.putString(context, "PREFS_INTERIOR_MONOLOGUE_OF_LA", reply.optString("isay"));
			break;
		case STORE_CONFIG:
			PrefsUtil.putString(context, "LA_RechargeGoodsInfo", reply.optJSONArray("goods") == null ? "" : reply.getJSONArray("goods").toString());
			PrefsUtil.putString(context, "la_service_phone", reply.optString("service_phone"));
			break;
		case STORE_LETTERS: {
			List<PrivateMsgBean> letters = new ArrayList<PrivateMsgBean>();
			JSONArray data = reply.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				JSONObject from = new JSONObject(item.optString("ext", "{}")).optJSONObject("frominfo");
				PrivateMsgBean bean = new PrivateMsgBean();
				bean.setId(item.optInt("id"));
				bean.setInfoType(item.optInt("infotype"));
				bean.setFromUid(item.optLong("fromuid"));
				bean.setContent(item.optString("content"));
				bean.setSrcSystem(item.optString("srcsystem"));
				bean.setStatus(item.optInt("status"));
				bean.setCtime(item.optString("ctime"));
				if (from != null) {
					bean.setNickname(from.optString("nickname"));
					bean.setPicUrl(from.optString("picurl"));
					bean.setSex(from.optInt("sex"));
				}
				letters.add(bean);
			}
			LetterDao.updateLetters(letters, context);
			break;
		}
		case STORE_ORDER:
			if ("1".equals(reply.optString("paid"))) {
				PrefsUtil.putString(context, "viplevel", reply.optString("viplevel"));
				PrefsUtil.putString(context, "validitytime", reply.optString("validitytime"));
			}
			break;
		default:
			break;
		}
	}

	/** 存储卡上的猎爱账号文件（AppUtil.readAccountFile(ctx, "la") 读它） */
	private static void writeAccountFile(String uid, String password) {
		File file = new File(AppUtil.getStoragePath() + "la_2.txt");
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(("账号:" + uid + "\n密码:" + password + "\n").getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			Logger.error("MessageService", "account file: " + e.getMessage());
		}
	}

	/** uri 所指文件的内容，Base64；读不到时为 "" */
	private static String fileContent(Context context, Uri uri) {
		try {
			InputStream in = uri.getScheme() == null || "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
					: context.getContentResolver().openInputStream(uri);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return Base64.encodeToString(buf.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			Logger.error("MessageService", "upload " + uri + ": " + e.getMessage());
			return "";
		}
	}

	/** 启动后台：加载商品和客服电话 */
	public void start(Context context) {
		AppConfig.serviceStarted = true;
		loadData(context);
	}

	/** 猎爱商品（存于 LA_RechargeGoodsInfo，随后广播 la_action_recharge_update_shop）和客服电话（la_service_phone） */
	public void loadData(Context context) {
		AppConfig.serviceStarted = true;
		laRequest(context, "/la/config", null, "action_la_config", STORE_CONFIG, false);
	}

	/** 商品列表 */
	public void requestGoodsList(Context context, String action) {
		laRequest(context, "/la/config", null, action, STORE_CONFIG, false);
	}

	/** 用猎爱账号登录，结果为 action_la_login；成功时保存账号 */
	public void login(Context context, String uid, String password) {
		laRequest(context, "/la/login", params("uid", uid, "pwd", Md5Util.md5(password == null ? "" : password)), "action_la_login",
				STORE_SIGN_IN, false);
	}

	/** 用手机号（及 Kc 账号）查猎爱账号，结果为 action_la_check_user：已注册则保存账号，未注册为 result "1" */
	public void loginByPhone(Context context, String phone, String kcId, String kcPassword) {
		laRequest(context, "/la/login_phone", params("phone", phone, "kcid", kcId, "kcpwd", Md5Util.md5(kcPassword == null ? "" : kcPassword)),
				"action_la_check_user", STORE_SIGN_IN, false);
	}

	/** 注册的短信验证码 */
	public void requestSmsCode(Context context, String phone, String action) {
		laRequest(context, "/la/sms_code", params("phone", phone), action, STORE_NONE, false);
	}

	/** 用手机号和验证码注册猎爱账号；成功时保存账号 */
	public void register(Context context, String phone, String code, String action) {
		laRequest(context, "/la/register", params("phone", phone, "code", code), action, STORE_SIGN_IN, false);
	}

	/** 自己的资料，结果为 action_la_my_info；成功时存于 la_jkey_get_userinfo 等 */
	public void getMyInfo(Context context) {
		laRequest(context, "/la/my_info", null, "action_la_my_info", STORE_MY_INFO, true);
	}

	public void requestUserInfo(Context context) {
		getMyInfo(context);
	}

	/** 注册时填写的资料，结果为 action_la_add_userinfo */
	public void submitProfile(Context context, String sex, String nickname, String height, String education, String income,
			String province, String city, String county, String birthday, String labels, boolean acceptChat) {
		laRequest(context, "/la/profile_add", params("sex", sex, "nickname", nickname, "height", height.replace("cm", ""), "education", education, "income",
				income, "province", province, "city", city, "county", county, "strbirthday", birthday, "markids", labels, "callflag",
				acceptChat ? "0" : "1"), "action_la_add_userinfo", STORE_NONE, true);
	}

	/** 上传头像（uri 所指的文件），结果为 action_la_add_head */
	public void uploadHead(Context context, int sex, String uri, String mime) {
		laRequest(context, "/la/head", params("sex", String.valueOf(sex), "mime", mime, "file", fileContent(context, Uri.parse(uri))),
				"action_la_add_head", STORE_NONE, true);
	}

	/** 上传生活照（path 的文件），结果为 action_la_up_pics（picid、des、picurl） */
	public void uploadPhoto(Context context, String title, String description, String path, String name, String mime) {
		laRequest(context, "/la/photo_add", params("title", title, "des", description, "name", name, "mime", mime, "file",
				fileContent(context, Uri.fromFile(new File(path)))), "action_la_up_pics", STORE_NONE, true);
	}

	/** 删除生活照，结果为 action_la_del_pics */
	public void deletePhoto(Context context, String picId) {
		laRequest(context, "/la/photo_del", params("picid", picId), "action_la_del_pics", STORE_NONE, true);
	}

	/** 修改资料：只发改过的字段（字段名同 UserInfo.fromJson 所读），回复带 infopercent */
	public void updateUserInfo(Context context, Hashtable<?, ?> fields, String action) {
		laRequest(context, "/la/profile_update", table(fields), action, STORE_NONE, true);
	}

	public void sendMessage(Context context, Hashtable<?, ?> fields, String action) {
		updateUserInfo(context, fields, action);
	}

	public void request(Context context, Hashtable<String, Object> fields, String action) {
		updateUserInfo(context, fields, action);
	}

	public void updateUserChatTab(Context context, Hashtable<?, ?> fields, String action) {
		updateUserInfo(context, fields, action);
	}

	/** 首页推荐（异性），数组 reg、rec、vip、login，每页 12 个，结果为 action_la_mainlist */
	public void requestMainList(Context context, String offset) {
		laRequest(context, "/la/main_list", params("offset", offset, "limit", "12"), "action_la_mainlist", STORE_NONE, true);
	}

	/** 按条件搜索（heightgroup、agegroup、education … sex、limit、offset），结果为 action_la_select_user */
	public void searchUsers(Context context, Hashtable<?, ?> conditions) {
		laRequest(context, "/la/search", table(conditions), "action_la_select_user", STORE_NONE, true);
	}

	/** 带某个标签的用户，结果为 action_la_users_byfid */
	public void getUsersByFid(Context context, String fid, String limit, String offset) {
		laRequest(context, "/la/search", params("fid", fid, "limit", limit, "offset", offset), "action_la_users_byfid", STORE_NONE, true);
	}

	/** 今日之星，结果为 action_la_todaystar */
	public void requestTodayStars(Context context) {
		laRequest(context, "/la/today_stars", null, "action_la_todaystar", STORE_NONE, true);
	}

	/** 心动大图，结果为 action_la_myheartlist */
	public void requestBigHeartList(Context context) {
		laRequest(context, "/la/big_heart_list", null, "action_la_myheartlist", STORE_NONE, true);
	}

	/** 对我心动的人，结果为 action_la_lovelist */
	public void requestHeartToMe(Context context) {
		laRequest(context, "/la/heart_to_me", null, "action_la_lovelist", STORE_NONE, true);
	}

	/** 心动，结果为 action_la_heart */
	public void sendHeart(Context context, String toUid) {
		laRequest(context, "/la/heart", params("touid", toUid), "action_la_heart", STORE_NONE, true);
	}

	/** 没感觉，结果为 action_la_not_feel */
	public void notFeel(Context context, String toUid) {
		laRequest(context, "/la/not_feel", params("touid", toUid), "action_la_not_feel", STORE_NONE, true);
	}

	/** 请红娘助理牵线 */
	public void requestAssistant(Context context, String toUid, String action) {
		laRequest(context, "/la/assistant", params("touid", toUid), action, STORE_NONE, true);
	}

	/** 看过我的人，结果为 action_la_visitor_list */
	public void requestVisitors(Context context) {
		laRequest(context, "/la/visitors", null, "action_la_visitor_list", STORE_NONE, true);
	}

	/** 通话次数，结果为 action_la_call_count */
	public void requestCallCount(Context context) {
		laRequest(context, "/la/call_count", null, "action_la_call_count", STORE_NONE, true);
	}

	/** 开通了电话聊天的异性，结果为 action_la_phonechat */
	public void requestPhoneChat(Context context) {
		requestPhoneChat(context, "0");
	}

	/** 开通了电话聊天的异性，从 offset 起的一页（12 个），数组 reg、rec、vip、login，结果为 action_la_phonechat */
	public void requestPhoneChat(Context context, String offset) {
		laRequest(context, "/la/phone_chat", params("offset", offset, "limit", "12"), "action_la_phonechat", STORE_NONE, true);
	}

	/** 通话记录 */
	public void requestCallList(Context context, String action) {
		laRequest(context, "/la/call_list", null, action, STORE_NONE, true);
	}

	/** 与会员电话聊天（VIP），结果为 action_la_call */
	public void callUser(Context context, String toUid) {
		callUser(context, toUid, "action_la_call");
	}

	/** 与会员电话聊天，结果为 action */
	public void callUser(Context context, String toUid, String action) {
		laRequest(context, "/la/call", params("touid", toUid), action, STORE_NONE, true);
	}

	/** 私信列表（lastId 之后，每页 pageSize），结果为 action_la_msg_list */
	public void requestMsgList(Context context, String lastId, String pageSize) {
		laRequest(context, "/la/msg_list", params("lastid", lastId, "limit", pageSize), "action_la_msg_list", STORE_NONE, true);
	}

	/** 富媒体消息（updatetime 之后），结果为 action_la_rnms_list */
	public void requestRnmsList(Context context, String updateTime, String type) {
		laRequest(context, "/la/rnms_list", params("updatetime", updateTime, "type", type), "action_la_rnms_list", STORE_NONE, true);
	}

	/** 告诉服务器私信已收到 */
	public void onMsgListReceived(Context context) {
		laRequest(context, "/la/msg_read", null, "action_la_msg_read", STORE_NONE, true);
	}

	/** 与 fromUid（"0" 为助理和系统）的某些类型（infotype，以 "," 分隔）的消息，存入本地后广播 action */
	public void requestMessages(Context context, String fromUid, String types, String lastId, String startTime, String endTime,
			String action) {
		laRequest(context, "/la/messages", params("fromuid", fromUid, "infotype", types, "lastid", lastId, "starttime", startTime, "endtime",
				endTime), action, STORE_LETTERS, true);
	}

	/** 发私信（VIP），回复带本地行号 mid，结果为 action_la_sendmsg */
	public void sendLetter(Context context, String toUid, String content, int localId) {
		laRequest(context, "/la/send_letter", params("touid", toUid, "content", content, "mid", String.valueOf(localId)),
				"action_la_sendmsg", STORE_NONE, true);
	}

	/** 他人的主页（记一次来访），结果为 action_la_others_info */
	public void requestOthersInfo(Context context, String unused, String toUid, String source) {
		laRequest(context, "/la/others_info", params("touid", toUid, "source", source), "action_la_others_info", STORE_NONE, true);
	}

	/** 他人的资料和照片，结果为 action_la_others_info */
	public void requestUserData(Context context, String toUid) {
		laRequest(context, "/la/user_data", params("touid", toUid), "action_la_others_info", STORE_NONE, true);
	}

	/** 打招呼，结果为 action_la_greet */
	public void sayHi(Context context, String toUid) {
		laRequest(context, "/la/greet", params("touid", toUid), "action_la_greet", STORE_NONE, true);
	}

	/** 邀请对方开通电话聊天 */
	public void inviteOpenChat(Context context, String toUid, String action) {
		laRequest(context, "/la/invite_chat", params("touid", toUid), action, STORE_NONE, true);
	}

	/** 意见反馈，回复的 code 为 "0" 成功 */
	public void sendFeedback(Context context, String contact, String content, String action) {
		laRequest(context, "/la/feedback", params("contact", contact, "content", content), action, STORE_NONE, true);
	}

	/** 下单买 VIP 商品（topage 为打开充值页的入口），回复 orderid 和 paid（"0" 未付） */
	public void createOrder(Context context, String goodsId, String topage, String action) {
		laRequest(context, "/la/order", params("goods_id", goodsId, "topage", topage), action, STORE_ORDER, true);
	}

	/** 订单状态；已付时回复带新的 viplevel、validitytime，并保存 */
	public void queryOrder(Context context, String orderId, String action) {
		laRequest(context, "/la/order_state", params("orderid", orderId), action, STORE_ORDER, true);
	}
}
