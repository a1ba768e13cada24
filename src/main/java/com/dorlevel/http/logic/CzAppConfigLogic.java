/*
 * Handles the app-configuration response. A non-zero result posts SHOW_CALLBACK_NAME and stops.
 * Otherwise the code copies fields from defaultconfig.bootini into CzUserConfig one key at a time,
 * turning a few into booleans or an int. It then broadcasts a recharge-page refresh and posts
 * SHOW_CALLBACK_NAME again when the display-number list changed. requstData starts the request
 * through HttpRequest.execHttp with an AppConfigInfo that calls back into this object. Reads run
 * in a fixed order, and some groups sit in their own try blocks, so a failure inside one of those
 * still lets later keys be written.
 */
package com.dorlevel.http.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.dorlevel.common.CzJsonTool;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.dataprovider.DfineAction;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.CzBaseLogic;
import com.dorlevel.http.bean.AppConfigInfo;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 初始配置项
 */
public class CzAppConfigLogic extends CzBaseLogic
{
	/**
	 * A char widened to int when used as msg.what. It is sent both when the response result is
	 * non-zero and when the display-number list changes, so a receiver cannot tell the two cases
	 * apart by code alone.
	 */
	public final static char SHOW_CALLBACK_NAME = 3124;
	
	public CzAppConfigLogic(Context mContext,Hashtable<String, String> bizparams, Handler mBaseHandler) 
	{
		super(mContext, bizparams, mBaseHandler);
	}

