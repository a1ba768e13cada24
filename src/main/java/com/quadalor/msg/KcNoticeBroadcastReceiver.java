/*
 * Turns a broadcast that describes one pushed message into a user-visible effect, choosing the
 * effect from the display_type extra. Each extra first goes through KcCoreService.rtNoNullString,
 * and then one branch runs: store the message in the message center, post a status-bar
 * notification, open a dialog activity, or append a tip to a shared list in Resource and broadcast
 * a refresh. A display type that matches no branch does nothing. KcPacketReader sends this
 * broadcast with an explicit intent when it receives a function-6 packet. The notification fields
 * are overwritten on each call and hold only the objects from the latest notification.
 */
package com.quadalor.msg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcNoticeItem;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;

public class KcNoticeBroadcastReceiver extends BroadcastReceiver{

	private static String TAG = "ConnectionService";
	private NotificationManager m_NotificationManager;
	private Notification m_Notification;
	private PendingIntent m_PendingIntent;

	@Override
	public void onReceive(Context context, Intent intent) {
		CustomLog.i(TAG, "NotificationManager onReceive");

		Bundle bundle = intent.getExtras();
		String displaytype = KcCoreService.rtNoNullString(bundle.getString("display_type"));
		String messagebody = KcCoreService.rtNoNullString(bundle.getString("messagebody"));
		// The message type is fixed at "0" and is not read from the extras.
		String messagetype = "0";
		String messagetitle = KcCoreService.rtNoNullString(bundle.getString("messagetitle"));
		String messagelink = KcCoreService.rtNoNullString(bundle.getString("messagelink"));
		String messagebuttontext = KcCoreService.rtNoNullString(bundle.getString("messagebuttontext"));
		String messagelinktype = KcCoreService.rtNoNullString(bundle.getString("messagelinktype"));
		String push_id = KcCoreService.rtNoNullString(bundle.getString("push_id"));
		
		if (displaytype.equals("msgcenter")) {
			//msgcenter 把信息写入信息中心
			KcNoticeItem noticeItem = new KcNoticeItem();
			// The push id serves as both the message id and the notice id, so two pushes with the
			// same id produce items with identical ids.
			noticeItem.messageid = push_id;
			noticeItem.notice_id = push_id;
			// Records when the message was received, not when it was sent, as a 24-hour
			// "year-month-day hour:minute:second" string; Locale.US keeps the digits ASCII
			// whatever the device locale.
			noticeItem.messagetime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
			noticeItem.messagebody = messagebody;
			noticeItem.messagetype = messagetype;
			noticeItem.messagetitle = messagetitle;
			noticeItem.messagelink = messagelink;
			noticeItem.messagebuttontext = messagebuttontext;
			noticeItem.messagelinktype = messagelinktype;
			KcCoreService.addNoticeMsg(KcApplication.getContext(), noticeItem);
		}else if (displaytype.equals("sysbroadcast") || displaytype.equals("pushad")) {
			//sysbroadcast push 通过通知栏发出信息
			m_Notification = new Notification();
			m_Notification.tickerText = messagetitle;
			// DEFAULT_SOUND plays the system sound, and the OR-ed FLAG_AUTO_CANCEL removes the
			// notification once the user taps it.
			m_Notification.defaults = Notification.DEFAULT_SOUND;// 设置系统默认声音
			m_Notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自动清除通知
			if(displaytype.equals("sysbroadcast")){
				// The icon is a drawable resource id read from user config; system broadcasts and
				// ads read it from different keys.
				m_Notification.icon = KcUserConfig.getDataInt(context, "action_icon_drawablevalue");
			}else if(displaytype.equals("pushad")){
				m_Notification.icon = KcUserConfig.getDataInt(context, "action_news_drawablevalue");
			}
			
			// The activity action comes from config. The intent carries the link, body, id and
			// button text but not the title.
			Intent mInten = new Intent(KcUserConfig.getDataString(context, "DfineSHOWNOTICEACTIVITY"));
			mInten.putExtra("messagelink", messagelink);
			mInten.putExtra("messagebody", messagebody);
			mInten.putExtra("push_id", push_id);
			mInten.putExtra("messagebuttontext", messagebuttontext);
			mInten.putExtra("messagelinktype", messagelinktype);
			// Request code 0 together with FLAG_UPDATE_CURRENT means every new notification
			// replaces the extras of the earlier pending intent for this action, so only the
			// latest message's data reaches the activity.
			m_PendingIntent = PendingIntent.getActivity(context,
					0, mInten, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			
			if(displaytype.equals("sysbroadcast")){
				// For a system broadcast the title is the product name from config with the suffix
				// "信息", and the text is the message title; an ad uses the message title for both.
				m_Notification.setLatestEventInfo(context,
						KcUserConfig.getDataString(context, "DfineProduct") + "信息", messagetitle, m_PendingIntent);
			}else if(displaytype.equals("pushad")){
				m_Notification.setLatestEventInfo(context, messagetitle, messagetitle, m_PendingIntent);
			}
			
			m_NotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancelling everything and then posting with the fixed id 0 keeps at most one
			// notification from this receiver on screen.
			m_NotificationManager.cancelAll();
			m_NotificationManager.notify(0, m_Notification);
			
		} else if (displaytype.equals("popbox")) {
			//弹框
			Intent newintent = new Intent(KcUserConfig.getDataString(context, "DfineSHOWDIALOG"));
			newintent.putExtra("messagebody", messagebody);
			newintent.putExtra("messagetitle", messagetitle);
			newintent.putExtra("messagelink", messagelink);
			newintent.putExtra("messagebuttontext", messagebuttontext);
			newintent.putExtra("messagelinktype", messagelinktype);
			newintent.putExtra("push_id", push_id);
			
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
			// application context rather than from an activity.
			newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			KcApplication.getContext().startActivity(newintent);
		} else if (displaytype.equals("tips")) {
			//福袋Tips，更新福袋对话框和常用功能
			if(messagelink.equals("000")){
				//更新福袋对话框内容
				Resource.tips_diaList.add(messagebody);
				// This broadcast carries no data; listeners are expected to reread
				// Resource.tips_diaList, which the line above has already appended to.
				final Intent broadcast = new Intent();
				broadcast.setAction(KcUserConfig.getDataString(context, "DfineACTION_UPDATEDIATIPSCONTENT"));
				context.sendBroadcast(broadcast);
			} else {
				Resource.tips_moreList.add(messagebody);
				//显示更新
				final Intent broadcast = new Intent();
				broadcast.setAction(KcUserConfig.getDataString(context, "DfineACTION_UPDATEMORETIPSCONTENT"));
				context.sendBroadcast(broadcast);
				KcCoreService.searchBalanceMethod(context);
			}
		}  
	}
}
