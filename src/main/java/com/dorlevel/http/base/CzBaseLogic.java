package com.dorlevel.http.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorlevel.common.CzJsonTool;
import com.dorlevel.http.inter.IHttpRequsetBack;
import com.quadalor.R;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 请求逻辑的基类：发出请求，返回结果以消息交给 handler（1234 成功，2345 失败并带 reason），bundle 带 flag。
 */
public class CzBaseLogic implements IHttpRequsetBack {
	protected Context mContext;
	protected Handler mBaseHandler;
	protected Message msg = new Message();
	protected Bundle bun = new Bundle();

	public CzBaseLogic(Context mContext, Hashtable<String, String> bizparams, Handler mBaseHandler) {
		this.mContext = mContext;
		this.mBaseHandler = mBaseHandler;
		bun.putString("flag", getFlag());
		requstData(bizparams);
	}

	@Override
	public boolean requsetResult(JSONObject root, Context mcontext) {
		if (root == null) {
			msg.what = 2345;
			bun.putString("reason", mcontext.getResources().getString(R.string.login_errer_promt3));
			msg.setData(bun);
			mBaseHandler.sendMessage(msg);
			return false;
		}
		return requsetBack(root, mcontext);
	}

	/** 按 result 填好 msg（0 为 1234，否则 2345 带 reason），由子类发送 */
	protected boolean requsetBack(JSONObject root, Context mContext) {
		if ("0".equals(CzJsonTool.GetStringFromJSON(root, "result"))) {
			msg.what = 1234;
		} else {
			msg.what = 2345;
			bun.putString("reason", CzJsonTool.GetStringFromJSON(root, "reason"));
		}
		msg.setData(bun);
		return true;
	}

	/** 发出请求，由子类实现 */
	protected void requstData(Hashtable<String, String> bizparams) {
	}

	/** 返回消息的标志 */
	protected String getFlag() {
		return getClass().getSimpleName();
	}
}
