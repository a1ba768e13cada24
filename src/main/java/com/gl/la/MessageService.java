package com.gl.la;

import android.content.Context;

import java.util.Hashtable;

/**
 * 后台请求：每个方法发一个请求（RequestSender），回复以调用方等待的广播送回。
 */
public class MessageService {
	private static final MessageService INSTANCE = new MessageService();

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

	/** 公共配置 */
	public void init(Context context) {
		refreshCommon(context);
	}

	public void refreshCommon(Context context) {
		RequestSender.getInstance().sendRequest(context, "/config/common", "auto", null, "action_common_config");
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

	/** 分享文案 */
	public void loadShareContent(Context context) {
		RequestSender.getInstance().sendRequest(context, "/config/share", "auto", null, "action_share_content");
	}
}
