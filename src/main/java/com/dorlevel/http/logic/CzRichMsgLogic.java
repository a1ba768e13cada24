package com.dorlevel.http.logic;

import android.content.Context;
import android.os.Handler;

import com.dorlevel.common.CzJsonTool;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.db.provider.CzRichMessage;
import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.CzBaseLogic;
import com.dorlevel.http.bean.RichMsgInfo;
import com.dorlevel.item.CzRichMsgContentItem;
import com.dorlevel.item.CzRichMsgItem;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 富媒体消息列表：新消息存入 CzRichMessage，有新消息时 kc_is_new_richmessage 为 true。
 */
public class CzRichMsgLogic extends CzBaseLogic {

	public CzRichMsgLogic(Context mContext, Hashtable<String, String> bizparams, Handler mBaseHandler) {
		super(mContext, bizparams, mBaseHandler);
	}

	@Override
	protected boolean requsetBack(JSONObject root, Context mContext) {
		super.requsetBack(root, mContext);
		if (msg.what == 1234) {
			ArrayList list = new ArrayList();
			JSONArray msgs = CzJsonTool.getJSONArrayFromJson(root, "msg_list");
			for (int i = 0; i < msgs.length(); i++) {
				JSONObject m = msgs.optJSONObject(i);
				CzRichMsgItem item = new CzRichMsgItem();
				item.msgId = CzJsonTool.GetIntegerFromJSON(m, "msg_id");
				item.msgType = CzJsonTool.GetStringFromJSON(m, "msg_type");
				item.msgTypeName = CzJsonTool.GetStringFromJSON(m, "msg_type_name");
				item.msgStyle = CzJsonTool.GetIntegerFromJSON(m, "msg_style");
				item.effectTime = CzJsonTool.GetStringFromJSON(m, "effect_time");
				item.validTime = CzJsonTool.GetStringFromJSON(m, "valid_time");
				item.topFlag = CzJsonTool.GetIntegerFromJSON(m, "top_flag");
				item.createTime = CzJsonTool.GetStringFromJSON(m, "create_time");
				ArrayList contents = new ArrayList();
				JSONArray array = CzJsonTool.getJSONArrayFromJson(m, "content");
				for (int j = 0; j < array.length(); j++) {
					JSONObject c = array.optJSONObject(j);
					CzRichMsgContentItem content = new CzRichMsgContentItem();
					content.msgTitle = CzJsonTool.GetStringFromJSON(c, "msg_title");
					content.summary = CzJsonTool.GetStringFromJSON(c, "summary");
					content.imgUrl = CzJsonTool.GetStringFromJSON(c, "img_url");
					content.jumpType = CzJsonTool.GetStringFromJSON(c, "jump_type");
					content.jumpBtnTitle = CzJsonTool.GetStringFromJSON(c, "jump_btn_title");
					content.jumpUrl = CzJsonTool.GetStringFromJSON(c, "jump_url");
					content.imgIndex = j;
					contents.add(content);
				}
				ArrayList row = new ArrayList();
				row.add(item);
				row.add(contents);
				list.add(row);
			}
			CzUserConfig.setData(mContext, "kc_is_new_richmessage", CzRichMessage.insertContact(list, mContext) > 0);
		}
		mBaseHandler.sendMessage(msg);
		return true;
	}

	@Override
	protected void requstData(Hashtable<String, String> bizparams) {
		HttpRequest.getInstance().execHttp(mContext, new RichMsgInfo(mContext, bizparams, this));
	}

	@Override
	protected String getFlag() {
		return "com.kc.logic.query_richmsg_list";
	}
}
