package com.dorlevel.http.bean;

import android.content.Context;

import com.dorlevel.http.base.BaseInfo;
import com.dorlevel.http.inter.IHttpRequsetBack;

import java.util.Hashtable;

/**
 * Request bean for the newest MiFi firmware (mv, pwd).
 */
public class MifiUpdateInfo extends BaseInfo{

	public MifiUpdateInfo(Context mContext,
			Hashtable<String, String> reqParam, IHttpRequsetBack ihr) {
		super(mContext, reqParam, ihr);
	}

	@Override
	public String getTarget() {
		return "/mifi/update";
	}
}
