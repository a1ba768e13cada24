package com.dorlevel.http.bean;

import android.content.Context;

import com.dorlevel.http.base.BaseInfo;
import com.dorlevel.http.inter.IHttpRequsetBack;

import java.util.Hashtable;

/**
 * 回拨请求（参数 callee），与 Kc2 版本的回拨同一接口。
 */
public class CallBackInfo extends BaseInfo {

	public CallBackInfo(Context mContext, Hashtable<String, String> reqParam, IHttpRequsetBack ihr) {
		super(mContext, reqParam, ihr);
	}

	@Override
	public String getTarget() {
		return "/call";
	}

	@Override
	public String getAuthType() {
		return "uid";
	}
}
