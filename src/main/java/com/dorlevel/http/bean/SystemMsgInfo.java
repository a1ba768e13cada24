package com.dorlevel.http.bean;

import android.content.Context;

import com.dorlevel.http.base.BaseInfo;
import com.dorlevel.http.inter.IHttpRequsetBack;

import java.util.Hashtable;

/**
 * 系统消息请求：优惠信息、缴费信息和系统消息列表。
 */
public class SystemMsgInfo extends BaseInfo {

	public SystemMsgInfo(Context mContext, Hashtable<String, String> reqParam, IHttpRequsetBack ihr) {
		super(mContext, reqParam, ihr);
	}

	@Override
	public String getTarget() {
		return "/config/sysmsg";
	}

	@Override
	public String getAuthType() {
		return "auto";
	}
}
