/*
 * Handles the reply to the system-message request. requsetBack goes on only when "result" parses
 * to 0. It then stores the favourable_info, pay_info and flag strings through CzUserConfig and
 * walks the "syslist" array. Bodies and ids from each list entry are joined, while title,
 * subtitle, url and redirect fields end up holding the last values read. The result is put in the
 * bun bundle, attached to msg and posted to the base handler after 500 ms. requstData starts the
 * request by wrapping this object in a SystemMsgInfo, and getFlag names the action
 * "action_sysmsg".
 */
package com.dorlevel.http.logic;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dorlevel.common.CzJsonTool;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.dataprovider.Resource;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.CzBaseLogic;
import com.dorlevel.http.bean.SystemMsgInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CzSystemMsgLogic extends CzBaseLogic {
	
    /**
     * Only forwards its arguments to CzBaseLogic.
     */
    public CzSystemMsgLogic(Context mContext,
			Hashtable<String, String> bizparams, Handler mBaseHandler) {
		super(mContext, bizparams, mBaseHandler);
	}

	/**
	 * Always returns false, because the parsed data reaches the caller only through the handler
	 * message. That message is sent even when result is not 0 or the list is empty, and in that
	 * case what is not set to 1234 here.
	 */
	@Override
	public boolean requsetBack(JSONObject jObj,Context mContext) {
		super.requsetBack(jObj, mContext);
		
		/** 系统消息队列内容 */
		int index = 0, len;
		String gObjtemp = "";
		String context_all = "";// 显示内容
		String msg_id_all = "";// 消息ID
		String content_tv = "";// 优惠信息
		String time = "";// 副标题时间
		String msgBody=null, msgID = null, msgTitle = null, msgSubTitle = null;
		String redirect_btn_text = null,redirect_type=null,redirect_target=null,url=null;
		// Stays -999 when "result" is missing or not a number, since Integer.valueOf then throws a
		// NumberFormatException that is caught. Any value other than 0 skips all parsing.
		int gresult = -999;
		try {
			gresult = Integer.valueOf(CzJsonTool
					.GetStringFromJSON(jObj, "result"));
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		if (gresult == 0) {
			gObjtemp = CzJsonTool.GetStringFromJSON(jObj, "favourable_info");
			if (gObjtemp != null) {
				// 本地存放优惠信息
				CzUserConfig.removeFavourableInfo(mContext);
				CzUserConfig.saveFavourableInfo(mContext, gObjtemp.toString());
				content_tv = gObjtemp.toString();
				Log.e("content_tv", "content_tv============" +content_tv);
			}

			gObjtemp = CzJsonTool.GetStringFromJSON(jObj, "pay_info");
			if (gObjtemp != null) {
				CzUserConfig.removePayInfo(mContext);
				CzUserConfig.savePayInfo(mContext, gObjtemp.toString());
			}
			gObjtemp = CzJsonTool.GetStringFromJSON(jObj, "flag");
			if (gObjtemp != null) {
				CzUserConfig.setData(mContext,
						"appserver_sysmsg__flag", gObjtemp.toString());
			}
			JSONArray mJSONArray = CzJsonTool
					.getJSONArrayFromJson(jObj, "syslist");
			if (mJSONArray != null) {
				len = mJSONArray.length();
				JSONObject mJSONObject = null;
				// index is advanced before the entry is read. With three entries, index equals len
				// after the third one, so the final branch below runs once.
				while (index < len) {
					try {
						Object oj = mJSONArray.get(index);
						if (oj != null) {
							index++;
							mJSONObject = (JSONObject) oj;
							if (mJSONObject != null) {
								// These fields are not reset between entries, so an entry that
								// lacks a key keeps the value read from the entry before it.
								gObjtemp = CzJsonTool.GetStringFromJSON(
										mJSONObject, "content");
								if (gObjtemp != null) {
									msgBody = gObjtemp.toString();
								}
								gObjtemp = CzJsonTool.GetStringFromJSON(
										mJSONObject, "title");
								if (gObjtemp != null) {
									msgTitle = gObjtemp.toString();
								}
								gObjtemp = CzJsonTool.GetStringFromJSON(
										mJSONObject, "subtitle");
								if (gObjtemp != null) {
									msgSubTitle = gObjtemp.toString();
									time = msgSubTitle;
									
									CzUserConfig.setData(mContext,
											Resource.PREFS_SUB_TITLE, 
											msgSubTitle);
								}
								gObjtemp = CzJsonTool.GetStringFromJSON(
										mJSONObject, "redirect_target");
								if (gObjtemp != null) {
									redirect_target = gObjtemp.toString();
								}
								gObjtemp = CzJsonTool.GetStringFromJSON(
										mJSONObject, "redirect_type");
								if (gObjtemp != null) {
									redirect_type = gObjtemp.toString();
								}
								
								gObjtemp = CzJsonTool.GetStringFromJSON(
										mJSONObject, "url");
								if (gObjtemp != null) {
									// The url is URL-decoded as UTF-8. An
									// UnsupportedEncodingException from this call ends the loop
									// before the bundle is filled.
									url = URLDecoder.decode(gObjtemp.toString(), "utf-8");
								}
								
								gObjtemp = CzJsonTool.GetStringFromJSON(
										mJSONObject, "redirect_btn_text");
								if (gObjtemp != null) {
									redirect_btn_text = gObjtemp.toString();
								}
								
								
								
								if (mJSONObject != null) {
									gObjtemp = CzJsonTool.GetStringFromJSON(
											mJSONObject, "id");
									if (gObjtemp != null) {
										msgID = gObjtemp.toString();
									}
									
								}
							}

							// With three messages, the bodies are joined as "b1\nb2\nb3" and the
							// ids as "i1,i2,i3". A first body of one character or less is
							// overwritten, because only a length above 1 counts as already
							// started for the bodies.
							if (index < len) {// 这里追加后再其他的calue的值前面+\n，放置格式显示的时候多了一个分段
								if (context_all.length() > 1) {
									context_all = context_all + "\n" + msgBody;
								} else {
									context_all = msgBody;
								}

								if (msg_id_all.length() > 0) {
									msg_id_all = msg_id_all + "," + msgID;
								} else {
									msg_id_all = msgID;
								}
								// 只有最后一条消息处理完后才写入结果
								continue;
							} else if (index == len) {
								if (context_all.length() > 1) {
									context_all = context_all + "\n" + msgBody;
								} else {
									context_all = msgBody;
								}

								if (msg_id_all.length() > 0) {
									msg_id_all = msg_id_all + "," + msgID;
								} else {
									msg_id_all = msgID;
								}
							}

							// Reached only for the last entry, so the bundle is written once with
							// the joined bodies and ids and the last values of the other fields.
							bun.putString("id", msg_id_all);
							bun.putString("context", context_all);
							bun.putString("title", msgTitle);
							bun.putString("subtitle", msgSubTitle);
							bun.putString("url", url);
							bun.putString("redirect_target", redirect_target);
							bun.putString("redirect_type", redirect_type);
							bun.putString("redirect_btn_text", redirect_btn_text);
							
							bun.putString("context_tv", content_tv);
							bun.putString("time", time);
							msg.what = 1234;
						} else {
							break;
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						break;
					} catch (JSONException e) {
						// A JSONException while reading an entry stops the loop. Entries joined so
						// far are not written to the bundle unless the last entry was already
						// reached.
						e.printStackTrace();
						break;
					}

				}
			}
		}
		msg.setData(bun);
		// setData runs even when nothing was parsed, so the handler then receives whatever bun
		// already held.
		mBaseHandler.sendMessageDelayed(msg, 500);// 发送
	
		return false;
	}

	/**
	 * 判断系统的ID是否读取过 判断id是否显示过再显示
	 * */
	public boolean checkMSGRead(String gID) {
		// Compares gID with the single id stored under "ReadSysMsgID". A comma-joined id list
		// matches only if it equals that stored string exactly.
		return CzUserConfig.getDataString(mContext,
				"ReadSysMsgID").equals(gID);

	}

	@Override
	public void requstData(Hashtable<String, String> bizparams) {
		// Passes this logic object and the request parameters into a SystemMsgInfo, which the
		// shared HttpRequest instance executes.
		HttpRequest.getInstance().execHttp(mContext, new SystemMsgInfo(mContext, bizparams, this));
	}

	@Override
	public String getFlag() {
		return "action_sysmsg";//系统消息接口对应 标志位
	}

}
