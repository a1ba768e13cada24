package com.dorlevel.http.logic;

import android.content.Context;
import android.os.Handler;

import com.dorlevel.common.CzJsonTool;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.CzBaseLogic;
import com.dorlevel.http.bean.UpDataInfo;
import com.quadalor.BuildConfig;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 版本信息：有比本应用新的版本时存下地址，否则地址为空；升级提示读的各项都存下（每日提示次数总是数字）。
 */
public class CzUpDateLogic extends CzBaseLogic {

	public CzUpDateLogic(Context mContext, Hashtable<String, String> bizparams, Handler mBaseHandler) {
		super(mContext, bizparams, mBaseHandler);
	}

	@Override
	protected boolean requsetBack(JSONObject root, Context mContext) {
		super.requsetBack(root, mContext);
		if (msg.what == 1234) {
			String version = CzJsonTool.GetStringFromJSON(root, "new_version");
			boolean newer = isNewer(version, BuildConfig.VERSION_NAME);
			CzUserConfig.setData(mContext, "JKey_new_version", version);
			CzUserConfig.setData(mContext, "JKey_UpgradeUrl", newer ? CzJsonTool.GetStringFromJSON(root, "url") : "");
			CzUserConfig.setData(mContext, "JKey_UpgradeInfo", CzJsonTool.GetStringFromJSON(root, "info"));
			CzUserConfig.setData(mContext, "JKey_UpgradeMandatory", CzJsonTool.GetStringFromJSON(root, "mandatory"));
			CzUserConfig.setData(mContext, "jkey_upgradetipsnumber", String.valueOf(CzJsonTool.GetIntegerFromJSON(root, "tips_number")));
			CzUserConfig.setData(mContext, "JKEY_CANCEL_NUMBER", CzJsonTool.GetIntegerFromJSON(root, "cancel_number"));
		}
		mBaseHandler.sendMessage(msg);
		return true;
	}

	/** 按点分的数字逐段比较 */
	public static boolean isNewer(String version, String current) {
		String[] a = version.split("\\."), b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? parse(a[i]) : 0, y = i < b.length ? parse(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	protected void requstData(Hashtable<String, String> bizparams) {
		bizparams.put("version", BuildConfig.VERSION_NAME);
		HttpRequest.getInstance().execHttp(mContext, new UpDataInfo(mContext, bizparams, this));
	}

	@Override
	protected String getFlag() {
		return "/config/update";
	}
}
