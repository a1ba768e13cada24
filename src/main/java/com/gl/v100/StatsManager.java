package com.gl.v100;

import android.content.Context;

import com.gl.la.MessageService;
import com.gl.la.RequestSender;
import com.gl.la.StatisticsManager;

import java.util.Hashtable;

/**
 * 统计事件（记入 com.gl.la.StatisticsManager），和第三方登录、绑定、验证码的请求（同 com.gl.la.MessageService，回复为广播 action）。
 */
public class StatsManager {
	private static final StatsManager INSTANCE = new StatsManager();

	public static StatsManager getInstance() {
		return INSTANCE;
	}

	/** 打开了赚钱页 */
	public void reportMakeMoneyOpen(Context context) {
		StatisticsManager.getInstance().onEvent(context, "open", "makemoney");
	}

	/** 打开了某页 */
	public void onPageStart(Context context) {
		StatisticsManager.getInstance().onEvent(context, "open", context.getClass().getSimpleName());
	}

	/** 用保存的 QQ 授权（openid、token）登录，结果为 "action_third_login" */
	public void thirdLogin(Context context) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("openid", PrefsHelper.getString(context, "jkey_tencentloginopenid"));
		params.put("token", PrefsHelper.getString(context, "jkey_tencentlogintokon"));
		params.put("appid", AppConfig.QQ_APP_ID);
		params.put("type", "qq");
		RequestSender.getInstance().sendRequest(context, "/account/third_login", "key", params, "action_third_login");
	}

	/** 把第三方账号绑到已登录的账号，结果为 "action.third_bind" */
	public void thirdBind(String token, String appId, String openId, String type, Context context) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("openid", openId == null ? "" : openId);
		params.put("token", token == null ? "" : token);
		params.put("appid", appId == null ? "" : appId);
		params.put("type", type);
		RequestSender.getInstance().sendRequest(context, "/user/third_bind", "uid", params, "action.third_bind");
	}

	/** 注册或绑定的验证码，同 MessageService.requestVerifyCode */
	public void requestVerify(Context context, String url, String phone, String action) {
		MessageService.getInstance().requestVerifyCode(context, url, phone, action);
	}
}
