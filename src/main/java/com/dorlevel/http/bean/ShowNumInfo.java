package com.dorlevel.http.bean;

import android.content.Context;

import com.dorlevel.http.base.BaseInfo;
import com.dorlevel.http.inter.IHttpRequsetBack;

import java.util.Hashtable;

/**
 * 来电显示号码请求（参数 open 为 1 开通、0 关闭，不带为查询）。
 */
public class ShowNumInfo extends BaseInfo {

	public ShowNumInfo(Context mContext, Hashtable<String, String> reqParam, IHttpRequsetBack ihr) {
		super(mContext, reqParam, ihr);
	}

	@Override
	public String getTarget() {
		return "/user/show_num";
	}

	@Override
	public String getAuthType() {
		return "uid";
	}
}
