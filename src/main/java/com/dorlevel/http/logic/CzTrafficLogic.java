package com.dorlevel.http.logic;

import android.content.Context;
import android.os.Handler;

import com.dorlevel.common.CzJsonTool;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.CzBaseLogic;
import com.dorlevel.http.bean.TrafficTokenInfo;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 流量业务的 token：成功即已开通，存为 JKEY_TRAFFIC_TOKEN。
 */
public class CzTrafficLogic extends CzBaseLogic {

	public CzTrafficLogic(Context mContext, Hashtable<String, String> bizparams, Handler mBaseHandler) {
		super(mContext, bizparams, mBaseHandler);
	}

	@Override
	protected boolean requsetBack(JSONObject root, Context mContext) {
		super.requsetBack(root, mContext);
		CzUserConfig.setData(mContext, "JKEY_TRAFFIC_TOKEN", CzJsonTool.GetStringFromJSON(root, "token"));
		mBaseHandler.sendMessage(msg);
		return true;
	}

	@Override
	protected void requstData(Hashtable<String, String> bizparams) {
		HttpRequest.getInstance().execHttp(mContext, new TrafficTokenInfo(mContext, bizparams, this));
	}

	@Override
	protected String getFlag() {
		return "/action/get_traffic_token";
	}
}
