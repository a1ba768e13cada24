package com.zalrara.base.db.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * 数据提供者（authority 为 AppConfig.AUTHORITY），存于 kc_provider.db：content://authority/表名，
 * 表 rich_message（KcRichMessage）、rich_message_content（KcRichMsgContent）和 more_app（KcMakeMoneyApp）。
 */
public class KcContentProvider extends ContentProvider {
	private static final List<String> TABLES = Arrays.asList(KcRichMessage.TABLE_NAME, KcRichMsgContent.TABLE_NAME, KcMakeMoneyApp.TABLE_NAME_MORE);
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "kc_provider.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table rich_message (_id integer primary key autoincrement, msg_id integer, msg_type text,"
						+ " msg_type_name text, msg_style integer, effect_time text, top_flag integer, create_time text)");
				db.execSQL("create table rich_message_content (_id integer primary key autoincrement, msg_id integer, msg_title text,"
						+ " summary text, img_url text, jump_type text, jump_btn_title text, jump_url text, img_index integer)");
				db.execSQL("create table more_app (_id integer primary key autoincrement, moreapptarget text, moreappname text,"
						+ " moreappdownurl text, moreappicon text, moreapppkgversion text, moreapptips text, moreappdes text, moreapptype text,"
						+ " moreappisshowimg text, moreappshowimgtype text, moreappshowdescription text)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static String table(Uri uri) {
		String table = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
		if (!TABLES.contains(table)) {
			throw new IllegalArgumentException("unknown table: " + uri);
		}
		return table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/" + table(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(table(uri), null, values);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}
}
