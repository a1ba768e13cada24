/*
 * Supplies GetContactStringAbstract with ContactsContract columns: contacts come from
 * Contacts.CONTENT_URI and numbers from the Phone data URI. onGetContacts returns a cursor over
 * all contacts, and onGetSelectName reads the display name of its current row. onGetSelectNumber
 * and getContacNumberByContactId look up numbers in the Phone table by display name.
 */
package com.quadalor.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GetContactStringSDK7 extends GetContactStringAbstract {

	@Override
	public Uri getContactUri() {
		return Contacts.CONTENT_URI;
	}

	@Override
	public String getDisplayName() {
		return Contacts.DISPLAY_NAME;
	}

	@Override
	public String getContactId() {
		return Contacts._ID;
	}

	@Override
	public Uri getContentUri() {
		return Phone.CONTENT_URI;
	}

	@Override
	public String getContacId() {
		return Phone.CONTACT_ID;
	}

	@Override
	public String getContacNumber() {
		return Phone.NUMBER;
	}

	@Override
	public String getLookupName() {
		return Contacts.DISPLAY_NAME;
	}

	@Override
	public Cursor onGetContacts(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = this.getContactUri();
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = null;
		return resolver.query(uri, null, selection, selectionArgs, sortOrder);
	}

	/**
	 * Returns null for a null cursor or when the read fails; the exception is printed, not
	 * rethrown.
	 */
	@Override
	public String onGetSelectName(Cursor cursor) {
		String name = null;
		try {
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndexOrThrow(getDisplayName());
				name = cursor.getString(columnIndex);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return name;
	}

	/**
	 * Returns null when the cursor is null or the current row's HAS_PHONE_NUMBER is 0. Otherwise
	 * it queries Phone rows whose DISPLAY_NAME equals the username argument, bound as a parameter.
	 * It runs each number through ChooseRule and keeps the non-null results in a HashSet, so two
	 * rows with the same number yield one entry.
	 */
	@Override
	public String[] onGetSelectNumber(Context context, Cursor cursor, String username) {
		String arrNum[] = null;
		if (cursor != null) {

			int hasPhoneNumColumn = cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER);
			boolean hasPhoneNum = cursor.getInt(hasPhoneNumColumn) > 0;
			if (hasPhoneNum) {
				int count = 0;
				String phoneNum = null;
				ContentResolver resolver = context.getContentResolver();
				Uri uri = this.getContentUri();
				StringBuilder stringbuilder = new StringBuilder();
				stringbuilder.append(Phone.DISPLAY_NAME).append("=?");
				String selection = String.valueOf(stringbuilder);
				String username_ = cursor.getString(cursor.getColumnIndex(getContactId()));
				String selectionArgs[] = { username };
				String orderBy = null;
				// 按显示名称查询号码
				Cursor phones = resolver.query(uri, null, selection, selectionArgs, orderBy);
				HashSet<String> set = new HashSet<String>();
				while (phones.moveToNext()) {
					phoneNum = phones.getString(phones.getColumnIndex(getContacNumber()));
					phoneNum = ChooseRule(phoneNum);
					if (phoneNum != null) {
						set.add(phoneNum);
						count++;
					}
				}
				phones.close();
				arrNum = set.toArray(new String[0]);
			}
		}
		return arrNum;

	}

	/**
	 * Collects column 0, the only projected column (the number), from every Phone row whose
	 * display name equals the contactId argument. Unlike onGetSelectNumber, it applies no
	 * ChooseRule filtering or de-duplication, so numbers come back as stored.
	 */
	@Override
	public String[] getContacNumberByContactId(Context context, String contactId) {
		List<String> lst = new ArrayList<String>();
		String arrNum[] = null;
		try {
			Uri uri = this.getContentUri();
			String[] projection = new String[] { this.getContacNumber() };
			String where = this.getDisplayName() + "=?";
			String[] selectionArgs = new String[] { contactId };
			String orderBy = null;
			Cursor cur = context.getContentResolver().query(uri, projection, where, selectionArgs, orderBy);
			while (cur.moveToNext()) {
				lst.add(cur.getString(0));
			}
			cur.close();
			// Sizing the array to the list lets toArray fill it in place instead of allocating a
			// new one.
			arrNum = new String[lst.size()];
		} catch (Exception exp) {
		}

		return lst.toArray(arrNum);
	}
}
