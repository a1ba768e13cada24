package com.dorlevel.http.logic;

import android.content.Context;
import android.os.Handler;

import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.BaseInfo;
import com.dorlevel.http.base.CzBaseLogic;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 注册：手机号 phone、验证码 code 和 RC4 加密的密码 password；成功时记下手机号，注册后的自动登录用它。
 */
public class CzRegSetpwdLogic extends CzBaseLogic {
	/** 请求的参数，由父类构造时的 requstData 记下（所以不能有初值） */
	private Hashtable<String, String> params;

	public CzRegSetpwdLogic(Context mContext, Hashtable<String, String> bizparams, Handler mBaseHandler) {
		super(mContext, bizparams, mBaseHandler);
	}

	@Override
	protected boolean requsetBack(JSONObject root, Context mContext) {
		super.requsetBack(root, mContext);
		if (msg.what == 1234) {
			CzUserConfig.setData(mContext, "PREFS_PHONE_NUMBER", params.get("phone"));
		}
		mBaseHandler.sendMessage(msg);
		return true;
	}

	@Override
	protected void requstData(final Hashtable<String, String> bizparams) {
		params = bizparams;
		HttpRequest.getInstance().execHttp(mContext, new BaseInfo(mContext, bizparams, this) {
			@Override
			public String getTarget() {
				return "/account/nobind_reg";
			}
		});
	}

	@Override
	protected String getFlag() {
		return "action.setregpwd";
	}
}