	@Override
	public boolean requsetBack(JSONObject root, Context mContext) 
	{
		// Declared outside the try blocks so later reads can use it. If the defaultconfig lookup
		// throws before assignment, it stays null for every read that follows.
		JSONObject bootini = null;
		try {
			// A non-zero result posts SHOW_CALLBACK_NAME and returns early, so nothing below runs
			// and no cached value is touched. If reading result itself throws, the method returns
			// false without posting anything.
			if (CzJsonTool.GetIntegerFromJSON(root, "result") != 0) 
			{
				// 返回失败
				msg.what = SHOW_CALLBACK_NAME;
				msg.setData(bun);
				mBaseHandler.sendMessage(msg);
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			// Payment types are stored before the default call type, so if reading paytypes
			// throws, call_default_type is skipped as well.
			bootini = CzJsonTool.GetJsonFromJSON(root, "defaultconfig")
					.getJSONObject("bootini");
			// 初始化充值支付方式
			String jsonpaytypes = CzJsonTool.getJSONArrayFromJson(
					bootini, "paytypes").toString();
			CzUserConfig.setData(mContext,
					"RechargePayTypesInfo", jsonpaytypes);

			CzUserConfig.setData(
					mContext,
					CzUserConfig.JKEY_DEFAULT_CALLBACK_TYPE,
					CzJsonTool.GetStringFromJSON(bootini, "call_default_type"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The flag gets its own try block, so a failure here does not block the bootini reads
		// below.
		try {
			CzUserConfig.setData(mContext,
					"APPSERVER_DEFAULT_CONFIG",
					CzJsonTool.GetStringFromJSON(root, "flag"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		CzUserConfig.setData(mContext, "JKEY_TRAFFIC_INFO",
				CzJsonTool.GetStringFromJSON(bootini, "traffic_info"));

		String call_back_switch_str = CzJsonTool.GetStringFromJSON(
				bootini, "isDisplayNum");
		// isDisplayNum is inverted into a boolean: exactly "0" turns call_back_switch on, and any
		// other value turns it off. This switch is read back further down to decide whether the
		// display-number list is refreshed.
		if ("0".equals(call_back_switch_str)) {
			CzUserConfig.setData(mContext, "call_back_switch", true);
		} else {
			CzUserConfig.setData(mContext, "call_back_switch", false);
		}
		CzUserConfig.setData(mContext, "call_back_name",
				CzJsonTool.GetStringFromJSON(bootini, "display_num_name"));

		// 发现
		CzUserConfig.setData(mContext, "JKEY_LOVE_URL",
				CzJsonTool.GetStringFromJSON(bootini, "love_url"));
		CzUserConfig.setData(mContext, "JKEY_FOUND_URL",
				CzJsonTool.GetStringFromJSON(bootini, "found_url"));

		CzUserConfig.setData(mContext, "jkey_wx_public_code",
				CzJsonTool.GetStringFromJSON(bootini, "wx_public_code"));

		JSONObject is_union_ad = CzJsonTool.GetJsonFromJSON(bootini,
				"is_union_ad");
		CzUserConfig.setData(mContext,
				"JKEY_IS_UNICON_SPLASH_AD",
				CzJsonTool.GetStringFromJSON(is_union_ad, "splash"));
		CzUserConfig.setData(mContext,
				"JKEY_IS_UNICON_SPLASH_AD",
				CzJsonTool.GetStringFromJSON(is_union_ad, "discover"));
		CzUserConfig.setData(mContext, 
				"JKEY_TIME_RANGE", 
				CzJsonTool.GetStringFromJSON(is_union_ad, "time_record"));

		// 玩游戏 参数
		CzUserConfig.setData(mContext, "JKEY_GAME_CONFIG",
				CzJsonTool.GetStringFromJSON(bootini, "game_config"));

		//消息对话框 参数
		CzUserConfig.setData(mContext,
				"MESSAGE_PATTERN_BOX",
				CzJsonTool.GetStringFromJSON(bootini, "show_msg_dialog"));
		// The value just written is read back from storage and parsed, and a non-numeric string
		// leaves showNum at 0. Only values above 2 are saved: "5" stores 5, while "2" or "x" leave
		// SHOW_MSG_DIALOG_NUM as it was.
		String show_msg_dialog = CzUserConfig.getDataString(mContext,
				"MESSAGE_PATTERN_BOX");
		if(!TextUtils.isEmpty(show_msg_dialog)){
			int showNum = 0;
			try{
				showNum = Integer.parseInt(show_msg_dialog);
			}catch(Exception e){}
			if(showNum > 2){
				//大于2的时候才做处理
				CzUserConfig.setData(mContext,
						"SHOW_MSG_DIALOG_NUM", showNum);
			}
		}
		
		//积分天堂 参数
		CzUserConfig.setData(mContext, 
				"JKEY_INTEGRAL_PARADISE",
				CzJsonTool.GetStringFromJSON(bootini, "integral_paradise"));
		
		//签到URL
		CzUserConfig.setData(mContext,
				"JKEY_SIGNIN_URL",
				CzJsonTool.GetStringFromJSON(bootini, "signin_url"));

		// 分享设置
		JSONObject share_config = CzJsonTool.GetJsonFromJSON(bootini,
				"share_config");
		CzUserConfig.setData(mContext, "JKEY_SHARE_SHOW",
				CzJsonTool.GetStringFromJSON(share_config, "is_show"));
		CzUserConfig.setData(mContext, "JKEY_SHARE_QQID",
				CzJsonTool.GetStringFromJSON(share_config, "qqid"));
		CzUserConfig.setData(mContext, "SHARE_IMG_URL",
				CzJsonTool.GetStringFromJSON(share_config, "img_url"));

		CzUserConfig.setData(mContext, "share_config_info_url",
				CzJsonTool.GetStringFromJSON(share_config, "url"));
		CzUserConfig.setData(mContext, "share_config_info_wx",
				CzJsonTool.GetStringFromJSON(share_config, "is_wx"));
		CzUserConfig.setData(mContext, "share_config_info_wxf",
				CzJsonTool.GetStringFromJSON(share_config, "is_wxf"));
		CzUserConfig.setData(mContext, "share_config_info_qq",
				CzJsonTool.GetStringFromJSON(share_config, "is_qq"));
		CzUserConfig.setData(mContext, "share_config_info_sina",
				CzJsonTool.GetStringFromJSON(share_config, "is_sina"));
		CzUserConfig.setData(mContext, "share_config_info_sms",
				CzJsonTool.GetStringFromJSON(share_config, "is_sms"));

		// 充值页面设置
		JSONObject recharge_config = CzJsonTool.GetJsonFromJSON(bootini,
				"recharge_config");
		
		CzUserConfig.setData(mContext,
				"recharge_adconfig",CzJsonTool
						.GetStringFromJSON(recharge_config, "ad_color"));
		//商城
		CzUserConfig.setData(mContext,
				"on_show_shop",CzJsonTool
						.GetStringFromJSON(recharge_config, "onshow"));
		CzUserConfig.setData(mContext,
				"recharge_shop_url",CzJsonTool
						.GetStringFromJSON(recharge_config, "url"));
		CzUserConfig.setData(mContext,
				"recharge_shop_title",CzJsonTool
						.GetStringFromJSON(recharge_config, "title"));
		CzUserConfig.setData(mContext,
				"JKEY_RECHARGE_SHOP_RIGHTURL",CzJsonTool
						.GetStringFromJSON(recharge_config, "right_url"));
		CzUserConfig.setData(mContext,
				"JKEY_RECHARGE_SHOP_RIGHTCONTENT", CzJsonTool
						.GetStringFromJSON(recharge_config, "right_content"));
		
		//商城tip
		CzUserConfig.setData(mContext, "JKEY_RECHARGE_INFO",CzJsonTool
				.GetStringFromJSON(bootini, "recharge_info"));
		
		//刷新充值页面数据
		Intent intent = new Intent("action_recharge_update_shop")
		.setPackage(DfineAction.packagename);
		// Sent after every recharge_config field and recharge_info are stored, and limited to this
		// app's package, so receivers reload the shop from the fresh values.
		mContext.sendBroadcast(intent);

		// 存储 发现 和 我 的标识
		JSONObject bottom_flag = CzJsonTool.GetJsonFromJSON(bootini, 
				"bottom_flag");
		
		JSONObject found = CzJsonTool.GetJsonFromJSON(bottom_flag, "found");
		
		CzUserConfig.setData(mContext, "JKEY_FOUND_FLAG_TEXT",
				CzJsonTool.GetStringFromJSON(found, "text"));
		
		// Only the exact string "true" yields true; values such as "1" or "TRUE" store false.
		CzUserConfig.setData(mContext, "JKEY_FOUND_FLAG",
				CzJsonTool.GetStringFromJSON(found, "is_show").
				equals("true") ? true : false);
		
		JSONObject me = CzJsonTool.GetJsonFromJSON(bottom_flag, "me");
		
		CzUserConfig.setData(mContext, "JKEY_SIGNIN_FLAG_TEXT",
				CzJsonTool.GetStringFromJSON(me, "text"));
		
		CzUserConfig.setData(mContext, "JKEY_SIGNIN_FLAG",
				CzJsonTool.GetStringFromJSON(me, "is_show")
				.equals("true") ? true : false);

		try {
			// 存储 service
			CzUserConfig.setData(
					mContext,
					"service_phone",
					CzJsonTool.GetStringFromJSON(bootini, "service_phone"));
			CzUserConfig.setData(mContext, "service_qq",
					CzJsonTool.GetStringFromJSON(bootini, "service_qq"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			JSONObject ucpass = CzJsonTool.GetJsonFromJSON(
					bootini, "ucpaas_url");
			CzUserConfig.setData(mContext, CzUserConfig.JKEY_UCPASS_URL,
					CzJsonTool.GetStringFromJSON(ucpass, "ip"));
			CzUserConfig.setData(mContext, CzUserConfig.JKEY_UCPASS_PORT,
					CzJsonTool.GetStringFromJSON(ucpass, "port"));				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reads the switch set from isDisplayNum earlier in this call.
		boolean show_callback_name = CzUserConfig.getDataBoolean(mContext, "call_back_switch", true);
		if (show_callback_name) {
			//显示回拨名片
			try{
				String oldlist = CzUserConfig.getDataString(mContext, "call_back_list");
				String newlist = CzJsonTool.GetStringFromJSON(bootini, "display_num_list");
				// The list is refreshed unless the stored one is longer than 2 characters and
				// identical. For example, a stored two-character value such as "[]" is always
				// rewritten and the message is posted every time. Because the failure path
				// returned earlier, msg is posted at most once per call.
				if(oldlist.length() > 2 && oldlist.equals(newlist)){
					//没有更新不需要刷新
				}else{
					CzUserConfig.setData(mContext, "call_back_list", CzJsonTool.GetStringFromJSON(bootini, "display_num_list"));
					msg.what = SHOW_CALLBACK_NAME;
					msg.setData(bun);
					mBaseHandler.sendMessage(msg);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		// The help, tariff and charge URLs are written without a try block. The two agreement URLs
		// each have their own, so an exception from one agreement URL does not stop the next.
		CzUserConfig.setData(mContext, CzUserConfig.JKEY_URL_HELP,
				CzJsonTool.GetStringFromJSON(bootini, "url_help"));
		CzUserConfig.setData(mContext, CzUserConfig.JKEY_URL_TARIFF,
				CzJsonTool.GetStringFromJSON(bootini, "url_tariff"));
		try {
			CzUserConfig.setData(mContext, CzUserConfig.JKEY_URL_AGREEMENT,
					CzJsonTool.GetStringFromJSON(bootini, "url_agreement"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			CzUserConfig.setData(
					mContext,
					CzUserConfig.JKEY_URL_USERAGREEMENT,
					CzJsonTool.GetStringFromJSON(bootini,
							"url_useragreement"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		CzUserConfig.setData(mContext, CzUserConfig.JKEY_URL_CHARGE,
				CzJsonTool.GetStringFromJSON(bootini, "url_charge"));

		// mifi 设置
		JSONObject mifi_config = CzJsonTool.GetJsonFromJSON(bootini,
				"mifi_config");
		CzUserConfig.setData(mContext, "JKEY_MIFI_URL",
				CzJsonTool.GetStringFromJSON(mifi_config, "url"));
		CzUserConfig.setData(mContext, "JKEY_MIFI_TITLE",
				CzJsonTool.GetStringFromJSON(mifi_config, "title"));
		CzUserConfig.setData(mContext, "JKEY_MIFI_SHOW",
				CzJsonTool.GetStringFromJSON(mifi_config, "isshow"));

		// From here on, each group sits in its own try block, so a failure in one group is logged
		// and the following groups are still stored.
		try {
			// 存储 发现 是否展示
			JSONObject found_show = CzJsonTool.GetJsonFromJSON(bootini,
					"found_show");
			CzUserConfig.setData(mContext, "JKEY_FOUND_SHOW",
					CzJsonTool.GetStringFromJSON(found_show, "is_show"));
		} catch (Exception w) {
			w.printStackTrace();
		}

		try {
			// 存储 帮助 是否展示
			JSONObject helpfeed_show = CzJsonTool.GetJsonFromJSON(bootini,
					"helpfeed_show");
			CzUserConfig.setData(mContext, "JKEY_HELPFEED_SHOW",
					CzJsonTool.GetStringFromJSON(helpfeed_show, "is_show"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// 存储 服务器反馈信息
			JSONObject email = CzJsonTool.GetJsonFromJSON(bootini, "e_mail");
			CzUserConfig.setData(mContext, "JKEY_EMAIL_HOST",
					CzJsonTool.GetStringFromJSON(email, "host"));
			CzUserConfig.setData(mContext, "JKEY_EMAIL_PORT",
					CzJsonTool.GetStringFromJSON(email, "port"));
			CzUserConfig.setData(mContext, "JKEY_EMAIL_PSW",
					CzJsonTool.GetStringFromJSON(email, "psw"));
			CzUserConfig.setData(mContext, "JKEY_EMAIL_FROM_ADDR",
					CzJsonTool.GetStringFromJSON(email, "from_addr"));
			CzUserConfig.setData(mContext, "JKEY_EMAIL_TO_ADDR",
					CzJsonTool.GetStringFromJSON(email, "to_addr"));
		} catch (Exception w) {
			w.printStackTrace();
		}
		
		try {
			// 存储 注销信息
			JSONObject cancelMsg = CzJsonTool.GetJsonFromJSON(bootini, "cancel_msg");
			CzUserConfig.setData(mContext, "JKEY_CANCEL_MSG_ONE",
					CzJsonTool.GetStringFromJSON(cancelMsg, "msg_one"));
			CzUserConfig.setData(mContext, "JKEY_CANCEL_MSG_TWO",
					CzJsonTool.GetStringFromJSON(cancelMsg, "msg_two"));
		} catch (Exception w) {
			w.printStackTrace();
		}

		try {
			// 首页广告数据
			JSONObject adTab = CzJsonTool.GetJsonFromJSON(bootini, "ad_tab");
			CzUserConfig.setData(mContext, CzUserConfig.Index_Ad_Url,CzJsonTool.GetStringFromJSON(adTab, "url"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns false on this success path as well as on the failure paths, so the return value
		// does not signal success.
		return false;
	}
	
	/**
	 * Unlike the other logic classes here, this does not call super.requstData and passes
	 * bizparams unchanged to AppConfigInfo.
	 */
	@Override
	public void requstData(Hashtable<String, String> bizparams) {
		HttpRequest.getInstance().execHttp(mContext, new AppConfigInfo(mContext, bizparams, this));
	}

	@Override
	public String getFlag() {
		return "action.get.app.config";
	}
}
