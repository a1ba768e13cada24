package com.gl.la;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * "对我心动"的用户（la.db 的 la_hearts），每个 uid 一行，按先后存放。
 */
public class HeartCache {

	public static void saveHeartList(List<UserInfo> users, Context context) {
		SQLiteDatabase db = LaDatabase.get(context);
		for (UserInfo user : users) {
			ContentValues values = new ContentValues();
			values.put("uid", user.getUid());
			values.put("user", LaDatabase.toBytes(user));
			if (db.update("la_hearts", values, "uid=?", new String[] { String.valueOf(user.getUid()) }) == 0) {
				db.insert("la_hearts", null, values);
			}
		}
	}

	/** 第 page 页（从 1 起，12 个） */
	public static List<UserInfo> loadHeartList(Context context, int page) {
		Cursor cursor = LaDatabase.get(context).query("la_hearts", new String[] { "user" }, null, null, null, null, "_id",
				(page - 1) * LaDatabase.PAGE_SIZE + "," + LaDatabase.PAGE_SIZE);
		List<UserInfo> list = new ArrayList<UserInfo>();
		while (cursor.moveToNext()) {
			list.add((UserInfo) LaDatabase.fromBytes(cursor.getBlob(0)));
		}
		cursor.close();
		return list;
	}
}
