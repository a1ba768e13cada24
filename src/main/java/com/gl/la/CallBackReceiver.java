package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCoreService;
import com.zalrara.la.base.callback.LaCallScreenActivity;

/**
 * 回拨请求 "/call" 的回复（action_call_backF）：成功时记下回拨的主叫号码、记入通话记录并等待来电，否则显示原因
 */
public class CallBackReceiver extends BroadcastReceiver {
	private final LaCallScreenActivity activity;

	public CallBackReceiver(LaCallScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra("msg");
		try {
			JsonObject reply = new JsonObject(msg);
			LaCallScreenActivity.setPendingCallback(activity, reply.getString("caller"));
			if ("0".equals(reply.getString("result"))) {
				// 回拨已发起：记入通话记录（回拨、呼出）
				KcCallLogItem item = new KcCallLogItem();
				item.callName = LaCallScreenActivity.getCalledName(activity);
				item.callNumber = LaCallScreenActivity.getCalledNumber(activity);
				item.local = LaCallScreenActivity.getLocalName(activity);
				item.calltimestamp = System.currentTimeMillis();
				item.ctype = "2";
				item.directCall = 1;
				KcCoreService.addCallLog(context, item);
			}
		} catch (Exception e) {
			Logger.error("CallBackReceiver", String.valueOf(e));
		}
		CallActionReceiver.reply(activity, msg);
	}
}
