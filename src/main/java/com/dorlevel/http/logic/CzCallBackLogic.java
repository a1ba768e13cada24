/*
 * Handles the server's reply to a callback request. requstData sends a CallBackInfo request
 * through the HttpRequest singleton, with this object as its listener. requsetBack maps the
 * reply's "result" code to a handler message code and copies "reason" into the inherited bundle
 * before posting the message to mBaseHandler. On result "0" it may also store the caller number in
 * user config.
 */
package com.dorlevel.http.logic;

import android.content.Context;
import android.os.Handler;

import com.dorlevel.common.CzJsonTool;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.CzBaseLogic;
import com.dorlevel.http.bean.CallBackInfo;
import com.quadalor.R;

import java.util.Hashtable;

import org.json.JSONObject;

public class CzCallBackLogic extends CzBaseLogic {

	/**
	 * As a char, '3' converts to 51, the value requsetBack writes to msg.what on result "0";
	 * likewise '7' is 55 (result "16") and '9' is 57 (result "14").
	 */
	final public static char MSG_LOGIN_OK = '3';
	final public static char MSG_CALLBACK_MONERY = '7';// 余额不足
	final public static char MSG_CALLBACK_NO_BIND = '9';// 未绑定
	
	
    public CzCallBackLogic(Context mContext, Hashtable<String, String> bizparams, Handler mBaseHandler) {
		super(mContext, bizparams, mBaseHandler);
	}

	@Override
	public boolean requsetBack(JSONObject callData, Context mContext) {
		super.requsetBack(callData, mContext);
		String msgStr ;
		try {
			String callResult = CzJsonTool.GetStringFromJSON(callData,
					"result");
			// If GetStringFromJSON yields null here, the resulting exception lands in the catch
			// block below, giving code 2345.
			if (callResult.equals("0")) {
				// 回拨成功
				String myNumber = CzJsonTool.GetStringFromJSON(callData,
						"caller");
				if (myNumber.length() > 0) {
					String canSaveNumber = CzJsonTool.GetStringFromJSON(
							callData, "check");
					// The number is saved only when the server's "check" field is exactly the
					// string "true".
					if ("true".equals(canSaveNumber)) {
						CzUserConfig.setData(mContext,
								"PREFS_PHONE_NUMBER", myNumber);
					}
				}
				// getString throws if "reason" is absent, which sends control to the catch block
				// even though the number may already be saved.
				msgStr = callData.getString("reason");
				msg.what = 51;
			} else if (callResult.equals("14")) {
				// 未绑定
				msg.what = 57;
				msgStr = callData.getString("reason");
			} else if (callResult.equals("16")) {
				// 余额不足
				msg.what = 55;
				msgStr = callData.getString("reason");
			} else {
				// Any result code not handled above is reported with the generic code 2345, the
				// same code used for parse failures.
				msgStr = callData.getString("reason");
				msg.what = 2345;
			}
		} catch (Exception e) {
			msgStr = mContext.getResources().getString(R.string.login_errer_promt3);
			bun.putString("reason", msgStr);
			msg.what = 2345;
		}
		// Runs on every path, so the handler always receives a "reason" string, either from the
		// server or from the localized fallback.
		bun.putString("reason", msgStr);
		msg.setData(bun);
		mBaseHandler.sendMessage(msg);
		return true;
	}
	
	@Override
	public void requstData(Hashtable<String, String> bizparams) {
		HttpRequest.getInstance().execHttp(mContext, new CallBackInfo(mContext, bizparams, this));
	}

	@Override
	public String getFlag() {
		// Flag string that identifies the callback interface.
		return "action_call_backF";//回拨接口对应 标志位
	}
}
