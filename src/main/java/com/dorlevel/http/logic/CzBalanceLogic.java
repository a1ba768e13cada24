package com.dorlevel.http.logic;

import android.content.Context;
import android.os.Handler;

import com.dorlevel.common.CzJsonTool;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.CzBaseLogic;
import com.dorlevel.http.bean.WalletInfo;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 账户余额：成功时 bundle 带 balance。
 */
public class CzBalanceLogic extends CzBaseLogic {

	public CzBalanceLogic(Context mContext, Hashtable<String, String> bizparams, Handler mBaseHandler) {
		super(mContext, bizparams, mBaseHandler);
	}

	@Override
	protected boolean requsetBack(JSONObject root, Context mContext) {
		super.requsetBack(root, mContext);
		bun.putString("balance", CzJsonTool.GetStringFromJSON(root, "balance"));
		CzUserConfig.setData(mContext, "JKEY_BALANCE", CzJsonTool.GetStringFromJSON(root, "balance"));
		mBaseHandler.sendMessage(msg);
		return true;
	}

	@Override
	protected void requstData(Hashtable<String, String> bizparams) {
		HttpRequest.getInstance().execHttp(mContext, new WalletInfo(mContext, bizparams, this));
	}

	@Override
	protected String getFlag() {
		return "/user/wallet";
	}
}
