package com.quadalor.base;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 读取联系人的接口，InitialGetContact 选用 ContactsContract 的实现（GetContactStringSDK7）
 */
public abstract class GetContactStringAbstract {

	public static GetContactStringAbstract InitialGetContact() {
		return new GetContactStringSDK7();
	}

	/**
	 * 整理号码：去掉空格、横线等符号和+86前缀；不足3位的号码不用，返回null
	 */
	public String ChooseRule(String number) {
		if (number == null) {
			return null;
		}
		String num = number.replaceAll("[^0-9+]", "");
		if (num.startsWith("+86")) {
			num = num.substring(3);
		}
		return num.length() < 3 ? null : num;
	}

	public abstract Uri getContactUri();

	public abstract String getDisplayName();

	public abstract String getContactId();

	public abstract Uri getContentUri();

	public abstract String getContacId();

	public abstract String getContacNumber();

	public abstract String getLookupName();

	public abstract Cursor onGetContacts(Context context);

	public abstract String onGetSelectName(Cursor cursor);

	public abstract String[] onGetSelectNumber(Context context, Cursor cursor, String username);

	public abstract String[] getContacNumberByContactId(Context context, String contactId);
}
