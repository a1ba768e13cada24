package com.brasanix.phone;

import android.content.Context;
import android.telecom.TelecomManager;

/**
 * 接听来电
 */
public class PhoneUtils {

	/** 需要 ANSWER_PHONE_CALLS 权限 */
	public static void answerRingingCall(Context context) {
		TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
		telecom.acceptRingingCall();
	}
}
