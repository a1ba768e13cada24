package com.quadalor.base;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;

/**
 * 联系人相关工具
 */
public class KcHttpTools {

	/** 本机联系人数 */
	public static int getContactsCount(Context context) {
		int count = 0;
		try {
			Cursor c = context.getContentResolver().query(Contacts.CONTENT_URI, new String[] { Contacts._ID }, null, null, null);
			if (c != null) {
				count = c.getCount();
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
}
