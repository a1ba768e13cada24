package com.gl.la;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 富媒体广播消息（la.db 的 la_broadcasts）。每条为一个 List：[0] BroadcastMsgBean，[1] 它的 BroadcastItemBean 列表。
 */
public class BroadcastMsgDao {

	public static void saveBroadcastList(List<List> broadcasts, Context context) {
		SQLiteDatabase db = LaDatabase.get(context);
		for (List entry : broadcasts) {
			ContentValues values = new ContentValues();
			values.put("msgid", ((BroadcastMsgBean) entry.get(0)).getMsgId());
			values.put("entry", LaDatabase.toBytes((Serializable) new ArrayList(entry)));
			db.insertWithOnConflict("la_broadcasts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/** 第 page 页（从 1 起，12 条，第 1 页最新），页内旧的在前；shown 里已有的不再返回 */
	public static ArrayList getBroadcastList(Context context, int page, List<List> shown) {
		Set<Integer> shownIds = new HashSet<Integer>();
		for (List entry : shown) {
			shownIds.add(((BroadcastMsgBean) entry.get(0)).getMsgId());
		}
		Cursor cursor = LaDatabase.get(context).query("la_broadcasts", new String[] { "msgid", "entry" }, null, null, null, null,
				"msgid desc", (page - 1) * LaDatabase.PAGE_SIZE + "," + LaDatabase.PAGE_SIZE);
		ArrayList<List> list = new ArrayList<List>();
		while (cursor.moveToNext()) {
			if (!shownIds.contains(cursor.getInt(0))) {
				list.add((List) LaDatabase.fromBytes(cursor.getBlob(1)));
			}
		}
		cursor.close();
		Collections.reverse(list);
		return list;
	}
}
