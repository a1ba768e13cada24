/*
 * Supplies GetContactStringAbstract with URIs and column names from the legacy
 * android.provider.Contacts API, where contacts and their lookup share the People URI and _id
 * column. onGetContacts returns a cursor over all people, and onGetSelectName reads the name
 * column of the cursor's current row. onGetSelectNumber takes that row's _id and queries the
 * phones table for the contact's numbers.
 */
package com.quadalor.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.Contacts.People;

import java.util.HashSet;

public class GetContactStringSDK6 extends GetContactStringAbstract {

	@Override
	public Uri getContactUri() {
		return People.CONTENT_URI;
	}

	@Override
	public String getDisplayName() {
		return People.NAME;
	}

	@Override
	public String getContactId() {
		return People._ID;
	}

	@Override
	public Uri getContentUri() {
		return People.CONTENT_URI;
	}

	@Override
	public String getContacId() {
		return People._ID;
	}

	@Override
	public String getContacNumber() {
		return People.NUMBER;
	}

	@Override
	public String getLookupName() {
		return People.NAME;
	}

	@Override
	public Cursor onGetContacts(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = this.getContactUri();
		return resolver.query(uri, null, null, null, null);
	}

	@Override
	public String onGetSelectName(Cursor cursor) {
		String name = null;
		// getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no name column,
		// rather than returning -1.
		int columnIndex = cursor.getColumnIndexOrThrow(getDisplayName());
		name = cursor.getString(columnIndex);
		return name;
	}

	/**
	 * For the cursor's current contact, runs one phones query for each of types 1, 2 and 3, each
	 * filtering person by that contact's _id, e.g. type=2 AND person=17. Every number passes
	 * through ChooseRule, and null results are dropped. The HashSet removes duplicates, so the
	 * returned array has no set order. A null cursor gives null.
	 */
	@Override
	public String[] onGetSelectNumber(Context context, Cursor cursor, String username) {
		String arrNum[] = null;
		int count = 0;
		String phoneNum = null;
		if (cursor != null) {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Contacts.Phones.CONTENT_URI;
			String[] projection = new String[] { this.getContacNumber() };
			String cols[] = projection;
			HashSet<String> set = new HashSet<String>();
			int k = 0;
			// 依次查询类型1到3的号码
			for (int i = 1; i <= 3; i++) {
				StringBuilder stringbuilder = new StringBuilder();
				stringbuilder.append((new StringBuilder()).append("type").append("=").append(i).append(" AND ").append("person")
						.append("=").toString()).append(cursor.getString(cursor.getColumnIndex(getContactId())));
				String where = String.valueOf(stringbuilder);
				String orderBy = null;
				Cursor phones = resolver.query(uri, cols, where, null, orderBy);
				while (phones.moveToNext()) {
					phoneNum = phones.getString(phones.getColumnIndex(this.getContacNumber()));
					phoneNum = ChooseRule(phoneNum);
					if (phoneNum != null) {
						set.add(phoneNum);
						count++;
					}
				}
				// Each per-type cursor is closed before the next type's query opens.
				phones.close();
			}
			arrNum = set.toArray(new String[0]);
		}
		return arrNum;
	}

	@Override
	public String[] getContacNumberByContactId(Context context, String contactId) {
		return null;
	}

}
