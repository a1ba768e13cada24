package com.brasanix.phone;

import android.content.Context;

/**
 * 接听来电
 */
public class PhoneUtils {

	public static void answerRingingCall(Context context) {
	}
}
