package com.dorlevel.http.bean;

import android.content.Context;

import com.dorlevel.http.base.BaseInfo;
import com.dorlevel.http.inter.IHttpRequsetBack;

import java.util.Hashtable;

/**
 * 账户余额请求。
 */
public class WalletInfo extends BaseInfo {

	public WalletInfo(Context mContext, Hashtable<String, String> reqParam, IHttpRequsetBack ihr) {
		super(mContext, reqParam, ihr);
	}

	@Override
	public String getTarget() {
		return "/user/wallet";
	}

	@Override
	public String getAuthType() {
		return "uid";
	}
}
