package com.gl.la;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信与助理/系统消息的本地存储（la.db 的 la_letters）。查询条件用列 msg_infotype、msg_fromuid、msg_touid、msg_ctime。
 * 查询在后台线程，结果发到调用方的 Handler：一页 300（"letters" 为 ArrayList&lt;LetterMessage&gt;）或 310 出错；
 * 新信 320（"letters"）或 330 出错。
 */
public class LetterDao {
	public static final Uri CONTENT_URI = Uri.parse("content://" + AppConfig.AUTHORITY + "/la_letters");
	private static final String[] COLUMNS = { "_id", "msg_fromuid", "msg_sendstate", "msg_letter" };

	private static long insert(SQLiteDatabase db, LetterMessage letter, int serverId, int sendState) {
		ContentValues values = new ContentValues();
		values.put("msg_serverid", serverId);
		values.put("msg_infotype", letter.getInfoType());
		values.put("msg_fromuid", letter.getFromUid());
		values.put("msg_touid", letter.getToUid());
		values.put("msg_ctime", letter.getCtime());
		values.put("msg_sendstate", sendState);
		values.put("msg_letter", LaDatabase.toBytes(letter));
		return db.insert("la_letters", null, values);
	}

	/** 存入自己发的信（发送中），返回以行号结尾的 Uri；信的 msgId 为该行号 */
	public static Uri insertLetter(LetterMessage letter, Context context) {
		long id = insert(LaDatabase.get(context), letter, -1, -1);
		letter.setMsgId((int) id);
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	/** 存入服务器来的消息（收信人为自己）；已存过的（同一消息 id）不再存 */
	public static void updateLetters(List<PrivateMsgBean> messages, Context context) {
		SQLiteDatabase db = LaDatabase.get(context);
		UserInfo me = PrefsUtil.getUserInfo(context);
		String myUid = me != null && me.getUid() != null ? me.getUid().toString() : PrefsUtil.getString(context, "PREFS_ID_OF_LA");
		for (PrivateMsgBean bean : messages) {
			Cursor cursor = db.query("la_letters", new String[] { "_id" }, "msg_serverid=?", new String[] { String.valueOf(bean.getId()) },
					null, null, null);
			boolean stored = cursor.moveToFirst();
			cursor.close();
			if (!stored) {
				LetterMessage letter = new LetterMessage(String.valueOf(bean.getFromUid()), bean.getNickname(), bean.getPicUrl(),
						bean.getSex(), myUid, "", "", 0, bean.getContent(), String.valueOf(bean.getInfoType()), bean.getSrcSystem(),
						bean.getStatus(), bean.getCtime(), bean.getStatus() == 1, false, false, 1);
				insert(db, letter, bean.getId(), 1);
			}
		}
	}

	/** 发送结果：成功 1，失败 0 */
	public static void updateSendState(Context context, int msgId, boolean success) {
		ContentValues values = new ContentValues();
		values.put("msg_sendstate", success ? 1 : 0);
		LaDatabase.get(context).update("la_letters", values, "_id=?", new String[] { String.valueOf(msgId) });
	}

	private static ArrayList<LetterMessage> read(Context context, String selection, String[] args, String orderBy, String limit, String myUid) {
		Cursor cursor = LaDatabase.get(context).query("la_letters", COLUMNS, selection, args, null, null, orderBy, limit);
		ArrayList<LetterMessage> letters = new ArrayList<LetterMessage>();
		try {
			while (cursor.moveToNext()) {
				LetterMessage letter = (LetterMessage) LaDatabase.fromBytes(cursor.getBlob(3));
				letter.setMsgId(cursor.getInt(0));
				letter.setMine(cursor.getString(1).equals(myUid));
				letter.setSendState(cursor.getInt(2));
				letters.add(letter);
			}
		} finally {
			cursor.close();
		}
		return letters;
	}

	private static void run(boolean background, Runnable task) {
		if (background) {
			AppConfig2.executor.execute(task);
		} else {
			task.run();
		}
	}

	private static void post(Handler handler, int what, ArrayList<LetterMessage> letters) {
		Message msg = handler.obtainMessage(what);
		if (letters != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("letters", letters);
			msg.setData(bundle);
		}
		handler.sendMessage(msg);
	}

	/**
	 * 按调用方的条件读第 page 页（从 1 起，每页 pageSize 条），background 为 true 时在后台线程；projection 不用（总是读整封信）。
	 * myUid 发的信标为自己的。
	 */
	public static void queryLetters(final Context context, String[] projection, final String selection, final String[] args,
			final String orderBy, int page, int pageSize, boolean background, final Handler handler, final String myUid) {
		final String limit = (page - 1) * pageSize + "," + pageSize;
		run(background, new Runnable() {
			@Override
			public void run() {
				try {
					post(handler, 300, read(context, selection, args, orderBy, limit, myUid));
				} catch (RuntimeException e) {
					Logger.error("LetterDao", "query: " + e.getMessage());
					post(handler, 310, null);
				}
			}
		});
	}

	/** 与 toUid 往来的、比 ctime 新的私信（ctime 为空时全部），旧的在前，在后台线程 */
	public static void queryNewLetters(final Context context, final String toUid, final String myUid, final Handler handler,
			final String ctime) {
		run(true, new Runnable() {
			@Override
			public void run() {
				try {
					post(handler, 320, read(context, "(msg_infotype=? or msg_infotype=?) and ((msg_fromuid=? and msg_touid=?) or"
							+ " (msg_fromuid=? and msg_touid=?)) and msg_ctime>?", new String[] { "1001", "1002", myUid, toUid, toUid,
							myUid, ctime == null ? "" : ctime }, "msg_ctime asc", null, myUid));
				} catch (RuntimeException e) {
					Logger.error("LetterDao", "new letters: " + e.getMessage());
					post(handler, 330, null);
				}
			}
		});
	}
}
