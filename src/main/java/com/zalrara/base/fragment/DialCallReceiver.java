/*
 * Handles two broadcasts for the dial fragment. The dial-call action validates the typed number
 * and then broadcasts a request to clear the input box. The show-calllog action posts message 2 to
 * the fragment's handler.
 */
package com.zalrara.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.quadalor.base.KcContactItem;
import com.umeng.analytics.MobclickAgent;

	class DialCallReceiver extends BroadcastReceiver
	{
		final KcDialFragment fragment;

		DialCallReceiver(KcDialFragment fragment)
		{
			this.fragment = fragment;
		}

		public void onReceive(Context context, Intent intent)
	    {
				String action = intent.getAction();
				if((action!=null) && (action.equals("com.brasanix.wldh.dial.call"))){
					String str;
					// Input shorter than 3 characters or containing * or # is rejected without the
					// clear broadcast. A rejected non-empty input shows the invalid-number toast,
					// and empty input does nothing.
					if ((str = fragment.getPhone()).length() >= 3
							&& !str.contains("*")
							&& !str.contains("#")) {
						// A "+" after the first position, e.g. "86+123", shows the toast and
						// returns before the clear broadcast; a leading "+" passes.
						if ((str.contains("+"))
								&& (str.indexOf("+") > 0)) {
							Toast.makeText(fragment.mContext, fragment.resource.getString(R.string.invalide_phone), 0).show();
							return;
						}
						MobclickAgent.onEvent(fragment.mContext, "d3GallPhoneClick");

						// Dashes and spaces are stripped, so "138-0013 8000" becomes "13800138000"
						// before the AppUtil phone-number check.
						String phone_num = (str.trim()).replaceAll("-", "").replaceAll(" ", "");
						if(AppUtil.isPhoneNumber(phone_num)){
							KcContactItem mContactItem = null;

							try {
								// The first list item is kept unless its mIndex is -10. Any
								// exception while reading the adapter leaves mContactItem null.
								KcContactItem firstItem = (KcContactItem) fragment.mListView.getAdapter().getItem(0);
								if(firstItem.mIndex!=-10){
									mContactItem = firstItem;
								}
							} catch (Exception e) {
							} finally {
								// 比较结果未被使用
								if ((mContactItem != null)
										&& (mContactItem.mContactPhoneNumber != null)
										&& (mContactItem.mContactPhoneNumber.length()>3)) {
									mContactItem.mContactPhoneNumber.equals(phone_num);
								}
							}

						}else{
							fragment.mToast.show(fragment.resource.getString(R.string.invalide_phone), 0);
						}
						// 通知把输入框置空
						fragment.mContext.sendBroadcast( new Intent(
								"RECEIVER_SET_EDITTECT_NULL"));
					} else {
						if (str.length() > 0)
							Toast.makeText(fragment.mContext, fragment.resource.getString(R.string.invalide_phone), 0).show();
					}
					}else if (action.equals("com.brasanix.wldh.show.calllog")) {
						fragment.mBaseHandler.sendEmptyMessage(2);
					}
			        }
					}
