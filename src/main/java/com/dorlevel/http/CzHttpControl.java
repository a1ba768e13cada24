package com.dorlevel.http;

import android.content.Context;
import android.os.Handler;

import com.dorlevel.http.logic.CzAdLogic;
import com.dorlevel.http.logic.CzBalanceLogic;
import com.dorlevel.http.logic.CzRichMsgLogic;
import com.dorlevel.http.logic.CzShowNumLogic;
import com.dorlevel.http.logic.CzSystemMsgLogic;
import com.dorlevel.http.logic.CzTokenLogic;
import com.dorlevel.http.logic.CzTplConfigLogic;
import com.dorlevel.http.logic.CzTrafficLogic;
import com.dorlevel.http.logic.CzUpDateLogic;

import java.util.Hashtable;

/**
 * 发出 Cz 版本的请求，每个请求一个逻辑类；结果以消息交给 handler（1234 带 flag，2345 带 reason）。
 */
public class CzHttpControl {
	private Context mContext;

	private CzHttpControl(Context context) {
		mContext = context.getApplicationContext();
	}

	public static CzHttpControl getInstance(Context context) {
		return new CzHttpControl(context);
	}

	/** 启动时：广告、模板、系统消息、流量 token */
	public void startLoginApp(Handler handler) {
		new CzAdLogic(mContext, null, handler);
		new CzTplConfigLogic(mContext, new Hashtable<String, String>(), handler);
		new CzSystemMsgLogic(mContext, new Hashtable<String, String>(), handler);
		new CzTrafficLogic(mContext, new Hashtable<String, String>(), handler);
	}

	public void getToken(Handler handler) {
		new CzTokenLogic(mContext, new Hashtable<String, String>(), handler);
	}

	public void getUpDate(Handler handler) {
		new CzUpDateLogic(mContext, new Hashtable<String, String>(), handler);
	}

	public void getRicMsg(Handler handler) {
		new CzRichMsgLogic(mContext, new Hashtable<String, String>(), handler);
	}

	public void getBalance(Handler handler) {
		new CzBalanceLogic(mContext, new Hashtable<String, String>(), handler);
	}

	/** 查询（params 为空）或开通、关闭（open 为 "1"、"0"）来电显示号码 */
	public void showNum(Hashtable<String, String> params, Handler handler) {
		new CzShowNumLogic(mContext, params, handler);
	}
}
