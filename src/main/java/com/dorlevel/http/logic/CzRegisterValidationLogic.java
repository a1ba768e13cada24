package com.dorlevel.http.logic;

import android.content.Context;
import android.os.Handler;

import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.BaseInfo;
import com.dorlevel.http.base.CzBaseLogic;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 注册：校验手机号 phone 收到的验证码 code。
 */
public class CzRegisterValidationLogic extends CzBaseLogic {

	public CzRegisterValidationLogic(Context mContext, Hashtable<String, String> bizparams, Handler mBaseHandler) {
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
				return "/account/reg_check";
			}
		});
	}

	@Override
	protected String getFlag() {
		return "action.RegisterValidation";
	}
}
