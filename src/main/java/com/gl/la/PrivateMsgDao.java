package com.gl.la;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表（la.db 的 la_private_msgs）：每个会话一行，只留最新的一条消息；私信按对方 uid 成会话，其余消息按类型。
 */
public class PrivateMsgDao {

	private static String conversation(PrivateMsgBean bean) {
		int type = bean.getInfoType();
		return type == 1001 || type == 1002 ? "uid:" + bean.getFromUid() : "type:" + type;
	}

	public static void saveMsgList(List<PrivateMsgBean> messages, Context context) {
		SQLiteDatabase db = LaDatabase.get(context);
		for (PrivateMsgBean bean : messages) {
			String key = conversation(bean);
			Cursor cursor = db.query("la_private_msgs", new String[] { "ctime" }, "conversation=?", new String[] { key }, null, null, null);
			boolean newer = !cursor.moveToFirst() || cursor.getString(0).compareTo(bean.getCtime()) <= 0;
			cursor.close();
			if (newer) {
				ContentValues values = new ContentValues();
				values.put("conversation", key);
				values.put("ctime", bean.getCtime());
				values.put("bean", LaDatabase.toBytes(bean));
				db.insertWithOnConflict("la_private_msgs", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		}
	}

	/** 从第 offset 个会话起的一页（12 个），最新的在前 */
	public static List<PrivateMsgBean> getMsgList(Context context, int offset) {
		Cursor cursor = LaDatabase.get(context).query("la_private_msgs", new String[] { "bean" }, null, null, null, null, "ctime desc",
				offset + "," + LaDatabase.PAGE_SIZE);
		List<PrivateMsgBean> list = new ArrayList<PrivateMsgBean>();
		while (cursor.moveToNext()) {
			list.add((PrivateMsgBean) LaDatabase.fromBytes(cursor.getBlob(0)));
		}
		cursor.close();
		return list;
	}
}
