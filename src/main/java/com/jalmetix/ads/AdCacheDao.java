package com.jalmetix.ads;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalmetix.common.component.JZADProgressBar;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdCacheDao {

	private AdDatabaseHelper dbHelper;

	public List loadCachedAds() {
		AdItem item = new AdItem();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List adItems = new ArrayList();
		try {
			db = dbHelper.getReadableDatabase();
			// Columns are read by position, so this select list and the setter order below must
			// stay in step. Rows come newest first by createtime.
			cursor = db
					.rawQuery(
							"select reqid,adid,appicon,appname,applink,appsize,appstar,admodtime,apppackagename,appversion,appcode,content,imageurl,appdevelop,appshare,appdownloadnum,itemtype,createtime from jzad_30_cache_store order by createtime desc ",
							new String[] {});

			while (cursor.moveToNext()) {
				// The index restarts at 0 for each row. The last two selected columns, itemtype
				// and createtime, are never read into the item.
				int index = 0;
				item = new AdItem();
				item.setReqid(cursor.getString(index++));
				item.setAdid(cursor.getString(index++));
				item.setAppicon(cursor.getString(index++));
				item.setAppname(cursor.getString(index++));
				item.setApplink(cursor.getString(index++));
				item.setAppsize(cursor.getString(index++));
				item.setAppstar(cursor.getString(index++));
				item.setAdmodtime(cursor.getString(index++));
				item.setApppackagename(cursor.getString(index++));
				item.setAppversion(cursor.getString(index++));
				// appcode is the eleventh column (index 10) and the only one read as a long.
				item.setAppcode(cursor.getLong(index++));
				item.setContent(cursor.getString(index++));
				item.setImageurl(cursor.getString(index++));
				item.setAppdevelop(cursor.getString(index++));
				item.setAppshare(cursor.getString(index++));
				item.setAppdownloadnum(cursor.getString(index++));
				adItems.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The nested finally closes the database even if closing the cursor throws.
			try {
				if (cursor != null) {
					cursor.close();
				}
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		// On any error the rows read so far are returned, so the result may be partial or empty
		// but is never null.
		return adItems;
	}

	public void saveMenuItems(AdResponse response, String menuid) {
		List bannerAds = response.getRecomBannerItems();
		List applistAds = response.getRecomAppItems();
		List listItems = response.getListItems();
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// Deleting and reinserting in one transaction replaces the menu's cache all at once.
			// If any insert throws, the transaction is never marked successful, so the delete is
			// rolled back too and the old rows remain.
			db.beginTransaction();
			/** 先删除该菜单的缓存记录 */
			db.execSQL("delete from jzad_30_cache_item where menuid=?",
					new Object[] { menuid });
			// The three lists use the same insert and differ only in itemtype: banner, recommended
			// app or list. A null or empty list inserts nothing, but the menu's old rows are still
			// deleted.
			if (bannerAds != null && bannerAds.size() > 0) {
				Iterator it = bannerAds.iterator();
				while (it.hasNext()) {
					AdItem item = (AdItem) it.next();
					db.execSQL(
							"insert into jzad_30_cache_item(reqid,adid,appicon,appname,slogan,applink,appsize,appstar,admodtime,apppackagename,appversion,appcode,menuid,itemtype,adclicktype,appdownloadnum,createtime,score) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { item.getReqid(), item.getAdid(),
									item.getAppicon(), item.getAppname(),
									item.getSlogan(), item.getApplink(),
									item.getAppsize(), item.getAppstar(),
									item.getAdmodtime(),
									item.getApppackagename(),
									item.getAppversion(), item.getAppcode(),
									menuid,
									AppConfig.getInstance().recomBannerType,
									item.getAdclicktype(),
									item.getAppdownloadnum(),
									DateUtils.currentDateTime(),
									item.getScore() });
				}
			}
			if (applistAds != null && applistAds.size() > 0) {
				Iterator it = applistAds.iterator();
				while (it.hasNext()) {
					AdItem item = (AdItem) it.next();
					db.execSQL(
							"insert into jzad_30_cache_item(reqid,adid,appicon,appname,slogan,applink,appsize,appstar,admodtime,apppackagename,appversion,appcode,menuid,itemtype,adclicktype,appdownloadnum,createtime,score) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { item.getReqid(), item.getAdid(),
									item.getAppicon(), item.getAppname(),
									item.getSlogan(), item.getApplink(),
									item.getAppsize(), item.getAppstar(),
									item.getAdmodtime(),
									item.getApppackagename(),
									item.getAppversion(), item.getAppcode(),
									menuid,
									AppConfig.getInstance().recomAppType,
									item.getAdclicktype(),
									item.getAppdownloadnum(),
									DateUtils.currentDateTime(),
									item.getScore() });
				}
			}

			if (listItems != null && listItems.size() > 0) {
				Iterator it = listItems.iterator();
				while (it.hasNext()) {
					AdItem item = (AdItem) it.next();
					db.execSQL(
							"insert into jzad_30_cache_item(reqid,adid,appicon,appname,slogan,applink,appsize,appstar,admodtime,apppackagename,appversion,appcode,menuid,itemtype,adclicktype,appdownloadnum,createtime,score) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { item.getReqid(), item.getAdid(),
									item.getAppicon(), item.getAppname(),
									item.getSlogan(), item.getApplink(),
									item.getAppsize(), item.getAppstar(),
									item.getAdmodtime(),
									item.getApppackagename(),
									item.getAppversion(), item.getAppcode(),
									menuid,
									AppConfig.getInstance().listType,
									item.getAdclicktype(),
									item.getAppdownloadnum(),
									DateUtils.currentDateTime(),
									item.getScore() });
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (db != null) {
				db.close();
			}
		}
	}

	/*****
	 * 更改安装状态
	 * 
	 * @param appPackageName
	 * @param setupStatus
	 */
	public void markSetupFinished(String appPackageName, int setupStatus) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// Only the row with threadid 0 and position 0 can match, which is the row
			// insertDownloadTask writes. It must also have downloadsize equal to filesize. Rows
			// written by insertDownloadTasks, and unfinished downloads, are left unchanged.
			db.execSQL(
					"update jzad_30_filedown set setupstatus=? where apppackagename=? and downloadsize=filesize and threadid=0 and position=0 ",
					new Object[] { setupStatus, appPackageName });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (db != null) {
				db.close();
			}
		}
	}

	/*****
	 * 单线程断点下载 第一次下载存储信息
	 **/
	public synchronized void insertDownloadTask(String downPath, int threadNum,
			int offset, String downFileName, AdItem item,
			JZADProgressBar jzadBar) {
		// The click type is looked up before the database is opened for writing.
		String clickType = loadClickType(downPath);
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			String reqid = item.getReqid();
			String adid = item.getAdid();
			String appicon = item.getAppicon();
			String appname = item.getAppname();
			String slogan = item.getSlogan();
			String appstar = item.getAppstar();
			String appdownloadnum = item.getAppdownloadnum();
			String apppackagename = item.getApppackagename();
			// If the item has no package name, the one held by the progress bar is stored instead.
			if (!StringUtils.isPresent(apppackagename)) {
				apppackagename = jzadBar.getApppackagename();
			}
			String appversion = item.getAppversion();
			long appcode = item.getAppcode();
			String menuid = item.getMenuid();
			String admodtime = item.getAdmodtime();
			db.execSQL(
					"insert into jzad_30_filedown(downpath,threadid,position,downloadsize,filesize,filename,setupstatus,reqid,adid,appicon,appname,slogan,appstar,apppackagename,appversion,appcode,menuid,appdownloadnum,clicktype,admodtime,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { downPath, 0, 0, threadNum, offset,
							downFileName,
							AppConfig.getInstance().setupDefaultStatus,
							reqid, adid, appicon, appname, slogan, appstar,
							apppackagename, appversion, appcode, menuid,
							appdownloadnum, clickType, admodtime,
							DateUtils.currentDateTime() });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (db != null) {
				db.close();
			}
		}
	}

	/*****
	 * 多线程断点下载 第一次下载存储每个线程的信息
	 **/
	public void insertDownloadTasks(String downPath, int threadNum,
			int offset, String downFileName,
			ConcurrentHashMap downloadingThreads, AdItem item,
			JZADProgressBar jzadBar, String clickType) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			String reqid = item.getReqid();
			String adid = item.getAdid();
			String appicon = item.getAppicon();
			String appname = item.getAppname();
			String slogan = item.getSlogan();
			String appstar = item.getAppstar();
			String appdownloadnum = item.getAppdownloadnum();
			String apppackagename = item.getApppackagename();
			if (!StringUtils.isPresent(apppackagename)) {
				apppackagename = jzadBar.getApppackagename();
			}
			String appversion = item.getAppversion();
			long appcode = item.getAppcode();
			String menuid = item.getMenuid();
			String admodtime = item.getAdmodtime();
			// Each map entry becomes one row, with the key as threadid and the value as the
			// starting position. All rows share the same threadNum, offset and item fields. An
			// empty map commits nothing.
			Set set = downloadingThreads.entrySet();
			Iterator it = set.iterator();
			while (it.hasNext()) {
				Map.Entry key = (Map.Entry) it.next();
				db.execSQL(
						"insert into jzad_30_filedown(downpath,threadid,position,downloadsize,filesize,filename,setupstatus,reqid,adid,appicon,appname,slogan,appstar,apppackagename,appversion,appcode,menuid,appdownloadnum,clicktype,admodtime,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { downPath, key.getKey(), key.getValue(),
								threadNum, offset, downFileName,
								AppConfig.getInstance().setupDefaultStatus,
								reqid, adid, appicon, appname, slogan, appstar,
								apppackagename, appversion, appcode, menuid,
								appdownloadnum, clickType, admodtime,
								DateUtils.currentDateTime() });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (db != null) {
				db.close();
			}
		}
	}

	/*****
	 * 多线下载 更新线程下载的位置
	 * 
	 * @param downpath
	 *            下载路径
	 * @param downSize
	 *            已下载大小
	 * @param downloadingThreads
	 *            线程Id与最新下载位置
	 */
	public void updateDownloadPositions(String downpath, int downSize,
			ConcurrentHashMap downloadingThreads) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// Every thread's row gets the same downSize, and only its position differs. Threads
			// missing from the map keep their old values. An entry with no matching row updates
			// nothing and raises no error.
			Set set = downloadingThreads.entrySet();
			Iterator it = set.iterator();
			while (it.hasNext()) {
				Map.Entry key = (Map.Entry) it.next();
				db.execSQL(
						"update jzad_30_filedown set position=?,downloadsize=? where downpath=? and threadid=?",
						new Object[] { key.getValue(), downSize, downpath,
								key.getKey() });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (db != null) {
				db.close();
			}
		}
	}
}
