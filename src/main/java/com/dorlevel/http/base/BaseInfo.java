package com.dorlevel.http.base;

import android.content.Context;

import com.dorlevel.http.inter.IHttpRequsetBack;

import java.util.Hashtable;

/**
 * 一个请求：接口路径、认证方式、参数和接收返回的回调。
 */
public abstract class BaseInfo {
	public Context mContext;
	public Hashtable<String, String> reqParam;
	public IHttpRequsetBack ihr;

	public BaseInfo(Context mContext, Hashtable<String, String> reqParam, IHttpRequsetBack ihr) {
		this.mContext = mContext;
		this.reqParam = reqParam == null ? new Hashtable<String, String>() : reqParam;
		this.ihr = ihr;
	}

	/** 接口路径 */
	public abstract String getTarget();

	/** 认证方式："uid" 带账号和密码摘要，"auto" 有账号时带上，"key" 不带 */
	public String getAuthType() {
		return "key";
	}
}
