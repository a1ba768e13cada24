/*
 * Requests ad configuration and caches the reply. requstData sends the previously stored flag plus
 * sub_bid through an AdInfo whose callback is this object. requsetBack then stores each returned
 * ad array as JSON text under its own CzUserConfig key. It posts 1234 to the handler on success or
 * 2345 otherwise.
 */
package com.dorlevel.http.logic;

import android.content.Context;
import android.os.Handler;

import com.dorlevel.common.CzJsonTool;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.dataprovider.DfineAction;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.CzBaseLogic;
import com.dorlevel.http.bean.AdInfo;
import com.quadalor.R;

import java.util.Hashtable;

import org.json.JSONObject;

public class CzAdLogic extends CzBaseLogic{
	
	public CzAdLogic(Context mContext,
			Hashtable<String, String> bizparams, Handler mBaseHandler) {
		super(mContext, bizparams, mBaseHandler);
	}

	@Override
	protected boolean requsetBack(JSONObject root, Context mContext) {
		// Only a result whose string form equals "0" counts as success; any other value takes the
		// 2345 branch and writes nothing to the cache.
		String result = CzJsonTool.GetStringFromJSON(root, "result");
		if ("0".equals(result)) {
			// The flag saved here is sent back as the flag parameter on the next request, built in
			// requstData.
			CzUserConfig.setData(mContext, "jkey_addata_flag",
					CzJsonTool.GetStringFromJSON(root, "flag"));
			
			//快屏广告数据写缓存
			String splash_page = CzJsonTool
					.getJSONArrayFromJson(root, "ad_splash").toString();
			CzUserConfig.setData(mContext, "jkey_splash_addata",
					splash_page);

			//拨号界面广告数据写缓存
			String dail_page = CzJsonTool
					.getJSONArrayFromJson(root, "ad_dail").toString();
			CzUserConfig.setData(mContext, "jkey_dialpage_addata",
					dail_page);
			// Each successful refresh marks the dial-page ad data as new again by setting its
			// red-show flag to true.
			CzUserConfig.setData(mContext, "JKEY_ADDATA_DIALPAGE_REDSHOW", true);

			//充值界面广告数据写缓存
			String rechage_page = CzJsonTool
					.getJSONArrayFromJson(root, "ad_recharge").toString();
			CzUserConfig.setData(mContext, "jkey_addata_regchagepage",
					rechage_page);
			
			//发现界面广告数据写缓存
			String discover_page = CzJsonTool
					.getJSONArrayFromJson(root, "ad_discover").toString();
			CzUserConfig.setData(mContext, "jkey_addata_discover",
					discover_page);

			//注册用户广告数据写缓存
			String register_page = CzJsonTool
					.getJSONArrayFromJson(root, "ad_reg").toString();
			CzUserConfig.setData(mContext, "jkey_addata_register",
					register_page);

			//拨号前广告数据写缓存
			String before_call = CzJsonTool.getJSONArrayFromJson(root, "ad_before_call").toString();
			CzUserConfig.setData(mContext, "JKEY_DIAL_BEFORE_AD", before_call);

			//拨号等待广告数据写缓存
			String wait_callback = CzJsonTool.getJSONArrayFromJson(root, "ad_wait_callback").toString();
			CzUserConfig.setData(mContext, "JKEY_DIAL_WAITING_AD", wait_callback);
			// msg and bun are inherited rather than declared here. The cache is written before the
			// code is set, so a listener that receives 1234 can already read the new values.
			msg.what = 1234;
		} else {
			msg.what = 2345;
		}
		// With no handler the cache updates still happen; only the notification is skipped.
		if (null != mBaseHandler) {
			msg.setData(bun);
			mBaseHandler.sendMessage(msg);
		}

		// Returns true on both the success and failure branches.
		return true;
	}
	
	@Override
	protected void requstData(Hashtable<String, String> bizparams) {
		// The base implementation runs before the ad-specific parameters are built.
		super.requstData(bizparams);
		// 规范参数
		Hashtable<String, String> params = new Hashtable<String, String>();
		// A fresh table is built here, so the incoming bizparams are not forwarded to AdInfo.
		params.put("flag", CzUserConfig.getDataString(mContext, "jkey_addata_flag"));
		params.put("sub_bid", DfineAction.RES.getString(R.string.sub_bid));
		params.put("channel_id", DfineAction.RES.getString(R.string.sub_bid));
		HttpRequest.getInstance().execHttp(mContext, new AdInfo(mContext, params, this));
	}

	@Override
	protected String getFlag() {
		return "action.actionAdsConfig";
	}
}
