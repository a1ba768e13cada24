package com.dorlevel.http.logic;

import android.content.Context;
import android.os.Handler;

import com.dorlevel.common.CzJsonTool;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.CzBaseLogic;
import com.dorlevel.http.bean.MifiUpdateInfo;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 取 MiFi 最新固件，存下载地址 JKey_Mifi_UpgradeUrl（没有更新时为空）和版本 JKey_Mifi_version。
 */
public class CzMifiUpdateLogic extends CzBaseLogic {

	public CzMifiUpdateLogic(Context mContext, Hashtable<String, String> bizparams, Handler mBaseHandler) {
		super(mContext, bizparams, mBaseHandler);
	}

	@Override
	protected boolean requsetBack(JSONObject root, Context mContext) {
		super.requsetBack(root, mContext);
		if (msg.what == 1234) {
			CzUserConfig.setData(mContext, "JKey_Mifi_UpgradeUrl", CzJsonTool.GetStringFromJSON(root, "url"));
			CzUserConfig.setData(mContext, "JKey_Mifi_version", CzJsonTool.GetStringFromJSON(root, "version"));
		}
		mBaseHandler.sendMessage(msg);
		return true;
	}

	@Override
	protected void requstData(Hashtable<String, String> bizparams) {
		HttpRequest.getInstance().execHttp(mContext, new MifiUpdateInfo(mContext, bizparams, this));
	}
}
