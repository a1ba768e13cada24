package com.dorlevel.http.bean;

import android.content.Context;

import com.dorlevel.http.base.BaseInfo;
import com.dorlevel.http.inter.IHttpRequsetBack;

import java.util.Hashtable;

/**
 * 富媒体消息列表请求。
 */
public class RichMsgInfo extends BaseInfo {

	public RichMsgInfo(Context mContext, Hashtable<String, String> reqParam, IHttpRequsetBack ihr) {
		super(mContext, reqParam, ihr);
	}

	@Override
	public String getTarget() {
		return "/rnms/msg_list";
	}

	@Override
	public String getAuthType() {
		return "uid";
	}
}
