package com.dorlevel.http.logic;

import android.content.Context;
import android.os.Handler;


import com.dorlevel.common.CzJsonTool;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.BaseInfo;
import com.dorlevel.http.base.CzBaseLogic;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 重置密码验证码：服务器把验证码发到账号的手机，成功时 reason 为提示。
 */
public class CzSetPwdGetCodeLogic extends CzBaseLogic {

	public CzSetPwdGetCodeLogic(Context mContext, Hashtable<String, String> bizparams, Handler mBaseHandler) {
		super(mContext, bizparams, mBaseHandler);
	}

	@Override
	protected boolean requsetBack(JSONObject root, Context mContext) {
		super.requsetBack(root, mContext);
		bun.putString("reason", CzJsonTool.GetStringFromJSON(root, "reason"));
		mBaseHandler.sendMessage(msg);
		return true;
	}

	@Override
	protected void requstData(final Hashtable<String, String> bizparams) {
		HttpRequest.getInstance().execHttp(mContext, new BaseInfo(mContext, bizparams, this) {
			@Override
			public String getTarget() {
				return "/user/reset_pwd_apply";
			}
		});
	}

	@Override
	protected String getFlag() {
		return "com.kc.logic.reset_pwd_apply";
	}
}
