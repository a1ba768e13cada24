package com.zalrara.base.activity.me;

import com.gl.la.RequestSender;
import com.zalrara.la.activity.me.LaFeedBackActivity;

import java.util.Hashtable;

/**
 * 意见反馈（关于页）：同猎爱的反馈页，以 Kc 账号发给 Kc 服务器
 */
public class KcFeedBackActivity extends LaFeedBackActivity {

	@Override
	public void sendFeedback(String contact, String content, String action) {
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("contact", contact);
		table.put("content", content);
		RequestSender.getInstance().sendRequest(mContext, "/user/feedback", "uid", table, action);
	}
}
