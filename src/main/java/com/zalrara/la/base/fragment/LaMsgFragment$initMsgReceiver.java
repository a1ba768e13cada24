/*
 * Receives a broadcast whose "msg" extra holds a JSON string and forwards it as a Message to the
 * static Handler that LaMsgFragment creates. For the private-message list action it stores the
 * reply's "count" in LaMsgFragment.newMsgCount and sends what 1 with the raw JSON, which
 * handleMessage parses. Any other action, or a parse failure, still sends a message with what left
 * at 0 and an empty or partly filled bundle.
 */
package com.zalrara.la.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.gl.la.JsonObject;
import com.gl.la.JsonUtils;
import com.gl.la.Logger;

public class LaMsgFragment$initMsgReceiver extends BroadcastReceiver
{

	@Override
		public void onReceive(Context context, Intent intent)
		{
			// The handler is null until the fragment's onActivityCreated runs, so broadcasts
			// arriving earlier are dropped.
			if (null != LaMsgFragment.getHandler())
			{
				String action = intent.getAction();
				
				JsonObject result;
				
				String retStr;
				
				String msgStr;
				
				Bundle bundle;
				
				Message msg;
				
				msgStr = intent.getStringExtra("msg");
				
				msg = LaMsgFragment.getHandler().obtainMessage();
				
				bundle = new Bundle();
				
				try
				{
					result = new JsonObject(msgStr);
					
					retStr = JsonUtils.getString(result, "result");
					
					if (action.equals("action_la_msg_list"))
					{
						Logger.debug("beibei", "retStr ===="+retStr+"  返回内容==="+result.toString());
						
						Logger.debug("bb", "拉取私信成功"+retStr+"  返回内容==="+result.toString());

						LaMsgFragment.newMsgCount = JsonUtils.getInt(result, "count");
						
						// Only a result of "-99" attaches the server's "reason" text under "msg".
						if(!retStr.equals("0") && retStr.equals("-99")){
							
							bundle.putString("msg", JsonUtils.getString(result, "reason"));
						}

						bundle.putString("json", msgStr);

						msg.what = 1;

					}
					
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
				
				msg.setData(bundle);

				LaMsgFragment.getHandler().sendMessage(msg);
			}
		}

}
