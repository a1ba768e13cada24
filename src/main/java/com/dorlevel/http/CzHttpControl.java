package com.dorlevel.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorlevel.http.logic.CzAdLogic;
import com.dorlevel.http.logic.CzAppConfigLogic;
import com.dorlevel.http.logic.CzAppConfigLogicTwo;
import com.dorlevel.http.logic.CzInstallLogic;
import com.dorlevel.http.logic.CzBalanceLogic;
import com.dorlevel.http.logic.CzCheckSetpwdCodeLogic;
import com.dorlevel.http.logic.CzLoginLogic;
import com.dorlevel.http.logic.CzRegGetCodeLogic;
import com.dorlevel.http.logic.CzRegSetpwdLogic;
import com.dorlevel.http.logic.CzRegisterValidationLogic;
import com.dorlevel.http.logic.CzResetPwdLogic;
import com.dorlevel.http.logic.CzSetPwdGetCodeLogic;
import com.dorlevel.http.logic.CzRichMsgLogic;
import com.dorlevel.http.logic.CzShowNumLogic;
import com.dorlevel.http.logic.CzSystemMsgLogic;
import com.dorlevel.http.logic.CzTokenLogic;
import com.dorlevel.http.logic.CzTplConfigLogic;
import com.dorlevel.http.logic.CzTrafficLogic;
import com.dorlevel.http.logic.CzUpDateLogic;
import com.dorlevel.http.logic.CzMifiUpdateLogic;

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

	/** 注册验证码（phone, type） */
	public void regGetCodeRegPwd(Hashtable<String, String> params, Handler handler) {
		new CzRegGetCodeLogic(mContext, params, handler);
	}

	/** 重置密码验证码（account） */
	public void setPwdGetCode(Hashtable<String, String> params, Handler handler) {
		new CzSetPwdGetCodeLogic(mContext, params, handler);
	}

	/** 校验注册验证码（phone, code） */
	public void registerValidation(Hashtable<String, String> params, Handler handler) {
		new CzRegisterValidationLogic(mContext, params, handler);
	}

	/** 校验重置密码验证码（account, code） */
	public void checkSetpwdCode(Hashtable<String, String> params, Handler handler) {
		new CzCheckSetpwdCodeLogic(mContext, params, handler);
	}

	/** 注册并设置密码 */
	public void regSetpwd(Hashtable<String, String> params, Handler handler) {
		new CzRegSetpwdLogic(mContext, params, handler);
	}

	/** 重置密码 */
	public void resetpwd(Hashtable<String, String> params, Handler handler) {
		new CzResetPwdLogic(mContext, params, handler);
	}

	/** 登录 */
	public void getLogin(Hashtable<String, String> params, Handler handler) {
		new CzLoginLogic(mContext, params, handler);
	}

	/** 初始配置（defaultconfig.bootini） */
	public void getAppConfig(Handler handler) {
		new CzAppConfigLogic(mContext, new Hashtable<String, String>(), handler);
	}

	/** 快接取现配置（take_cash） */
	public void getAppConfig2(Handler handler) {
		new CzAppConfigLogicTwo(mContext, new Hashtable<String, String>(), handler);
	}

	/** 安装统计（结果只写进配置，消息交给主线程上不处理的 handler） */
	public void insntallStatistical() {
		new CzInstallLogic(mContext, null, new Handler(Looper.getMainLooper()));
	}

	/** MiFi 最新固件（mv 当前版本, pwd） */
	public void getMifiUpdate(Handler handler, Hashtable<String, String> params) {
		new CzMifiUpdateLogic(mContext, params, handler);
	}
}
