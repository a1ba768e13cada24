package com.gl.la;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 猎爱的本地库 la.db：私信（LetterDao）、消息列表（PrivateMsgDao）、富媒体广播（BroadcastMsgDao）、对我心动（HeartCache）。
 * 各表只把查询要用的列单独存，整个对象序列化存在一列里。
 */
class LaDatabase extends SQLiteOpenHelper {
	/** 分页读取时一页的条数 */
	static final int PAGE_SIZE = 12;
	private static LaDatabase instance;
	private final Context app;

	private LaDatabase(Context app) {
		super(app, "la.db", null, 1);
		this.app = app;
	}

	/** 应用的库（换了 Application 时重新打开） */
	static synchronized SQLiteDatabase get(Context context) {
		if (instance == null || instance.app != context.getApplicationContext()) {
			instance = new LaDatabase(context.getApplicationContext());
		}
		return instance.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE la_letters (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_serverid INTEGER, msg_infotype TEXT,"
				+ " msg_fromuid TEXT, msg_touid TEXT, msg_ctime TEXT, msg_sendstate INTEGER, msg_letter BLOB)");
		db.execSQL("CREATE TABLE la_private_msgs (conversation TEXT PRIMARY KEY, ctime TEXT, bean BLOB)");
		db.execSQL("CREATE TABLE la_broadcasts (msgid INTEGER PRIMARY KEY, entry BLOB)");
		db.execSQL("CREATE TABLE la_hearts (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER UNIQUE, user BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	static byte[] toBytes(Serializable object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static Object fromBytes(byte[] data) {
		try {
			return new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
