package com.dorlevel.http.bean;

import android.content.Context;

import com.dorlevel.http.base.BaseInfo;
import com.dorlevel.http.inter.IHttpRequsetBack;

import java.util.Hashtable;

/**
 * Request bean for the boot configuration (defaultconfig.bootini), and for take_cash through execHttp2.
 */
public class AppConfigInfo extends BaseInfo{

	public AppConfigInfo(Context mContext,
			Hashtable<String, String> reqParam, IHttpRequsetBack ihr) {
		super(mContext, reqParam, ihr);
	}

	@Override
	public String getTarget() {
		return "/config/app";
	}
}
