package com.gl.v100;

import android.content.Context;

import com.quadalor.base.KcHttpTools;

/**
 * 联系人工具，同 KcHttpTools。
 */
public class ContactUtil {
	/** 本机联系人数 */
	public static int getContactCount(Context context) {
		return KcHttpTools.getContactsCount(context);
	}
}
