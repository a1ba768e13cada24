package com.brasanix.phone;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

/**
 * 监听短信库，记录邀请短信是否发出
 */
public class SendSmsObserver extends ContentObserver {
	/** 本次发出的邀请短信数 */
	public static int sendSmsNumber = 0;
	/** 有短信发出 */
	public static boolean isSendSuc = false;
	private final Context mContext;
	/** 只算监听开始后发出的短信 */
	private final long mStartTime = System.currentTimeMillis();

	public SendSmsObserver(Handler handler, Context context) {
		super(handler);
		mContext = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// type 2: 已发送
		Cursor cursor = mContext.getContentResolver().query(Uri.parse("content://sms"), new String[] { "_id" },
				"type = ? AND date >= ?", new String[] { "2", String.valueOf(mStartTime) }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				isSendSuc = true;
			}
			cursor.close();
		}
	}
}
