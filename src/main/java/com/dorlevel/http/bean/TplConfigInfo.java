/*
 * Request descriptor for the "/config/tpl" endpoint. It passes its context, parameters and
 * callback straight to BaseInfo and reports "uid" as its auth type.
 */
package com.dorlevel.http.bean;

import android.content.Context;

import com.dorlevel.http.base.BaseInfo;
import com.dorlevel.http.inter.IHttpRequsetBack;

import java.util.Hashtable;

public class TplConfigInfo extends BaseInfo{

	public TplConfigInfo(Context mContext,
			Hashtable<String, String> reqParam, IHttpRequsetBack ihr) {
		super(mContext, reqParam, ihr);
	}

	@Override
	public String getTarget() {
		return "/config/tpl";
	}

	@Override
	public String getAuthType() {
		return "uid";
	}
}
