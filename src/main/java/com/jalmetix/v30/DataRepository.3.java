package com.jalmetix.v30;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.HashMap;
import java.util.List;

public class DataRepository {
	private AdDatabaseHelper dbHelper;

	/**
	 * Returns the stored fields of one download record for a package, keyed by column name.
	 */
	public HashMap queryDownloadByPackage(String packagename) {
		HashMap map = new HashMap();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			// Only the row with threadid 0 and position 0 is read for a package. If several match,
			// the first one the cursor returns is used.
			cursor = db.rawQuery("select reqid,adid,apppackagename,appversion,appcode,menuid,indexno,clicktype from jzad_30_filedown where apppackagename=? and threadid=0 and position=0 ", new String[] { packagename });
			// If no row matches, or the query throws, the map comes back empty rather than null.
			if (cursor.moveToNext()) {
				map.put("reqid", cursor.getString(0));
				map.put("adid", cursor.getString(1));
				map.put("apppackagename", cursor.getString(2));
				map.put("appversion", cursor.getString(3));
				map.put("appcode", cursor.getString(4));
				map.put("menuid", cursor.getString(5));
				map.put("indexno", cursor.getString(6));
				map.put("clicktype", cursor.getString(7));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return map;
	}

	public void savePushCache(List appInfos) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// All inserts share one transaction. An exception on any row skips
			// setTransactionSuccessful, so none of the rows from this call are kept.
			db.beginTransaction();
			// A null or empty list still commits an empty transaction.
			if (appInfos != null && appInfos.size() > 0) {
				for (AppInfo appInfo : (List<AppInfo>) appInfos) {
					// Appcode is boxed to Long and the flag fields to Integer, so they bind as
					// numeric values. Createtime is taken at insert time, not from the AppInfo.
					db.execSQL("insert into jzad_30_cache_push(reqid,adid,appicon,appname,slogan,applink,appsize,admodtime,apppackagename,appversion,appcode,menuid,bigicon,biglink,content,appdevelop,imageurl,adclicktype,appicontype,clearflag,clickflag,voiceflag,gaping,setupstatus,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { appInfo.getReqId(), appInfo.getAdId(), appInfo.getAppIcon(), appInfo.getAppName(), appInfo.getSlogan(), appInfo.getAppLink(), appInfo.getAppSize(), appInfo.getAdModTime(), appInfo.getAppPackageName(), appInfo.getAppVersion(), Long.valueOf(appInfo.getAppCode()), appInfo.getMenuId(), appInfo.getBigIcon(), appInfo.getBigLink(), appInfo.getContent(), appInfo.getAppDevelop(), appInfo.getImageUrl(), appInfo.getAdClickType(), appInfo.getAppIconType(), Integer.valueOf(appInfo.getClearFlag()), Integer.valueOf(appInfo.getClickFlag()), Integer.valueOf(appInfo.getVoiceFlag()),Long.valueOf(appInfo.getGaping()), Integer.valueOf(appInfo.getSetupStatus()), DateUtil.currentDateTime() });
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (db != null)
				db.close();
		}
	}

	public void saveKeyCache(List appInfos, String keyItemType) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			if (appInfos != null && appInfos.size() > 0) {
				for (AppInfo appInfo : (List<AppInfo>) appInfos) {
					// Every row in one call gets the same keyItemType. Each createtime is taken
					// when that row is inserted.
					db.execSQL("insert into jzad_30_cache_dfkeys(key,appicon,slogan,itemtype,createtime) values(?,?,?,?,?)", new Object[] { appInfo.getKey(), appInfo.getAppIcon(), appInfo.getSlogan(), keyItemType, DateUtil.currentDateTime() });
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (db != null)
				db.close();
		}
	}

	public void saveItemCache(List appInfos, String menuId, String itemType) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			if (appInfos != null && appInfos.size() > 0) {
				for (AppInfo appInfo : (List<AppInfo>) appInfos) {
					// Menuid and itemtype come from the arguments rather than from each AppInfo,
					// so the whole batch shares them.
					db.execSQL("insert into jzad_30_cache_item(reqid,adid,appicon,appname,slogan,applink,appsize,appstar,admodtime,apppackagename,appversion,appcode,menuid,itemtype,adclicktype,appdownloadnum,createtime,score) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { appInfo.getReqId(), appInfo.getAdId(), appInfo.getAppIcon(), appInfo.getAppName(), appInfo.getSlogan(), appInfo.getAppLink(), appInfo.getAppSize(), appInfo.getAppStar(), appInfo.getAdModTime(), appInfo.getAppPackageName(), appInfo.getAppVersion(), Long.valueOf(appInfo.getAppCode()), menuId, itemType, appInfo.getAdClickType(), appInfo.getAppDownloadNum(), DateUtil.currentDateTime(), appInfo.getScore() });
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (db != null)
				db.close();
		}
	}

	/**
	 * Returns every download row as an AppInfo, keyed by download path, with a status code derived
	 * from threadid and setupstatus.
	 */
	public HashMap queryAllDownloads() {
		HashMap hashMap = new HashMap();
		SQLiteDatabase db = null;
		AppInfo appInfo = new AppInfo();
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			// Columns are read by position, so the order in this select list must match the getter
			// indices below: 0 is threadid, 1 is downpath, 3 is filesize, 5 is setupstatus, and
			// the rest follow in sequence.
			cursor = db.rawQuery("select threadid,downpath,downloadsize,filesize,filename,setupstatus,reqid,adid,appicon,appname,slogan,appstar,apppackagename,appversion,appcode,menuid,appdownloadnum,admodtime from jzad_30_filedown", new String[0]);
			while (cursor.moveToNext()) {

				AppInfo appInfo3 = new AppInfo();
				// the status code depends on the thread id and the setup status
				if (cursor.getInt(0) == 0) {
					if (cursor.getInt(5) == 1 || cursor.getInt(5) == 4) {
						appInfo3.setDownloadStatus("10");
					} else {
						appInfo3.setDownloadStatus("11");
					}
					// The counter starts at 1 because column 0 (threadid) is only used for the
					// status choice. Each n++ advances one column, so downpath lands on 1 and
					// admodtime on 17.
					int n = 1;
					appInfo3.setDownPath(cursor.getString(n++));
					appInfo3.setDownloadSize(cursor.getInt(n++));
					appInfo3.setFileSize(cursor.getInt(n++));
					// This reads column 3, the same filesize column read as an int just above, now
					// taken as a string. It is read by fixed index, so it does not move n.
					appInfo3.setFileSizeText(cursor.getString(3));
					appInfo3.setFileName(cursor.getString(n++));
					appInfo3.setSetupStatus(cursor.getInt(n++));
					appInfo3.setReqId(cursor.getString(n++));
					appInfo3.setAdId(cursor.getString(n++));
					appInfo3.setAppIcon(cursor.getString(n++));
					appInfo3.setAppName(cursor.getString(n++));
					appInfo3.setSlogan(cursor.getString(n++));
					appInfo3.setAppStar(cursor.getString(n++));
					appInfo3.setAppPackageName(cursor.getString(n++));
					appInfo3.setAppVersion(cursor.getString(n++));
					appInfo3.setAppCode(cursor.getLong(n++));
					appInfo3.setMenuId(cursor.getString(n++));
					appInfo3.setAppDownloadNum(cursor.getString(n++));
					appInfo3.setAdModTime(cursor.getString(n++));
					// Results are keyed by downpath. When several rows share a path, only the
					// first row the cursor returns is kept.
					if (!hashMap.containsKey(cursor.getString(1))) {
						hashMap.put(cursor.getString(1), appInfo3);
					}
				} else {
					appInfo3.setDownloadStatus("00");
					int n = 1;
					appInfo3.setDownPath(cursor.getString(n++));
					appInfo3.setDownloadSize(cursor.getInt(n++));
					appInfo3.setFileSize(cursor.getInt(n++));
					appInfo3.setFileSizeText(cursor.getString(3));
					appInfo3.setFileName(cursor.getString(n++));
					appInfo3.setSetupStatus(cursor.getInt(n++));
					appInfo3.setReqId(cursor.getString(n++));
					appInfo3.setAdId(cursor.getString(n++));
					appInfo3.setAppIcon(cursor.getString(n++));
					appInfo3.setAppName(cursor.getString(n++));
					appInfo3.setSlogan(cursor.getString(n++));
					appInfo3.setAppStar(cursor.getString(n++));
					appInfo3.setAppPackageName(cursor.getString(n++));
					appInfo3.setAppVersion(cursor.getString(n++));
					appInfo3.setAppCode(cursor.getLong(n++));
					appInfo3.setMenuId(cursor.getString(n++));
					appInfo3.setAppDownloadNum(cursor.getString(n++));
					appInfo3.setAdModTime(cursor.getString(n++));
					// Same rule as the threadid 0 branch: the first row for a downpath wins,
					// whichever branch produced it.
					if (!hashMap.containsKey(cursor.getString(1))) {
						hashMap.put(cursor.getString(1), appInfo3);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return hashMap;
	}

	/**
	 * Runs the same query and returns the same map as queryDownloadByPackage.
	 */
	public HashMap queryDownloadInfo(String packagename) {
		HashMap map = new HashMap();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("select reqid,adid,apppackagename,appversion,appcode,menuid,indexno,clicktype from jzad_30_filedown where apppackagename=? and threadid=0 and position=0 ", new String[] { packagename });
			if (cursor.moveToNext()) {
				map.put("reqid", cursor.getString(0));
				map.put("adid", cursor.getString(1));
				map.put("apppackagename", cursor.getString(2));
				map.put("appversion", cursor.getString(3));
				// Appcode is read as a string here, even though the save methods bind it as a
				// Long.
				map.put("appcode", cursor.getString(4));
				map.put("menuid", cursor.getString(5));
				map.put("indexno", cursor.getString(6));
				map.put("clicktype", cursor.getString(7));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return map;
	}

	public void saveRecommendCache(AppInfo appInfo) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// A single insert, wrapped in a transaction so it uses the same commit and rollback
			// pattern as the list saves.
			db.execSQL("insert into jzad_30_cache_recomment(adid,star,content,createtime) values(?,?,?,?)", new Object[] { appInfo.getAdId(), appInfo.getAppStar(), appInfo.getContent(), DateUtil.currentDateTime() });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (db != null)
				db.close();
		}
	}

	public void saveStoreCache(List appInfos) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			if (appInfos != null && appInfos.size() > 0) {
				for (AppInfo appInfo : (List<AppInfo>) appInfos) {
					// Parentid and itemtype are always stored as "0". Unlike the other caches,
					// createtime comes from the AppInfo instead of the current time.
					db.execSQL("insert into jzad_30_cache_store(reqid,adid,appicon,appname,applink,appsize,appstar,admodtime,apppackagename,appversion,appcode,parentid,createtime,content,imageurl,appdevelop,appshare,appdownloadnum,itemtype) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { appInfo.getReqId(), appInfo.getAdId(), appInfo.getAppIcon(), appInfo.getAppName(), appInfo.getAppLink(), appInfo.getAppSize(), appInfo.getAppStar(), appInfo.getAdModTime(), appInfo.getAppPackageName(), appInfo.getAppVersion(), Long.valueOf(appInfo.getAppCode()), "0", appInfo.getCreateTime(), appInfo.getContent(), appInfo.getImageUrl(), appInfo.getAppDevelop(), appInfo.getAppShare(), appInfo.getAppDownloadNum(), "0" });
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (db != null)
				db.close();
		}
	}
}
