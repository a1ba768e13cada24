package com.dorlevel.http.logic;

import android.content.Context;
import android.os.Handler;

import com.dorlevel.common.CzJsonTool;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.BaseInfo;
import com.dorlevel.http.base.CzBaseLogic;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 登录：账号 account 和密码的 MD5 passwd；成功时存下账号 id、密码摘要、uid 和手机号，并清除退出登录的标记。
 */
public class CzLoginLogic extends CzBaseLogic {
	/** 请求的参数，由父类构造时的 requstData 记下（所以不能有初值） */
	private Hashtable<String, String> params;

	public CzLoginLogic(Context mContext, Hashtable<String, String> bizparams, Handler mBaseHandler) {
		super(mContext, bizparams, mBaseHandler);
	}

	@Override
	protected boolean requsetBack(JSONObject root, Context mContext) {
		super.requsetBack(root, mContext);
		if (msg.what == 1234) {
			String uid = CzJsonTool.GetStringFromJSON(root, "uid");
			CzUserConfig.setData(mContext, CzUserConfig.JKey_KcId, uid);
			CzUserConfig.setData(mContext, CzUserConfig.JKey_Password, params.get("passwd"));
			CzUserConfig.setData(mContext, "jkey_user_id", uid);
			CzUserConfig.setData(mContext, "PREFS_PHONE_NUMBER", params.get("account"));
			CzUserConfig.setData(mContext, CzUserConfig.JKEY_ISLOGOUTBUTTON, false);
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
				return "/account/nobind_login";
			}
		});
	}

	@Override
	protected String getFlag() {
		return "action.login";
	}
}
