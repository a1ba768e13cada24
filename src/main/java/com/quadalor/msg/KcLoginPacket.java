/*
 * Builds the login frame body as a JSON object: stored session id, brand id, user id, the MD5 of
 * the stored password, the network mode, and version and invite values read from user config.
 * CreateDataPack(0, 1) makes this class, and writePack sends the returned text.
 */
package com.quadalor.msg;

import com.quadalor.base.KcApplication;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;

/**
 * 登录包格式构建类
 * 
 */
public class KcLoginPacket extends KcDataPack {

	public KcLoginPacket() {
	}

	@Override
	public String toJSON() {
		String netType = "";
		// Network codes 1, 2, 3 and 0 map to wifi, 3g, gprs and no_net. Any other code leaves
		// netmode empty.
		int net_type = KcNetWorkTools.getSelfNetworkType(KcApplication.getContext());
		if(net_type == 1 ){
			netType = "wifi";
		}else if(net_type == 2){
			netType = "3g";
		}else if(net_type == 3){
			netType = "gprs";
		}else if(net_type == 0){
			netType = "no_net";
		}
		JSONObject json = new JSONObject();
		try {
			json.put("sid", KcUserConfig.getDataString(KcApplication.getContext(), "tcpsid"));
			json.put("brandid", KcUserConfig.getDataString(KcApplication.getContext(), "DfineBrandid"));//频道号
			json.put("uid", KcUserConfig.getDataString(KcApplication.getContext(), "PREFS_ID_OF_KC"));
			json.put("password", KcMd5.md5(KcUserConfig.getDataString(KcApplication.getContext(), "PREFS_PASSWORD_OF_KC")));
			json.put("netmode", netType);
			json.put("pv", KcUserConfig.getDataString(KcApplication.getContext(), "DfinePv"));
			json.put("v", KcUserConfig.getDataString(KcApplication.getContext(), "DfineV"));
			json.put("invite", KcUserConfig.getDataString(KcApplication.getContext(), "DfineInvite"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

}
