package com.dorlevel.http.bean;

import android.content.Context;

import com.dorlevel.http.base.BaseInfo;
import com.dorlevel.http.inter.IHttpRequsetBack;

import java.util.Hashtable;

/**
 * 广告配置请求（参数 flag、sub_bid、channel_id）。
 */
public class AdInfo extends BaseInfo {

	public AdInfo(Context mContext, Hashtable<String, String> reqParam, IHttpRequsetBack ihr) {
		super(mContext, reqParam, ihr);
	}

	@Override
	public String getTarget() {
		return "/config/ads";
	}

	@Override
	public String getAuthType() {
		return "auto";
	}
}
