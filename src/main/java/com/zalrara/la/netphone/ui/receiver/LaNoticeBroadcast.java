/*
 * Builds and posts a status-bar notice from a broadcast's extras. topage picks the screen to open,
 * content becomes the body and is passed on as messagebody, and msgid sets the notification id.
 * The manager, pending intent and notification fields are overwritten on every broadcast.
 */
package com.zalrara.la.netphone.ui.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brasanix.wldh.R;
import com.gl.la.LaUtil;

/**
 *  系统消息通知
 */
public class LaNoticeBroadcast extends BroadcastReceiver {
	private  NotificationManager notificationManager;
	private  PendingIntent pendingIntent;
	private  Notification notification;
	@Override
	public void onReceive(Context context, Intent intent) {
		String action  = intent.getAction();
		Bundle data=intent.getExtras(); 
		// The condition is always true, so the ticker is always the first literal.
		String tickerText="".length() == 0 ? "猎爱消息" : "";
		String topage = LaUtil.safeString(data.getString("topage"));
		String msgid = LaUtil.safeString(data.getString("msgid"));
		String content = LaUtil.safeString(data.getString("content"));
		
		notification = new Notification();
		notification.tickerText = tickerText;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.la_icon;
		
		Intent intent2 = LaUtil.getJumpIntent(topage, context);
		intent2.putExtra("messagebody", content);
		// Request code 0 with FLAG_UPDATE_CURRENT means that a later notice whose jump intent
		// matches an earlier one replaces that pending intent's extras.
		pendingIntent = PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.setLatestEventInfo(context,
					"猎爱交友" + context.getResources().getString(R.string.point), content,
					pendingIntent);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// This is set again with the same pending intent that setLatestEventInfo already received.
		notification.contentIntent = pendingIntent;
		// msgid doubles as the notification id: the same id replaces an earlier notice, and a
		// missing or non-numeric msgid falls back to its hash code.
		int notifyId;
		try {
			notifyId = Integer.parseInt(msgid);
		} catch (NumberFormatException e) {
			notifyId = msgid.hashCode();
		}
		notificationManager.notify(notifyId, notification);
	}
}
