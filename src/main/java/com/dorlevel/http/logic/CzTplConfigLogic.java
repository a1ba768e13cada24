/*
 * Saves template configuration from the server reply into user config. It stores the top-level
 * "flag", the "sms" text under recommend_url as the friend-invite value, and the "url" field of
 * five sub-objects of wap_target_url under their own keys. requstData sends a TplConfigInfo
 * request with this object as listener. getFlag identifies the logic by its class name.
 */
package com.dorlevel.http.logic;

import android.content.Context;
import android.os.Handler;

import com.dorlevel.common.CzJsonTool;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.CzBaseLogic;
import com.dorlevel.http.bean.TplConfigInfo;

import java.util.Hashtable;

import org.json.JSONObject;

public class CzTplConfigLogic extends CzBaseLogic {

	public CzTplConfigLogic(Context mContext,
			Hashtable<String, String> bizparams, Handler mBaseHandler) {
		super(mContext, bizparams, mBaseHandler);
	}

	@Override
	public boolean requsetBack(JSONObject root, Context mContext) {
		super.requsetBack(root, mContext);
		CzUserConfig.setData(mContext, "APPSERVER_TEMPLATE_CONFIG", CzJsonTool.GetStringFromJSON(root, "flag"));
		CzUserConfig.setData(mContext, "friend_invite", 
				CzJsonTool.GetStringFromJSON(
						CzJsonTool.GetJsonFromJSON(root, "recommend_url"), "sms"));
		
		// The same wap_target_url object is reused for the five url lookups below.
		JSONObject serviceConfig = CzJsonTool.GetJsonFromJSON(root, "wap_target_url");
		//更新显示web内容的服务协议地址
		CzUserConfig.setData(mContext, "account_details", 
				CzJsonTool.GetStringFromJSON(
						CzJsonTool.GetJsonFromJSON(serviceConfig, "wap_account_details"), "url"));

		CzUserConfig.setData(mContext, "call_log", 
				CzJsonTool.GetStringFromJSON(
						CzJsonTool.GetJsonFromJSON(serviceConfig, "wap_call_log"), "url"));
		// The key includes a trailing space, so any reader of this value must use the identical
		// string.
		CzUserConfig.setData(mContext, "contact_us ", 
				CzJsonTool.GetStringFromJSON(
						CzJsonTool.GetJsonFromJSON(serviceConfig, "inline_wap_contact"), "url"));
		CzUserConfig.setData(mContext, "vip_center_url", 
				CzJsonTool.GetStringFromJSON(
						CzJsonTool.GetJsonFromJSON(serviceConfig, "wap_vip_center"), "url"));
		CzUserConfig.setData(mContext, "game_center_url", 
				CzJsonTool.GetStringFromJSON(
						CzJsonTool.GetJsonFromJSON(serviceConfig, "wap_game_url"), "url"));
		// Returns true regardless of the reply's content; no result code is checked.
		return true;
	}

	@Override
	public void requstData(Hashtable<String, String> bizparams) {
		HttpRequest.getInstance().execHttp(mContext, new TplConfigInfo(mContext, bizparams, this));
	}

	@Override
	public String getFlag() {
		// Uses the fully qualified class name as the flag instead of a fixed literal.
		return CzTplConfigLogic.class.getName();
	}
	
	
}
