/*
 * Request descriptor for the "/action/gettoken" endpoint. It hands its context, parameters and
 * callback to BaseInfo unchanged and reports "uid" as its auth type.
 */
package com.dorlevel.http.bean;

import android.content.Context;

import com.dorlevel.http.base.BaseInfo;
import com.dorlevel.http.inter.IHttpRequsetBack;

import java.util.Hashtable;

public class TokenInfo extends BaseInfo{

	public TokenInfo(Context mContext,
			Hashtable<String, String> reqParam, IHttpRequsetBack ihr) {
		super(mContext, reqParam, ihr);
	}

	@Override
	public String getTarget() {
		return "/action/gettoken";
	}

	@Override
	public String getAuthType() {
		return "uid";
	}
}
