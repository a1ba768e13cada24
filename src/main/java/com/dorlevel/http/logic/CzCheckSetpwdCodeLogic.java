package com.dorlevel.http.logic;

import android.content.Context;
import android.os.Handler;

import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.BaseInfo;
import com.dorlevel.http.base.CzBaseLogic;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 重置密码：校验账号 account 收到的验证码 code。
 */
public class CzCheckSetpwdCodeLogic extends CzBaseLogic {

	public CzCheckSetpwdCodeLogic(Context mContext, Hashtable<String, String> bizparams, Handler mBaseHandler) {
		super(mContext, bizparams, mBaseHandler);
	}

	@Override
	protected boolean requsetBack(JSONObject root, Context mContext) {
		super.requsetBack(root, mContext);
		mBaseHandler.sendMessage(msg);
		return true;
	}

	@Override
	protected void requstData(final Hashtable<String, String> bizparams) {
		HttpRequest.getInstance().execHttp(mContext, new BaseInfo(mContext, bizparams, this) {
			@Override
			public String getTarget() {
				return "/user/reset_pwd_check";
			}
		});
	}

	@Override
	protected String getFlag() {
		return "com.kc.logic.reset_pwd_check";
	}
}
