/*
 * Fetches app configuration through HttpRequest.execHttp2 with an AppConfigInfo. When the result
 * code is 0, it stores the data.take_cash string in CzUserConfig. It posts no handler message.
 */
package com.dorlevel.http.logic;

import android.content.Context;
import android.os.Handler;

import com.dorlevel.common.CzJsonTool;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.CzBaseLogic;
import com.dorlevel.http.bean.AppConfigInfo;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 初始配置项
 */
public class CzAppConfigLogicTwo extends CzBaseLogic{
	public CzAppConfigLogicTwo(Context mContext,Hashtable<String, String> bizparams, Handler mBaseHandler) 
	{
		super(mContext, bizparams, mBaseHandler);
	}
	
	@Override
	protected boolean requsetBack(JSONObject root, Context mContext) {
		// Never reassigned, so every path returns false.
		Boolean result = false;
		try {
			// getInt throws when result is missing or not numeric; the catch then skips storing
			// anything.
			int code = root.getInt("result");
			if (code == 0) {
				JSONObject data_json = CzJsonTool.GetJsonFromJSON(root,"data");
				String take_cash_obj =  CzJsonTool.GetStrFromJSON(data_json, "take_cash");
				CzUserConfig.setData(mContext, "take_cash", take_cash_obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public void requstData(Hashtable<String, String> bizparams) {
		super.requstData(bizparams);
		// Uses execHttp2 rather than execHttp, after the base requstData has run.
		HttpRequest.getInstance().execHttp2(mContext, new AppConfigInfo(mContext, bizparams, this));
	}

	@Override
	public String getFlag() {
		return "";
	}
}
