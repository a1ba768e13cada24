package com.brasanix.phone;

import android.content.Context;
import android.database.ContentObserver;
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

	public SendSmsObserver(Handler handler, Context context) {
		super(handler);
		mContext = context;
	}
}
