/*
 * Request descriptor for the "/action/get_traffic_token" endpoint. It forwards its context,
 * parameters and callback to BaseInfo unchanged and reports "auto" as its auth type.
 */
package com.dorlevel.http.bean;

import android.content.Context;

import com.dorlevel.http.base.BaseInfo;
import com.dorlevel.http.inter.IHttpRequsetBack;

import java.util.Hashtable;

public class TrafficTokenInfo extends BaseInfo{
	public TrafficTokenInfo(Context mContext,
			Hashtable<String, String> reqParam, IHttpRequsetBack ihr) {
		super(mContext, reqParam, ihr);
	}

	@Override
	public String getTarget() {
		return "/action/get_traffic_token";
	}

	@Override
	public String getAuthType() {
		return "auto";
	}
}
