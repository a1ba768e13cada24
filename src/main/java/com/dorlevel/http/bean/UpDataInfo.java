/*
 * Request descriptor for the "/config/update" endpoint. It passes its constructor arguments
 * straight to BaseInfo and reports "auto" as its auth type.
 */
package com.dorlevel.http.bean;

import android.content.Context;

import com.dorlevel.http.base.BaseInfo;
import com.dorlevel.http.inter.IHttpRequsetBack;

import java.util.Hashtable;

/**
 * 获取版本信息
 */
public class UpDataInfo extends BaseInfo{
	public UpDataInfo(Context mContext,
			Hashtable<String, String> reqParam, IHttpRequsetBack ihr) {
		super(mContext, reqParam, ihr);
	}

	@Override
	public String getTarget() {
		return "/config/update";
	}

	@Override
	public String getAuthType() {
		return "auto";
	}
}
