package com.jalmetix.v30;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class DataRepository {

	private AdDatabaseHelper dbHelper;
	
	/**
	 * Failures are printed and swallowed; callers cannot tell an error from a missing row.
	 */
	public List queryItemStats(String adid) {
		List stats = new ArrayList();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(
					"select appstar,appdownloadnum from jzad_30_cache_item where adid=? ",
					new String[] { adid });
			// Only the first matching row is read, so the list holds at most one entry and is
			// empty when the id is unknown or the query fails.
			if (cursor.moveToNext()) {
				int index = 0;
				AppInfo stat = new AppInfo();
				// Column reads follow the select list order, so reordering the query's columns
				// means reordering these setters.
				stat.setAppStar(cursor.getString(index++));
				stat.setAppDownloadNum(cursor.getString(index++));
				stats.add(stat);
			}
		} catch (Exception ex) {
			ex.printStackTrace();			
		} finally {
			try {
				if (null != cursor) {
					// Nested finally so the database is still closed if closing the cursor throws.
					cursor.close();
				}
			} finally {
				if (null != db) {
					db.close();
				}
			}
		}
		return stats;
	}

	public List queryStoreStats(String adid) {
		List stats = new ArrayList();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(
					"select appstar,appdownloadnum from jzad_30_cache_store where adid=? ",
					new String[] { adid });
			if (cursor.moveToNext()) {
				int index = 0;
				AppInfo stat = new AppInfo();
				stat.setAppStar(cursor.getString(index++));
				stat.setAppDownloadNum(cursor.getString(index++));
				stats.add(stat);
			}
		} catch (Exception ex) {
			ex.printStackTrace();			
		} finally {
			try {
				if (null != cursor) {
					cursor.close();
				}
			} finally {
				if (null != db) {
					db.close();
				}
			}
		}
		return stats;
	}

	public List queryComments(String adid) {
		List comments = new ArrayList();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db
					.rawQuery(
							"select name,time,star,content,averstar,datasize,adid from jzad_30_cache_comment where adid=? order by time desc",
							new String[] { adid });
			// Rows arrive newest first because of the order by time desc.
			while (cursor.moveToNext()) {
				int index = 0;
				AppInfo comment = new AppInfo();
				comment.setName(cursor.getString(index++));
				comment.setTime(cursor.getString(index++));
				comment.setStar(cursor.getString(index++));
				// A row whose content fails to decode ends the loop, so callers get the comments
				// read before it rather than an empty list.
				comment.setContent(URLDecoder.decode(cursor.getString(index++), AppContext.getInstance().ENCODE_UTF8));
				comment.setAverageStar(cursor.getString(index++));
				comment.setDataSize(cursor.getString(index++));
				comment.setAdId(cursor.getString(index++));
				comments.add(comment);
			}
		} catch (Exception ex) {
			ex.printStackTrace();			
		} finally {
			try {
				if (null != cursor) {
					cursor.close();
				}
			} finally {
				if (null != db) {
					db.close();
				}
			}
		}
		return comments;
	}

	public List queryDfKeys(String itemtype) {
		List keys = new ArrayList();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db
					.rawQuery(
							"select keyid,key,appicon,slogan from jzad_30_cache_dfkeys where itemtype=? order by createtime asc ",
							new String[] { itemtype });
			// Keys come back oldest first, in creation order.
			while (cursor.moveToNext()) {
				int index = 0;
				AppInfo info = new AppInfo();
				info.setKeyId(cursor.getString(index++));
				info.setKey(cursor.getString(index++));
				info.setAppIcon(cursor.getString(index++));
				info.setSlogan(cursor.getString(index++));
				keys.add(info);
			}
		} catch (Exception ex) {
			ex.printStackTrace();			
		} finally {
			try {
				if (null != cursor) {
					cursor.close();
				}
			} finally {
				if (null != db) {
					db.close();
				}
			}
		}
		return keys;
	}

	/**
	 * Removes every row for the path, whatever its threadid.
	 */
	public void deleteDownloadsByPath(String path) {
		SQLiteDatabase db = null;
		try {
			// Each method opens and closes its own database handle, so none keeps a connection
			// between calls.
			db = dbHelper.getWritableDatabase();
			db.execSQL("delete from jzad_30_filedown where downpath=? ",
					new Object[] { path });
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}

	/**
	 * Rows with threadid of zero or less are kept, so only the per-thread entries for this path
	 * go.
	 */
	public void deletePartialDownloads(String path) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.execSQL(
					"delete from jzad_30_filedown where downpath=? and threadid>0 ",
					new Object[] { path });
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}

	public void deleteStoreCache(String adid) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.execSQL("delete from jzad_30_cache_store where adid=?",
					new Object[] { adid });
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}

	public void deletePushCache(String adid) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.execSQL("delete from jzad_30_cache_push where adid=? ",
					new Object[] { adid });
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}

	// Removes cached rows created before the given time from every cache table
	public void deleteExpiredCache(String time) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// The cutoff is bound as given and compared with createtime, so it must use the same
			// format as the stored values.
			db.execSQL("delete from jzad_30_cache_menu where createtime < ?",
					new Object[] { time });
			db.execSQL("delete from jzad_30_cache_item where createtime < ?",
					new Object[] { time });
			db.execSQL("delete from jzad_30_cache_detail where createtime < ?",
					new Object[] { time });
			db.execSQL(
					"delete from jzad_30_cache_comment where createtime < ?",
					new Object[] { time });
			db.execSQL(
					"delete from jzad_30_cache_dfkeys where createtime < ?",
					new Object[] { time });
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (null != db) {
				db.close();
			}
		}
	}
}
