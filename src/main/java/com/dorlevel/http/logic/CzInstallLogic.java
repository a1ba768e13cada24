/*
 * Reports an app install. requstData discards the bizparams it is given and builds a fresh table
 * with a random device_id and the device model as ptype, then sends an InstallInfo request. When
 * the reply's result is "0", requsetBack clears one of two recorded-install flags, chosen by
 * whether a user id is stored.
 */
package com.dorlevel.http.logic;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.dorlevel.common.CzJsonTool;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.CzBaseLogic;
import com.dorlevel.http.bean.InstallInfo;

import java.util.Hashtable;
import java.util.UUID;

import org.json.JSONObject;

public class CzInstallLogic extends CzBaseLogic {

	public CzInstallLogic(Context mContext,
			Hashtable<String, String> bizparams, Handler mBaseHandler) {
		super(mContext, bizparams, mBaseHandler);
	}

	@Override
	protected boolean requsetBack(JSONObject root, Context mContext) {
		// Unlike the other logic classes here, this method does not call super.requsetBack.
		String resultStr = CzJsonTool.GetStringFromJSON(root, "result");
		if (resultStr.equals("0")) {
			String recordinstall = CzUserConfig.getDataString(mContext,
					"jkey_user_id");
			// TextUtils.isEmpty treats both null and "" as no user id, so the
			// "recordinstall_no_uid" flag is cleared in either case.
			if (TextUtils.isEmpty(recordinstall)) {
				CzUserConfig.setData(mContext,
						"recordinstall_no_uid", false);
			} else {
				CzUserConfig.setData(mContext,
						"recordinstall_with_uid", false);
			}
		}
		// Returns true whatever the result code was.
		return true;
	}

	@Override
	protected void requstData(Hashtable<String, String> bizparams) {
		bizparams = new Hashtable<String, String>();
		// A new random UUID is generated on every call, so repeated requests report different
		// device ids.
		bizparams.put("device_id", UUID.randomUUID().toString());
		bizparams.put("ptype", Build.MODEL);
		InstallInfo install = new InstallInfo(mContext,bizparams,this);
		HttpRequest.getInstance().execHttp(mContext, install);
	}


}
