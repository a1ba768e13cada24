package com.dorlevel.http.logic;

import android.content.Context;
import android.os.Handler;

import com.dorlevel.common.CzJsonTool;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.CzBaseLogic;
import com.dorlevel.http.bean.TokenInfo;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 取云之讯登录 token，存为 kc_token。
 */
public class CzTokenLogic extends CzBaseLogic {

	public CzTokenLogic(Context mContext, Hashtable<String, String> bizparams, Handler mBaseHandler) {
		super(mContext, bizparams, mBaseHandler);
	}

	@Override
	protected boolean requsetBack(JSONObject root, Context mContext) {
		super.requsetBack(root, mContext);
		if (msg.what == 1234) {
			CzUserConfig.setData(mContext, "kc_token", CzJsonTool.GetStringFromJSON(root, "token"));
		}
		mBaseHandler.sendMessage(msg);
		return true;
	}

	@Override
	protected void requstData(Hashtable<String, String> bizparams) {
		HttpRequest.getInstance().execHttp(mContext, new TokenInfo(mContext, bizparams, this));
	}
}
