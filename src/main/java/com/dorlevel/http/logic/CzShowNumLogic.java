package com.dorlevel.http.logic;

import android.content.Context;
import android.os.Handler;

import com.dorlevel.common.CzJsonTool;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.CzBaseLogic;
import com.dorlevel.http.bean.ShowNumInfo;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 来电显示号码：查询或开通、关闭，成功时 bundle 带 show_num（"1" 已开通）。
 */
public class CzShowNumLogic extends CzBaseLogic {

	public CzShowNumLogic(Context mContext, Hashtable<String, String> bizparams, Handler mBaseHandler) {
		super(mContext, bizparams, mBaseHandler);
	}

	@Override
	protected boolean requsetBack(JSONObject root, Context mContext) {
		super.requsetBack(root, mContext);
		bun.putString("show_num", CzJsonTool.GetStringFromJSON(root, "show_num"));
		mBaseHandler.sendMessage(msg);
		return true;
	}

	@Override
	protected void requstData(Hashtable<String, String> bizparams) {
		HttpRequest.getInstance().execHttp(mContext, new ShowNumInfo(mContext, bizparams, this));
	}

	@Override
	protected String getFlag() {
		return "/user/show_num";
	}
}
