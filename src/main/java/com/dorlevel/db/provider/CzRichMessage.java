package com.dorlevel.db.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.dorlevel.item.CzRichMsgContentItem;
import com.dorlevel.item.CzRichMsgItem;

import java.util.ArrayList;

/**<p>表名：rich_message（内容在 rich_message_content）</p>
 * <p>功能描述：富媒体消息，存在自己的数据库文件里，按页读出（每页4条）到 RICH_MSG_CONTENTLIST</p>
 */
public class CzRichMessage {
	public static final String TABLE_NAME = "rich_message";
	public static final String CONTENT_TABLE_NAME = "rich_message_content";
	/** 元素为 {CzRichMsgItem, ArrayList<CzRichMsgContentItem>} */
	public static ArrayList RICH_MSG_CONTENTLIST = new ArrayList();

	/** 打开数据库（用完关闭） */
	private static SQLiteDatabase db(Context context) {
		return new SQLiteOpenHelper(context.getApplicationContext(), "cz_rich_message.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table " + TABLE_NAME + " (_id integer primary key autoincrement, msg_id integer, msg_type text,"
						+ " msg_type_name text, msg_style integer, effect_time text, valid_time text, top_flag integer, create_time text)");
				db.execSQL("create table " + CONTENT_TABLE_NAME + " (_id integer primary key autoincrement, msg_id integer, msg_title text,"
						+ " summary text, img_url text, jump_type text, jump_btn_title text, jump_url text, img_index integer)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	/**
	 * 插入尚不存在的消息（从后往前，先到的 _id 最大）；置顶的消息插入前取消其他置顶。
	 * @return 新插入的条数
	 */
	public static int insertContact(ArrayList listArray, Context context) {
		SQLiteDatabase db = db(context);
		int added = 0;
		for (int i = listArray.size() - 1; i >= 0; i--) {
			CzRichMsgItem item = (CzRichMsgItem) ((ArrayList) listArray.get(i)).get(0);
			Cursor c = db.query(TABLE_NAME, null, "msg_id=?", new String[] { String.valueOf(item.msgId) }, null, null, null);
			boolean exists = c.getCount() > 0;
			c.close();
			if (exists) {
				continue;
			}
			if (item.topFlag == 1) {
				ContentValues top = new ContentValues();
				top.put("top_flag", 0);
				db.update(TABLE_NAME, top, "top_flag=1", null);
			}
			ContentValues values = new ContentValues();
			values.put("msg_id", item.msgId);
			values.put("msg_type", item.msgType);
			values.put("msg_type_name", item.msgTypeName);
			values.put("msg_style", item.msgStyle);
			values.put("effect_time", item.effectTime);
			values.put("valid_time", item.validTime);
			values.put("top_flag", item.topFlag);
			values.put("create_time", item.createTime);
			db.insert(TABLE_NAME, null, values);
			for (Object o : (ArrayList) ((ArrayList) listArray.get(i)).get(1)) {
				CzRichMsgContentItem content = (CzRichMsgContentItem) o;
				ContentValues cv = new ContentValues();
				cv.put("msg_id", item.msgId);
				cv.put("msg_title", content.msgTitle);
				cv.put("summary", content.summary);
				cv.put("img_url", content.imgUrl);
				cv.put("jump_type", content.jumpType);
				cv.put("jump_btn_title", content.jumpBtnTitle);
				cv.put("jump_url", content.jumpUrl);
				cv.put("img_index", content.imgIndex);
				db.insert(CONTENT_TABLE_NAME, null, cv);
			}
			added++;
		}
		db.close();
		RICH_MSG_CONTENTLIST.clear();
		return added;
	}

	/**
	 * 描述：按页查询（每页4条，置顶在前，再按 _id 从新到旧），每行插到 RICH_MSG_CONTENTLIST 的最前面；
	 * 有数据发 100，第一次查询没有数据发 110
	 * @return 读取的条数加1
	 */
	public static int selectContact(Context context, Handler mhandler, int oldOrNewWhere, int numPage) {
		SQLiteDatabase db = db(context);
		Cursor c = db.query(TABLE_NAME, null, null, null, null, null, "top_flag desc,_id desc", ((numPage - 1) * 4) + ",4");
		int count = 1;
		while (c.moveToNext()) {
			count++;
			CzRichMsgItem item = new CzRichMsgItem();
			item._Id = c.getInt(c.getColumnIndexOrThrow("_id"));
			item.msgId = c.getInt(c.getColumnIndexOrThrow("msg_id"));
			item.msgType = c.getString(c.getColumnIndexOrThrow("msg_type"));
			item.msgTypeName = c.getString(c.getColumnIndexOrThrow("msg_type_name"));
			item.msgStyle = c.getInt(c.getColumnIndexOrThrow("msg_style"));
			item.effectTime = c.getString(c.getColumnIndexOrThrow("effect_time"));
			item.validTime = c.getString(c.getColumnIndexOrThrow("valid_time"));
			item.topFlag = c.getInt(c.getColumnIndexOrThrow("top_flag"));
			item.createTime = c.getString(c.getColumnIndexOrThrow("create_time"));
			ArrayList contents = new ArrayList();
			Cursor cc = db.query(CONTENT_TABLE_NAME, null, "msg_id=?", new String[] { String.valueOf(item.msgId) }, null, null, "img_index");
			while (cc.moveToNext()) {
				CzRichMsgContentItem content = new CzRichMsgContentItem();
				content.msgId = item.msgId;
				content.msgTitle = cc.getString(cc.getColumnIndexOrThrow("msg_title"));
				content.summary = cc.getString(cc.getColumnIndexOrThrow("summary"));
				content.imgUrl = cc.getString(cc.getColumnIndexOrThrow("img_url"));
				content.jumpType = cc.getString(cc.getColumnIndexOrThrow("jump_type"));
				content.jumpBtnTitle = cc.getString(cc.getColumnIndexOrThrow("jump_btn_title"));
				content.jumpUrl = cc.getString(cc.getColumnIndexOrThrow("jump_url"));
				content.imgIndex = cc.getInt(cc.getColumnIndexOrThrow("img_index"));
				contents.add(content);
			}
			cc.close();
			ArrayList row = new ArrayList();
			row.add(item);
			row.add(contents);
			RICH_MSG_CONTENTLIST.add(0, row);
		}
		c.close();
		db.close();
		if (count > 1) {
			mhandler.sendEmptyMessage(100);
		} else if (oldOrNewWhere <= 0) {
			mhandler.sendEmptyMessage(110);
		}
		return count;
	}
}
