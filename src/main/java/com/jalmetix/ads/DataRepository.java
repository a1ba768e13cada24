package com.jalmetix.ads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalmetix.common.component.JZADProgressBar;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Data access layer over the SQLite cache: stores ad details, comments,
 * menus, df keys, items and store entries, and reads download records.
 *
 * 广告缓存数据的读写
 *
 * 数据仓库，管理数据库操作。
 *
 * <h3>包含的表操作</h3>
 * <ul>
 *     <li>{@code jzad_30_cache_push} - 推送任务缓存</li>
 *     <li>{@code jzad_30_cache_item} - 推荐列表缓存</li>
 *     <li>{@code jzad_30_cache_menu} - 菜单缓存</li>
 *     <li>{@code jzad_30_cache_recomment} - 推荐页面缓存</li>
 *     <li>{@code jzad_30_cache_store} - 全量应用数据缓存</li>
 *     <li>{@code jzad_30_send_click_log} - 点击日志</li>
 *     <li>{@code jzad_30_send_useroper_log} - 用户操作日志</li>
 *     <li>{@code jzad_30_send_show_log} - 展示日志</li>
 *     <li>{@code jzad_30_send_share_log} - 分享日志</li>
 * </ul>
 */
public class DataRepository
{
  /** application -> its one helper, so one connection, for every DataRepository */
  private static final Map helpers = new HashMap();
  private AdDatabaseHelper dbHelper;

  public DataRepository(Context context)
  {
    synchronized (helpers) {
      dbHelper = (AdDatabaseHelper) helpers.get(context.getApplicationContext());
      if (dbHelper == null) {
        dbHelper = new AdDatabaseHelper(context.getApplicationContext());
        helpers.put(context.getApplicationContext(), dbHelper);
      }
    }
  }

  /**
   * Builds one ad's cached page from a detail row, two related lists and its comments. Any
   * exception is printed and swallowed, so the caller gets whatever was filled before the failure.
   * A field whose step never ran stays at its AdResponse default.
   */
  public AdResponse loadAdCache(AppInfo paramAppInfo)
  {
    Cursor localCursor1 = null;
    Cursor localCursor2 = null;
    Cursor localCursor3 = null;
    Cursor localCursor4 = null;
    SQLiteDatabase localSQLiteDatabase = null;
    AdResponse localAdPageData = new AdResponse();
    int i = 0;

    try
    {
      // The database is opened per call and closed in the finally block, so callers never hold it
      // open between loads.
      localSQLiteDatabase = dbHelper.getReadableDatabase();
      String[] arrayOfString1 = new String[3];
      AdConfig.getInstance();
      // A top-level detail row is stored with parentid "0" and itemtype "0". Related rows instead
      // carry this ad's id as their parentid.
      arrayOfString1[0] = "0";
      arrayOfString1[1] = paramAppInfo.getAdId();
      AdConfig.getInstance();
      arrayOfString1[2] = "0";
      localCursor1 = localSQLiteDatabase.rawQuery("select reqid,adid,appicon,appname,applink,appsize,appstar,admodtime,apppackagename,appversion,appcode,content,imageurl,appdevelop,appshare,appdownloadnum from jzad_30_cache_detail where parentid=? and adid=? and itemtype=? ", arrayOfString1);
      // Only the first matching row is used. If none matches, no detail is set.
      if (localCursor1.moveToNext())
      {
        AppInfo localAppInfo1 = new AppInfo();
        // The source tag is not stored in the table, so it is carried over from the requested ad.
        // Recommend, concern and comment items do not receive it.
        localAppInfo1.setSourceTag(paramAppInfo.getSourceTag());
        localAppInfo1.setReqId(localCursor1.getString(0));
        localAppInfo1.setAdId(localCursor1.getString(1));
        localAppInfo1.setAppIcon(localCursor1.getString(2));
        localAppInfo1.setAppName(localCursor1.getString(3));
        localAppInfo1.setAppLink(localCursor1.getString(4));
        localAppInfo1.setAppSize(localCursor1.getString(5));
        localAppInfo1.setAppStar(localCursor1.getString(6));
        localAppInfo1.setAdModTime(localCursor1.getString(7));
        localAppInfo1.setAppPackageName(localCursor1.getString(8));
        localAppInfo1.setAppVersion(localCursor1.getString(9));
        // appcode is read as a long. The other columns are read as strings, even numeric-looking
        // ones like size and star.
        localAppInfo1.setAppCode(localCursor1.getLong(10));
        localAppInfo1.setContent(localCursor1.getString(11));
        localAppInfo1.setImageUrl(localCursor1.getString(12));
        localAppInfo1.setAppDevelop(localCursor1.getString(13));
        localAppInfo1.setAppShare(localCursor1.getString(14));
        localAppInfo1.setAppDownloadNum(localCursor1.getString(15));
        localAdPageData.setDetail(localAppInfo1);
      }
      String[] arrayOfString2 = new String[2];
      arrayOfString2[0] = paramAppInfo.getAdId();
      AdConfig.getInstance();
      arrayOfString2[1] = "recom";
      // Rows with itemtype "recom" whose parentid equals this ad's id make up the recommend list.
      // No ordering is requested, so list order is whatever SQLite returns.
      localCursor2 = localSQLiteDatabase.rawQuery("select reqid,adid,appicon,appname,applink,appsize,appstar,admodtime,apppackagename,appversion,appcode,content,imageurl,appdevelop,appshare,appdownloadnum from jzad_30_cache_detail where parentid=? and itemtype=? ", arrayOfString2);
      ArrayList localArrayList1 = new ArrayList();
      while (localCursor2.moveToNext())
      {
        AppInfo localAppInfo4 = new AppInfo();
        localAppInfo4.setReqId(localCursor2.getString(0));
        localAppInfo4.setAdId(localCursor2.getString(1));
        localAppInfo4.setAppIcon(localCursor2.getString(2));
        localAppInfo4.setAppName(localCursor2.getString(3));
        localAppInfo4.setAppLink(localCursor2.getString(4));
        localAppInfo4.setAppSize(localCursor2.getString(5));
        localAppInfo4.setAppStar(localCursor2.getString(6));
        localAppInfo4.setAdModTime(localCursor2.getString(7));
        localAppInfo4.setAppPackageName(localCursor2.getString(8));
        localAppInfo4.setAppVersion(localCursor2.getString(9));
        localAppInfo4.setAppCode(localCursor2.getLong(10));
        localAppInfo4.setContent(localCursor2.getString(11));
        localAppInfo4.setImageUrl(localCursor2.getString(12));
        localAppInfo4.setAppDevelop(localCursor2.getString(13));
        localAppInfo4.setAppShare(localCursor2.getString(14));
        localAppInfo4.setAppDownloadNum(localCursor2.getString(15));
        localArrayList1.add(localAppInfo4);
      }
      // The list is set only after the loop finishes. An exception while reading rows leaves the
      // recommend list unset rather than partly filled.
      localAdPageData.setRecommendList(localArrayList1);
      String[] arrayOfString3 = new String[2];
      arrayOfString3[0] = paramAppInfo.getAdId();
      AdConfig.getInstance();
      arrayOfString3[1] = "concern";
      // Same query shape as the recommend list, selecting itemtype "concern" instead.
      localCursor3 = localSQLiteDatabase.rawQuery("select reqid,adid,appicon,appname,applink,appsize,appstar,admodtime,apppackagename,appversion,appcode,content,imageurl,appdevelop,appshare,appdownloadnum from jzad_30_cache_detail where parentid=? and itemtype=? ", arrayOfString3);
      ArrayList localArrayList2 = new ArrayList();
      while (localCursor3.moveToNext())
      {
        AppInfo localAppInfo3 = new AppInfo();
        localAppInfo3.setReqId(localCursor3.getString(0));
        localAppInfo3.setAdId(localCursor3.getString(1));
        localAppInfo3.setAppIcon(localCursor3.getString(2));
        localAppInfo3.setAppName(localCursor3.getString(3));
        localAppInfo3.setAppLink(localCursor3.getString(4));
        localAppInfo3.setAppSize(localCursor3.getString(5));
        localAppInfo3.setAppStar(localCursor3.getString(6));
        localAppInfo3.setAdModTime(localCursor3.getString(7));
        localAppInfo3.setAppPackageName(localCursor3.getString(8));
        localAppInfo3.setAppVersion(localCursor3.getString(9));
        localAppInfo3.setAppCode(localCursor3.getLong(10));
        localAppInfo3.setContent(localCursor3.getString(11));
        localAppInfo3.setImageUrl(localCursor3.getString(12));
        localAppInfo3.setAppDevelop(localCursor3.getString(13));
        localAppInfo3.setAppShare(localCursor3.getString(14));
        localAppInfo3.setAppDownloadNum(localCursor3.getString(15));
        localArrayList2.add(localAppInfo3);
      }
      localAdPageData.setConcernList(localArrayList2);
      String[] arrayOfString4 = new String[1];
      arrayOfString4[0] = paramAppInfo.getAdId();
      // Newest first, which is why taking the first rows keeps the most recent comments.
      localCursor4 = localSQLiteDatabase.rawQuery("select name,time,star,content,averstar,datasize,adid from jzad_30_cache_comment where adid=? order by time desc", arrayOfString4);
      ArrayList localArrayList3 = new ArrayList();
      while (localCursor4.moveToNext())
      {
        AppInfo localAppInfo2 = new AppInfo();
        localAppInfo2.setCommentName(localCursor4.getString(0));
        localAppInfo2.setCommentTime(localCursor4.getString(1));
        localAppInfo2.setCommentStar(localCursor4.getString(2));
        // Comment text is stored URL-encoded and decoded with the app-wide charset. A bad encoding
        // or charset throws, and then the comment list and everything after it are left unset.
        localAppInfo2.setCommentContent(URLDecoder.decode(localCursor4.getString(3), AppContext.getInstance().charset));
        localAppInfo2.setAverageStar(localCursor4.getString(4));
        localAppInfo2.setDataSize(localCursor4.getString(5));
        localAppInfo2.setAdId(localCursor4.getString(6));
        // only the five newest comments are kept
        if (i < 5)
        {
          localArrayList3.add(localAppInfo2);
        }
        // The counter advances for every row, kept or not. All comment rows are still read, but
        // anything past the fifth is dropped.
        i++;
      }
      localAdPageData.setCommentList(localArrayList3);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      // every resource is closed even when an earlier close throws
      try
      {
        if (localCursor1 != null)
        {
          localCursor1.close();
        }
      }
      finally
      {
        try
        {
          if (localCursor2 != null)
          {
            localCursor2.close();
          }
        }
        finally
        {
          try
          {
            if (localCursor3 != null)
            {
              localCursor3.close();
            }
          }
          finally
          {
            try
            {
              if (localCursor4 != null)
              {
                localCursor4.close();
              }
            }
            finally
            {
              if (localSQLiteDatabase != null)
              {
                localSQLiteDatabase.close();
              }
            }
          }
        }
      }
    }

    return localAdPageData;
  }

  /**
   * Looks up saved download positions for one download path, keyed by thread id.
   */
  public HashMap loadDownloadPositions(String paramString)
  {
    HashMap localHashMap = new HashMap();
    Cursor localCursor = null;
    SQLiteDatabase localSQLiteDatabase = null;

    try
    {
      localSQLiteDatabase = dbHelper.getReadableDatabase();
      // The query only matches rows whose threadid and position are both 0. The result is
      // therefore either empty or the single entry 0 -> 0, because repeated rows overwrite the
      // same key.
      localCursor = localSQLiteDatabase.rawQuery("select threadid,position from jzad_30_filedown where downpath=? and threadid=0 and position=0 ", new String[] {
          paramString });
      while (localCursor.moveToNext())
      {
        localHashMap.put(Integer.valueOf(localCursor.getInt(0)), Integer.valueOf(localCursor.getInt(1)));
      }
    }
    catch (Exception localException)
    {
      // Errors are printed and swallowed. An empty or partly filled map comes back the same way as
      // a path with no rows.
      localException.printStackTrace();
    }
    finally
    {
      // Nested finally blocks close the database even if closing the cursor throws.
      try
      {
        if (localCursor != null)
        {
          localCursor.close();
        }
      }
      finally
      {
        if (localSQLiteDatabase != null)
        {
          localSQLiteDatabase.close();
        }
      }
    }

    return localHashMap;
  }

    /**
     * 保存广告页面数据
     */
    public void saveAdDetail(String adId, AdResponse pageData) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            // Each ad has one main row, marked by parentid "0". Its recommended and concerned
            // entries are kept as child rows whose parentid is this adId. The main row, the child
            // rows and the comments are deleted first so that saving replaces the cached page
            // instead of appending to it.
            db.execSQL("delete from jzad_30_cache_detail where adid=? and parentid=? ", new Object[]{adId, "0"});
            List recomList;
            List concernList;
            db.execSQL("delete from jzad_30_cache_detail where parentid=? ", new Object[]{adId});
            db.execSQL("delete from jzad_30_cache_comment where adid=? ", new Object[]{adId});

            /**
             * 保存广告信息
             */
            AppInfo appInfo = pageData.getDetail();
            // The main row takes the adId argument, not appInfo.getAdId(), so it stays under the
            // key that was just deleted.
            db.execSQL("insert into jzad_30_cache_detail(reqid,adid,appicon,appname,applink,appsize,appstar,admodtime,apppackagename,appversion,appcode,parentid,createtime,content,imageurl,appdevelop,appshare,appdownloadnum,itemtype) values" +
                            "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{appInfo.getReqId(), adId, appInfo.getAppIcon(), appInfo.getAppName(), appInfo.getAppLink(),
                            appInfo.getAppSize(), appInfo.getAppStar(), appInfo.getAdModTime(), appInfo.getAppPackageName(), appInfo.getAppVersion(),
                            appInfo.getAppCode(), "0", DateUtils.currentDateTime(), appInfo.getContent(),
                            appInfo.getImageUrl(), appInfo.getAppDevelop(), appInfo.getAppShare(), appInfo.getAppDownloadNum(), "0"});
            /**
             * 保存相关广告
             */
            recomList = pageData.getRecomList();
            if (recomList != null && recomList.size() > 0) {
                Iterator iterator = recomList.iterator();
                while (iterator.hasNext()) {
                    appInfo = (AppInfo) iterator.next();
                    // Child rows keep their own adid and point back through parentid = adId. The
                    // itemtype "recom" tells them apart from "concern" rows in the same table.
                    db.execSQL("insert into jzad_30_cache_detail(reqid,adid,appicon,appname,applink,appsize,appstar,admodtime,apppackagename,appversion,appcode,parentid,createtime,content,imageurl,appdevelop,appshare,appdownloadnum,itemtype) values" +
                                    "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{appInfo.getReqId(), appInfo.getAdId(), appInfo.getAppIcon(), appInfo.getAppName(), appInfo.getAppLink(),
                                    appInfo.getAppSize(), appInfo.getAppStar(), appInfo.getAdModTime(), appInfo.getAppPackageName(), appInfo.getAppVersion(),
                                    appInfo.getAppCode(), adId, DateUtils.currentDateTime(), appInfo.getContent(),
                                    appInfo.getImageUrl(), appInfo.getAppDevelop(), appInfo.getAppShare(), appInfo.getAppDownloadNum(), "recom"});
                }
            }
            /**
             * 保存关联广告
             */
            concernList = new ArrayList();
            concernList = pageData.getConcernList();
            if (concernList != null && concernList.size() > 0) {
                for (Iterator<AppInfo> iterator = concernList.iterator(); iterator.hasNext(); ) {
                    appInfo = iterator.next();
                    // Concerned ads are stored like recommended ones, but with itemtype "concern".
                    db.execSQL("insert into jzad_30_cache_detail(reqid,adid,appicon,appname,applink,appsize,appstar,admodtime,apppackagename,appversion,appcode,parentid,createtime,content,imageurl,appdevelop,appshare,appdownloadnum,itemtype) values" +
                                    "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{appInfo.getReqId(), appInfo.getAdId(), appInfo.getAppIcon(), appInfo.getAppName(), appInfo.getAppLink(),
                                    appInfo.getAppSize(), appInfo.getAppStar(), appInfo.getAdModTime(), appInfo.getAppPackageName(), appInfo.getAppVersion(),
                                    appInfo.getAppCode(), adId, DateUtils.currentDateTime(), appInfo.getContent(),
                                    appInfo.getImageUrl(), appInfo.getAppDevelop(), appInfo.getAppShare(), appInfo.getAppDownloadNum(), "concern"});
                }

            }
            /**
             * 保存评论
             */
            concernList = new ArrayList();
            // The comment list also holds AppInfo objects. Only the comment fields are stored, and
            // every comment row is keyed by the page's adId.
            concernList = pageData.getCommentList();
            if (concernList != null && concernList.size() > 0) {
                for (Iterator<AppInfo> iterator = concernList.iterator(); iterator.hasNext(); ) {
                    appInfo = iterator.next();
                    db.execSQL("insert into jzad_30_cache_comment(adid,averstar,datasize,name,time,star,content,createtime) values(?,?,?,?,?,?,?,?)",
                            new Object[]{adId, appInfo.getAverStar(), appInfo.getDataSize(), appInfo.getName(), appInfo.getTime(), appInfo.getStar(), appInfo.getCommentContent(), DateUtils.currentDateTime()});
                }
            }
            // This is reached only when every delete and insert succeeded. If anything throws
            // first, the exception is printed and swallowed, and ending the transaction rolls back
            // the deletes too, so the earlier cached page survives.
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
     * 保存评论数据
     */
    public void saveComments(String adId, List<AppInfo> root) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // All comments for this ad are removed before the new list is written. A null or empty
            // list therefore leaves the ad with no cached comments.
            db.execSQL("delete from jzad_30_cache_comment where adid=? ", new Object[]{adId});

            if (root != null && root.size() > 0) {
                for (Iterator<AppInfo> iterator = root.iterator(); iterator.hasNext(); ) {
                    AppInfo appInfo = iterator.next();
                    db.execSQL("insert into jzad_30_cache_comment(adid,averstar,datasize,name,time,star,content,createtime) values(?,?,?,?,?,?,?,?)",
                            new Object[]{adId, appInfo.getAverStar(), appInfo.getDataSize(), appInfo.getName(), appInfo.getTime(), appInfo.getStar(), appInfo.getCommentContent(), DateUtils.currentDateTime()});
                }

            }
            // If any insert fails, the delete is rolled back along with it and the exception is
            // only printed, so the caller is not told of the failure.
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
     * 保存菜单项
     */
    public void saveMenus(List<AppInfo> menuList) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            AppInfo item;
            // The whole menu table is cleared, not just one parent's entries. A null or empty list
            // leaves no cached menus.
            db.execSQL("delete from jzad_30_cache_menu ", new Object[0]);
            if (menuList != null && menuList.size() > 0) {
                for (Iterator<AppInfo> iterator = menuList.iterator(); iterator.hasNext(); ) {
                    item = iterator.next();
                    db.execSQL("insert into jzad_30_cache_menu(reqid,menuid,menuicon,menuicondown,menuname,menuorderno,menuparentid,createtime) values(?,?,?,?,?,?,?,?)",
                            new Object[]{item.getReqId(), item.getMenuId(), item.getMenuIcon(), item.getMenuIconDown(),
                                    item.getMenuName(), item.getMenuOrderNo(), item.getMenuParentId(),
                                    DateUtils.currentDateTime()});
                }
            }
            // The clear and the inserts are committed together, or rolled back together when an
            // insert throws.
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
     * 保存key
     */
    public void saveDfKeys(List<AppInfo> keysList, String itemtype) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            AppInfo item;
            // Only the keys of this itemtype are replaced, and the other item types keep their
            // rows. The itemtype argument is stored on every row in place of any value carried by
            // the items.
            db.execSQL("delete from jzad_30_cache_dfkeys where itemtype=? ", new Object[]{itemtype});
            if (keysList != null && keysList.size() > 0) {
                for (Iterator<AppInfo> iterator = keysList.iterator(); iterator.hasNext(); ) {
                    item = iterator.next();
                    db.execSQL("insert into jzad_30_cache_dfkeys(keyid,key,appicon,slogan,itemtype,createtime) values(?,?,?,?,?,?)",
                            new Object[]{item.getKeyId(), item.getKey(), item.getAppIcon(), item.getSlogan(), itemtype,
                                    DateUtils.currentDateTime()});
                }
            }
            // The delete and the inserts for this itemtype commit as one unit.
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
     * 保存应用列表
     */
    public void saveItems(List<AppInfo> root, String menuid, String itemtype) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // The cache is partitioned by the pair menuid and itemtype, so saving one list leaves
            // the other menus and types untouched. A null or empty list clears that partition.
            db.execSQL("delete from jzad_30_cache_item where menuid=? and itemtype=?",
                    new Object[]{menuid, itemtype});
            AppInfo appInfo;

            if (root != null && root.size() > 0) {
                for (Iterator<AppInfo> iterator = root.iterator(); iterator.hasNext(); ) {
                    appInfo = iterator.next();
                    // menuid and itemtype come from the arguments, not from each AppInfo, so every
                    // row lands in the partition that was just cleared.
                    db.execSQL("insert into jzad_30_cache_item(reqid,adid,appicon,appname,slogan,applink,appsize,appstar,admodtime,apppackagename,appversion,appcode,menuid,itemtype,adclicktype,appdownloadnum,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{appInfo.getReqId(), appInfo.getAdId(), appInfo.getAppIcon(), appInfo.getAppName(),
                                    appInfo.getSlogan(), appInfo.getAppLink(), appInfo.getAppSize(), appInfo.getAppStar(),
                                    appInfo.getAdModTime(), appInfo.getAppPackageName(), appInfo.getAppVersion(), appInfo.getAppCode(),
                                    menuid, itemtype, appInfo.getAdClickType(), appInfo.getAppDownloadNum(), DateUtils.currentDateTime()});
                }
            }
            // The deletion of the old partition becomes permanent only together with the new rows.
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
     * 插入store item;
     */
    public int insertStore(AppInfo appInfo) {
        // Adds an ad to the store table unless an entry with the same adid and applink is already
        // there. The return value is the count of matching rows that already existed.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        int count = 0;
        try {
            db = dbHelper.getReadableDatabase();
            // Duplicates are matched on both adid and applink, so the same adid with a different
            // link counts as a new store entry.
            cursor = db.rawQuery("select count(adid) from jzad_30_cache_store where adid=? and applink=? ", new String[]{appInfo.getAdId(), appInfo.getAppLink()});
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            // A count above 0 means a store row with this adid and applink already exists. That
            // count is returned and nothing is inserted. When the row is new, it is inserted and
            // the method returns 0.
            if (count > 0) {
                return count;
            } else {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                // Like the main detail row, the store row takes parentid "0" and itemtype "0".
                db.execSQL("insert into jzad_30_cache_store(reqid,adid,appicon,appname,applink,appsize,appstar,admodtime,apppackagename,appversion,appcode,parentid,createtime,content,imageurl,appdevelop,appshare,appdownloadnum,itemtype) values" +
                                "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{appInfo.getReqId(), appInfo.getAdId(), appInfo.getAppIcon(), appInfo.getAppName(), appInfo.getAppLink(),
                                appInfo.getAppSize(), appInfo.getAppStar(), appInfo.getAdModTime(), appInfo.getAppPackageName(), appInfo.getAppVersion(),
                                appInfo.getAppCode(), "0", DateUtils.currentDateTime(), appInfo.getContent(),
                                appInfo.getImageUrl(), appInfo.getAppDevelop(), appInfo.getAppShare(), appInfo.getAppDownloadNum(), "0"});

                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            if (db != null)
                db.close();
        }
        return count;
    }

    /**
     * 获取下载记录
     */
    public HashMap loadDownloads() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        HashMap hashMap = new HashMap();
        List unfinishedList = new ArrayList();
        List setupList = new ArrayList();
        List finishedList = new ArrayList();
        // This object is replaced for every cursor row, so each list entry is a separate AppInfo.
        AppInfo appInfo = new AppInfo();

        try {
            db = dbHelper.getReadableDatabase();
            // "group by downpath" yields one row per download path, and the newest createtime
            // comes first. The column order here fixes every index used below.
            cursor = db.rawQuery("select threadid,downpath,downloadsize,filesize,filename,setupstatus," +
                    "reqid,adid,appicon,appname,slogan,appstar,apppackagename,appversion,appcode,menuid," +
                    "appdownloadnum,admodtime from jzad_30_filedown group by downpath order by createtime desc ", new String[]{});
            while (cursor.moveToNext()) {
                appInfo = new AppInfo();
                // A threadid of 0 sends the row to the "10" or "11" lists, decided by setupstatus.
                // Any other threadid sends it to "00". A key appears in the returned map only
                // after at least one row is added under it, so callers get no entry, not an empty
                // list, for a category with no rows.
                if (cursor.getInt(0) == 0) {
                    // columnIndex starts at 0 and is pre-incremented, so the first read takes
                    // column 1 (downpath). Column 0 (threadid) is used only for the branch test.
                    // The reads must stay in the same order as the select list.
                    int columnIndex = 0;
                    appInfo.setDownPath(cursor.getString(++columnIndex));
                    appInfo.setDownloadSize(cursor.getInt(++columnIndex));
                    appInfo.setFileSize(cursor.getInt(++columnIndex));
                    // column 3 (filesize) is read again as text
                    appInfo.setFileSizeText(cursor.getString(3));
                    appInfo.setFileName(cursor.getString(++columnIndex));
                    appInfo.setSetupStatus(cursor.getInt(++columnIndex));

                    appInfo.setReqId(cursor.getString(++columnIndex));
                    appInfo.setAdId(cursor.getString(++columnIndex));
                    appInfo.setAppIcon(cursor.getString(++columnIndex));
                    appInfo.setAppName(cursor.getString(++columnIndex));
                    appInfo.setSlogan(cursor.getString(++columnIndex));

                    appInfo.setAppStar(cursor.getString(++columnIndex));
                    appInfo.setAppPackageName(cursor.getString(++columnIndex));
                    appInfo.setAppVersion(cursor.getString(++columnIndex));


                    appInfo.setAppCode(cursor.getLong(++columnIndex));
                    appInfo.setMenuId(cursor.getString(++columnIndex));
                    appInfo.setAppDownloadNum(cursor.getString(++columnIndex));
                    appInfo.setAdModTime(cursor.getString(++columnIndex));
                    // Rows with setupstatus 1 or 4 go to the "10" list and every other status goes
                    // to "11". The list is put into the map again for each row, but it is the same
                    // list object each time, so the map keeps one entry per key.
                    if (cursor.getInt(5) == 1 || cursor.getInt(5) == 4) {

                        appInfo.setItemType("10");
                        setupList.add(appInfo);
                        hashMap.put("10", setupList);
                    } else {

                        appInfo.setItemType("11");
                        finishedList.add(appInfo);
                        hashMap.put("11", finishedList);
                    }
                } else {

                    int columnIndex = 0;
                    appInfo.setDownPath(cursor.getString(++columnIndex));
                    appInfo.setDownloadSize(cursor.getInt(++columnIndex));
                    appInfo.setFileSize(cursor.getInt(++columnIndex));
                    // column 3 (filesize) is read again as text
                    appInfo.setFileSizeText(cursor.getString(3));
                    appInfo.setFileName(cursor.getString(++columnIndex));
                    appInfo.setSetupStatus(cursor.getInt(++columnIndex));

                    appInfo.setReqId(cursor.getString(++columnIndex));
                    appInfo.setAdId(cursor.getString(++columnIndex));
                    appInfo.setAppIcon(cursor.getString(++columnIndex));
                    appInfo.setAppName(cursor.getString(++columnIndex));
                    appInfo.setSlogan(cursor.getString(++columnIndex));

                    appInfo.setAppStar(cursor.getString(++columnIndex));
                    appInfo.setAppPackageName(cursor.getString(++columnIndex));
                    appInfo.setAppVersion(cursor.getString(++columnIndex));

                    appInfo.setAppCode(cursor.getLong(++columnIndex));
                    appInfo.setMenuId(cursor.getString(++columnIndex));
                    appInfo.setAppDownloadNum(cursor.getString(++columnIndex));
                    appInfo.setAdModTime(cursor.getString(++columnIndex));
                    appInfo.setItemType("00");
                    unfinishedList.add(appInfo);
                    hashMap.put("00", unfinishedList);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The nested finally still closes the database even if closing the cursor throws.
            try {
                if (cursor != null)
                    cursor.close();
            } finally {
                if (db != null)
                    db.close();
            }
        }
        return hashMap;
    }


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
					db.execSQL("insert into jzad_30_cache_push(reqid,adid,appicon,appname,slogan,applink,appsize,admodtime,apppackagename,appversion,appcode,menuid,bigicon,biglink,content,appdevelop,imageurl,adclicktype,appicontype,clearflag,clickflag,voiceflag,gaping,setupstatus,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { appInfo.getReqId(), appInfo.getAdId(), appInfo.getAppIcon(), appInfo.getAppName(), appInfo.getSlogan(), appInfo.getAppLink(), appInfo.getAppSize(), appInfo.getAdModTime(), appInfo.getAppPackageName(), appInfo.getAppVersion(), Long.valueOf(appInfo.getAppCode()), appInfo.getMenuId(), appInfo.getBigIcon(), appInfo.getBigLink(), appInfo.getContent(), appInfo.getAppDevelop(), appInfo.getImageUrl(), appInfo.getAdClickType(), appInfo.getAppIconType(), Integer.valueOf(appInfo.getClearFlag()), Integer.valueOf(appInfo.getClickFlag()), Integer.valueOf(appInfo.getVoiceFlag()),Long.valueOf(appInfo.getGaping()), Integer.valueOf(appInfo.getSetupStatus()), DateUtils.currentDateTime() });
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
					db.execSQL("insert into jzad_30_cache_dfkeys(key,appicon,slogan,itemtype,createtime) values(?,?,?,?,?)", new Object[] { appInfo.getKey(), appInfo.getAppIcon(), appInfo.getSlogan(), keyItemType, DateUtils.currentDateTime() });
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
					db.execSQL("insert into jzad_30_cache_item(reqid,adid,appicon,appname,slogan,applink,appsize,appstar,admodtime,apppackagename,appversion,appcode,menuid,itemtype,adclicktype,appdownloadnum,createtime,score) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { appInfo.getReqId(), appInfo.getAdId(), appInfo.getAppIcon(), appInfo.getAppName(), appInfo.getSlogan(), appInfo.getAppLink(), appInfo.getAppSize(), appInfo.getAppStar(), appInfo.getAdModTime(), appInfo.getAppPackageName(), appInfo.getAppVersion(), Long.valueOf(appInfo.getAppCode()), menuId, itemType, appInfo.getAdClickType(), appInfo.getAppDownloadNum(), DateUtils.currentDateTime(), appInfo.getScore() });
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
			db.execSQL("insert into jzad_30_cache_recomment(adid,star,content,createtime) values(?,?,?,?)", new Object[] { appInfo.getAdId(), appInfo.getStar(), appInfo.getContent(), DateUtils.currentDateTime() });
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

    /** 
     * <广告列表>
     * <读取缓存的菜单和条目数据>
     */
    public AdResponse loadMenuData(){
    	AdResponse adPageData = new AdResponse();
    	List<AppInfo> menuList = new ArrayList<AppInfo>();
		Cursor cursorMenu = null;
		Cursor cursorMenuSub = null;
		Cursor cursorMenuItem = null;
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getReadableDatabase();
			cursorMenu = db.rawQuery("select reqid,menuid,menuicon,menuicondown,menuname,menuparentid,menuorderno from jzad_30_cache_menu order by menuorderno asc ", new String[]{});
			String menuidFirst = "";
			int index = 0;
			// Column reads follow the select list order through i; reordering the select list
			// requires reordering these setters.
			while(cursorMenu.moveToNext()){
					AppInfo appInfo = new AppInfo();
					int i=0;
					appInfo.setReqId(cursorMenu.getString(i++));
					String menuid = cursorMenu.getString(i++);
					// The first row in menuorderno order becomes the menu whose submenu drives the
					// item query below.
					if(index == 0){
						menuidFirst = menuid;
					}
					index++;
					appInfo.setMenuId(menuid);
					appInfo.setMenuIcon(cursorMenu.getString(i++));
					appInfo.setMenuIconDown(cursorMenu.getString(i++));
					appInfo.setMenuName(cursorMenu.getString(i++));
					appInfo.setMenuParentId(cursorMenu.getString(i++));
					appInfo.setMenuOrderNo(cursorMenu.getInt(i++));
					menuList.add(appInfo);
			}
			adPageData.setMenuList(menuList);
			//查询第一个菜单的子菜单
			cursorMenuSub = db.rawQuery("select menuid from jzad_30_cache_menu where menuparentid=? order by menuorderno asc ", new String[]{menuidFirst});
			// When the first menu has no submenu, items are looked up with an empty menuid, so
			// only rows stored with an empty menuid are returned.
			String menuidSub = "";
			//查询项目数据
			cursorMenuItem = db.rawQuery("select reqid,adid,appicon,appname,slogan,applink,appsize,appstar,admodtime,apppackagename,appversion,appcode,menuid,adclicktype,appdownloadnum,itemtype,score from jzad_30_cache_item where menuid=? ", 
					new String[]{cursorMenuSub.moveToNext()?cursorMenuSub.getString(0):menuidSub});
			List<AppInfo> vfv_list = new ArrayList<AppInfo>();
			List<AppInfo> ha_list = new ArrayList<AppInfo>();
			List<AppInfo> list_list = new ArrayList<AppInfo>();
			while(cursorMenuItem.moveToNext()){
					AppInfo appInfo = new AppInfo();
					int i=0;
					appInfo.setReqId(cursorMenuItem.getString(i++));
					appInfo.setAdId(cursorMenuItem.getString(i++));
					appInfo.setAppIcon(cursorMenuItem.getString(i++));
					appInfo.setAppName(cursorMenuItem.getString(i++));
					appInfo.setSlogan(cursorMenuItem.getString(i++));
					appInfo.setAppLink(cursorMenuItem.getString(i++));
					appInfo.setAppSize(cursorMenuItem.getString(i++));
					appInfo.setAppStar(cursorMenuItem.getString(i++));
					appInfo.setAdModTime(cursorMenuItem.getString(i++));
					appInfo.setAppPackageName(cursorMenuItem.getString(i++));
					appInfo.setAppVersion(cursorMenuItem.getString(i++));
					appInfo.setAppCode(cursorMenuItem.getLong(i++));
					appInfo.setMenuId(cursorMenuItem.getString(i++));
					appInfo.setAdClickType(cursorMenuItem.getString(i++));
					appInfo.setAppDownloadNum(cursorMenuItem.getString(i++));
					// Score is read by absolute index 16, the last column of the item query,
					// because itemtype at index 15 sits between it and the running counter; adding
					// a column before score shifts both fixed indexes.
					appInfo.setScore(cursorMenuItem.getString(16));//score
					
					// Rows whose itemtype is not one of the three known values are read but
					// dropped; a null itemtype throws here and ends the whole load, leaving the
					// banner, recommend and item lists unset.
					String itemtype = cursorMenuItem.getString(15);
					
					if(itemtype.equals("recom_banner")){
						vfv_list.add(appInfo);
					}else if(itemtype.equals("recom_app")){
						ha_list.add(appInfo);
					}else if(itemtype.equals("list")){
						list_list.add(appInfo);
					}
					
			}
			adPageData.setBannerList(vfv_list);
			adPageData.setRecommendAppList(ha_list);
			adPageData.setItemList(list_list);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursorMenu != null){
				cursorMenu.close();
			}
			if(cursorMenuItem != null){
				cursorMenuItem.close();
			}
			if(cursorMenuSub != null){
				cursorMenuSub.close();
			}
			if(db != null){
				db.close();
			}
		}
		// Never returns null; on error the lists not yet set are whatever AdResponse holds by
		// default.
		return adPageData;
	}
    


	/** 
	 * <读取缓存下载文件各线程下载到第几个字节>
	 * 
	 * @param downpath
	 * @return 线程id到已下载位置的映射
	 */
	public HashMap<Integer,Integer> loadDownloadPositions2(String downpath){
		HashMap<Integer,Integer> map = new HashMap<Integer,Integer>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("select threadid,position from jzad_30_filedown where downpath=?", new String[]{downpath});
			while(cursor.moveToNext()){
				map.put(cursor.getInt(0), cursor.getInt(1));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		return map;
	}

	/** 
	 * <更新评论>
	 * 
	 * @param s
	 */
	public void updateComment(AppInfo s){
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getWritableDatabase();
			//开始事务
			db.beginTransaction();
			// An update that matches no adid changes nothing and still commits.
			db.execSQL("update jzad_30_cache_comment set averstar=?,datasize=? where adid=? ",
			new Object[]{
				s.getScore(),s.getDataSize(),s.getAdId()
			});
			//设置事务执行成功
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// If getWritableDatabase throws, db is still null here and endTransaction throws
			// before the null check below.
			db.endTransaction();
			if(db != null){
				db.close();
			}
		}
	}
	
	/** 
	 * <插入评论>
	 * 
	 * @param list
	 */
	public void insertComments(List<AppInfo> list){
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getWritableDatabase();
			//开始事务
			db.beginTransaction();
			// A null or empty list still opens and commits an empty transaction.
			if(list != null && list.size() > 0){
				for(AppInfo s : list){
					// All rows go in one transaction, so one failing insert rolls back the whole
					// batch; createtime is taken per row.
					db.execSQL("insert into jzad_30_cache_comment(adid,averstar,datasize,name,time,star,content,createtime) values(?,?,?,?,?,?,?,?)",
					new Object[]{
						s.getAdId(),s.getScore(),s.getDataSize(),
						s.getCommentName(),s.getCommentTime(),s.getCommentStar(),s.getCommentContent(),DateUtils.currentDateTime()
					});
				}
			}
			//设置事务执行成功
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
			if(db != null){
				db.close();
			}
		}
	}
	
	/** 
	 * <查询广告点击类型>
	 * 
	 * @return 未查到时为"5"
	 */
	public String loadClickType(String apppackagename){
		// Falls back to "5" when no row matches or the query fails.
		String clicktype = "5";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try{
			// The package name is matched against downpath, and only the first matching row is
			// used.
			String sql = "select clicktype from jzad_30_filedown where downpath=? ";
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql,new String[]{
				apppackagename
			});
			if(cursor.moveToNext()){
				clicktype = cursor.getString(0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		return clicktype;
	}
	
	/** 
	 * <插入广告点击日志>
	 * 
	 * @param actionRecords
	 */
	public void insertClickLogs(List<ActionRecord> actionRecords){
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getWritableDatabase();
			//开始事务
			db.beginTransaction();
			if(actionRecords != null && actionRecords.size() > 0){
				for(ActionRecord s : actionRecords){
					// Like the comment insert, the batch commits all rows or none.
					db.execSQL("insert into jzad_30_send_click_log(reqid,adid,menuid,clicktype,clickstatus,createtime) values(?,?,?,?,?,?)", new Object[]{
							s.getReqId(), s.getAdId(), s.getMenuId(), s.getClickType(), s.getClickStatus(), DateUtils.currentDateTime()
					});
				}
			}
			//设置事务执行成功
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
			if(db != null){
				db.close();
			}
		}
	}	

	/** 
	 * <读取缓存的推送广告>
	 */
	public List<AppInfo> loadPushItems(){
		List<AppInfo> itemList = new ArrayList<AppInfo>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try{
			// indexno sets the order in which push ads are returned.
			String sql = "select reqid,adid,appicon,appname,slogan,applink,appsize,admodtime,apppackagename,appversion,appcode,menuid,bigicon,biglink,content,appdevelop,imageurl,adclicktype,appicontype,clearflag,clickflag,voiceflag,gaping,setupstatus from jzad_30_cache_push order by indexno asc";
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, new String[]{});
			while(cursor.moveToNext()){
				AppInfo itemDO = new AppInfo();
				int i = 0;
				itemDO.setReqId(cursor.getString(i++));
				itemDO.setAdId(cursor.getString(i++));
				itemDO.setAppIcon(cursor.getString(i++));
				itemDO.setAppName(cursor.getString(i++));
				itemDO.setSlogan(cursor.getString(i++));
				itemDO.setAppLink(cursor.getString(i++));
				itemDO.setAppSize(cursor.getString(i++));
				itemDO.setAdModTime(cursor.getString(i++));
				itemDO.setAppPackageName(cursor.getString(i++));
				itemDO.setAppVersion(cursor.getString(i++));
				itemDO.setAppCode(cursor.getLong(i++));
				itemDO.setMenuId(cursor.getString(i++));
				itemDO.setBigIcon(cursor.getString(i++));
				itemDO.setBigLink(cursor.getString(i++));
				itemDO.setContent(cursor.getString(i++));
				itemDO.setAppDevelop(cursor.getString(i++));
				itemDO.setImageUrl(cursor.getString(i++));
				itemDO.setAdClickType(cursor.getString(i++));
				itemDO.setAppIconType(cursor.getString(i++));
				itemDO.setClearFlag(cursor.getInt(i++));
				itemDO.setClickFlag(cursor.getInt(i++));
				itemDO.setVoiceFlag(cursor.getInt(i++));
				// gaping is read as a long while the flags before it are read as ints.
				itemDO.setGaping(cursor.getLong(i++));
				itemDO.setSetupStatus(cursor.getInt(i++));
				itemList.add(itemDO);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		return itemList;
	}


    /*********************************************************************************
     * 获取应用的包名
     * @param appAdId 广告id
     *********************************************************************************/
    public String getAppPackageName(String appAdId) {
        String packageName = "-111-";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            String sql = "select apppackagename from jzad_30_cache_item where adid=?";
            cursor = db.rawQuery(sql, new String[] {appAdId});
            // Only the first matching row is used. If several rows share the adid, which one is
            // returned depends on SQLite's row order.
            if (cursor.moveToNext()) {
                packageName = cursor.getString(0);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // The nested finally makes sure the database is closed even when closing the cursor
            // throws.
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
        return packageName;
    }

    /*********************************************************************************
     * 批量插入展示日志
     * @param showLogs 展示日志列表
     *********************************************************************************/
    public void insertShowLogs(final List showLogs) {
        SQLiteDatabase db = null;
        try{
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // A null or empty list still opens and commits a transaction that has no rows.
            if(showLogs != null && showLogs.size() > 0){
                Iterator showLogsIterator = showLogs.iterator();
                ActionRecord record;
                while (showLogsIterator.hasNext()){
                    record = (ActionRecord) showLogsIterator.next();
                    // createtime is read once per row at insert time, so rows in one batch can
                    // carry slightly different times.
                    db.execSQL("insert into jzad_30_send_show_log(reqid,adid,menuid,showtype,showstatus,createtime)" +
                            " values(?,?,?,?,?,?)", new Object[] {
                            record.getReqId(),record.getAdId(),record.getMenuId(),record.getShowType(),record.getShowStatus(),DateUtils.currentDateTime()
                    });
                }
            }
            db.setTransactionSuccessful();
        }catch (Exception exception){
            exception.printStackTrace();
        }finally {
            db.endTransaction();
            if(db != null){
                db.close();
            }
        }
    }

    /*********************************************************************************
     * 获取推送缓存中应用的包名
     * @param appAdId 应用的广告id
     * @return 包名
     *********************************************************************************/
    public String getPushPackageName(String appAdId) {
        String packageName = "-111-";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            String sql = "select apppackagename from jzad_30_cache_push where adid=?";
            cursor = db.rawQuery(sql, new String[] {appAdId});
            if (cursor.moveToNext()) {
                packageName = cursor.getString(0);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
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
        return packageName;
    }

    /**
     * Empties the four send log tables and the recommendation page cache. These deletes run
     * outside a transaction, so if one throws, the tables already cleared stay empty and the
     * remaining tables are left untouched.
     */
    public void clearSendLogs(){
        SQLiteDatabase db = null;
        try{
            db = dbHelper.getWritableDatabase();
            db.execSQL("delete from jzad_30_send_click_log ", new Object[0]);
            db.execSQL("delete from jzad_30_send_show_log ", new Object[0]);
            db.execSQL("delete from jzad_30_send_share_log ", new Object[0]);
            db.execSQL("delete from jzad_30_send_useroper_log ", new Object[0]);

            db.execSQL("delete from jzad_30_cache_recomment ", new Object[0]);
        }catch(Exception exception){
            exception.printStackTrace();
        }finally{
            if(db != null){
                db.close();
            }
        }
    }



    /*********************************************************************************
     * 插入分享日志
     *********************************************************************************/
    public void insertShareLogs(final List arr){
        SQLiteDatabase db = null;
        try{
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            if(arr != null && arr.size() > 0){
                Iterator iterator = arr.iterator();
                ActionRecord actionRecord;
                while(iterator.hasNext()){
                    actionRecord = (ActionRecord)iterator.next();
                    db.execSQL("insert into jzad_30_send_share_log(reqid,adid,menuid,shareid,sharetype,createtime)" +
                                    " values(?,?,?,?,?,?)",
                            new Object[] {
                            actionRecord.getReqId(),actionRecord.getAdId(),actionRecord.getMenuId(),actionRecord.getShareId(),actionRecord.getShareType(),DateUtils.currentDateTime()
                    });
                }
            }
            db.setTransactionSuccessful();
        }catch (Exception exception){
            exception.printStackTrace();
        }finally {
            db.endTransaction();
            if(db != null){
                db.close();
            }
        }
    }

    /*********************************************************************************
     * 获取推荐子菜单以及对应子菜单下的内容
     * @param menuId 菜单父id,如果是第一级，则是0,否则是某一节点的id
     *
     * @return AdResponse
     *********************************************************************************/
    public AdResponse getMenuWithItems(String menuId){
        AdResponse adPageData = new AdResponse();
        List<AppInfo> menus = new ArrayList<AppInfo>();
        List<AppInfo> recom_banner = new ArrayList<AppInfo>();
        List<AppInfo> recom_app = new ArrayList<AppInfo>();
        List<AppInfo> recom_list = new ArrayList<AppInfo>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Cursor menuCursor = null;
        try{
            db = dbHelper.getReadableDatabase();
            String queryMenuSql = "select reqid,menuid,menuicon,menuicondown,menuname,menuparentid,menuorderno from jzad_30_cache_menu " +
            "where menuparentid=? order by menuorderno asc ";
            menuCursor = db.rawQuery(queryMenuSql,new String[]{menuId});
            // index counts the menu rows read so far. It is used only to capture the id of the
            // first row, which is the menu with the lowest menuorderno.
            int index = 0;
            String firstMenuId = "";
            while(menuCursor.moveToNext()){
                AppInfo appInfo = new AppInfo();
                // Column reads follow the select list order. Changing queryMenuSql's columns
                // requires changing these reads in the same order.
                int i=0;
                appInfo.setReqId(menuCursor.getString(i++));
                String menuId_ = menuCursor.getString(i++);
                if(index == 0){
                    firstMenuId  = menuId_;
                }
                index ++;
                appInfo.setMenuId(menuId_);
                appInfo.setMenuIcon(menuCursor.getString(i++));
                appInfo.setMenuIconDown(menuCursor.getString(i++));
                appInfo.setMenuName(menuCursor.getString(i++));
                appInfo.setMenuParentId(menuCursor.getString(i++));
                appInfo.setMenuOrderNo(menuCursor.getInt(i++));
                menus.add(appInfo);
            }
            adPageData.setMenus(menus);

            // Items are fetched only for the first child menu. Items of the other child menus must
            // be loaded separately with getAdItemsByMenu.
            String queryAppSql = "select reqid,adid,appicon,appname,slogan,applink,appsize,appstar,admodtime,apppackagename,appversion,appcode,menuid,adclicktype,appdownloadnum,itemtype,score from jzad_30_cache_item " +
            "where menuid=? ";
            cursor = db.rawQuery(queryAppSql,new String[]{firstMenuId});
            AppInfo appInfo;
            // The running index covers columns 0 through 14. itemtype (15) and score (16) are read
            // by fixed position, so the select list must keep them at those positions.
            int i=0;
            while(cursor.moveToNext()){
                i=0;
                appInfo = new AppInfo();
                appInfo.setReqId(cursor.getString(i++));
                appInfo.setAdId(cursor.getString(i++));
                appInfo.setAppIcon(cursor.getString(i++));
                appInfo.setAppName(cursor.getString(i++));
                appInfo.setSlogan(cursor.getString(i++));
                appInfo.setAppLink(cursor.getString(i++));
                appInfo.setAppSize(cursor.getString(i++));
                appInfo.setAppStar(cursor.getString(i++));
                appInfo.setAdModTime(cursor.getString(i++));
                appInfo.setAppPackageName(cursor.getString(i++));
                appInfo.setAppVersion(cursor.getString(i++));
                appInfo.setAppCode(cursor.getLong(i++));
                appInfo.setMenuId(cursor.getString(i++));
                appInfo.setAdClickType(cursor.getString(i++));
                appInfo.setAppDownloadNum(cursor.getString(i++));
                // Score is read out of sequence from column 16. Column 15 is consumed below for
                // classification and is never stored on the AppInfo.
                appInfo.setScore(cursor.getString(16));

                // 第15列为 itemtype，决定条目归入哪个列表
                if(cursor.getString(15).equals("recom_banner")){
                    recom_banner.add(appInfo);
                }else if(cursor.getString(15).equals("recom_app")){
                    recom_app.add(appInfo);
                }else if(cursor.getString(15).equals("list")){
                    recom_list.add(appInfo);
                }

            }
            adPageData.setBannerItems(recom_banner);
            adPageData.setRecomAppItems(recom_app);
            adPageData.setListItems(recom_list);

        }catch (Exception exception){
            exception.printStackTrace();
        }finally{
            // The cursors and the database are closed in separate nested finally blocks, so a
            // failure closing one still closes the others.
            try {
                if(menuCursor != null){
                    menuCursor.close();
                }
            } finally {
                try {
                    if(cursor != null){
                        cursor.close();
                    }
                } finally {
                    if(db != null){
                        db.close();
                    }
                }
            }
        }
        return adPageData;
    }


    /*********************************************************************************
     * 清空全量应用数据缓存
     *********************************************************************************/
    public void clearCacheStore() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            String deltaItemSql = "delete from jzad_30_cache_store ";
            db.execSQL(deltaItemSql, new Object[0]);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /*********************************************************************************
     * 批量 插入用户操作日志
     *********************************************************************************/
    public void insertUserOperLogs(List userOperation) {
        SQLiteDatabase db = null;
        try{
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            if(userOperation != null && userOperation.size() > 0){
                Iterator iterator = userOperation.iterator();
                ActionRecord actionRecord;
                while(iterator.hasNext()) {
                    actionRecord = (ActionRecord)iterator.next();
                    db.execSQL("insert into jzad_30_send_useroper_log(opertype,operapppackagename,operappname,operappversion,operappcode,createtime) " +
                                    "values(?,?,?,?,?,?)",
                            new Object[] {
                                    actionRecord.getOperType(), actionRecord.getOperAppPackageName(), actionRecord.getOperAppName(), actionRecord.getOperAppVersion(),
                                    actionRecord.getOperAppCode(), DateUtils.currentDateTime()
                            });
                }
            }
            db.setTransactionSuccessful();
        }catch (Exception exception){
            exception.printStackTrace();
        }finally {
            db.endTransaction();
            if(db != null){
                db.close();
            }
        }
    }

    /********************************************************************************
     * 根据菜单id获取其对应的菜单下的广告内容
     *
     *********************************************************************************/
    public AdResponse getAdItemsByMenu(String menuId)
    {
        AdResponse adPageData = new AdResponse();
        // arr1 holds recom_banner rows, arr2 holds recom_app rows, and arr3 holds list rows.
        List<AppInfo> arr1 = new ArrayList<AppInfo>();
        List<AppInfo> arr2 = new ArrayList<AppInfo>();
        List<AppInfo> arr3 = new ArrayList<AppInfo>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try{
            db = dbHelper.getReadableDatabase();
            String queryAppSql = "select reqid,adid,appicon,appname,slogan,applink,appsize,appstar,admodtime,apppackagename,appversion,appcode,menuid,adclicktype,appdownloadnum,itemtype,score from jzad_30_cache_item " +
                    "where menuid=? ";
            cursor = db.rawQuery(queryAppSql,new String[]{menuId});
            AppInfo appInfo;
            int i=0;
            while(cursor.moveToNext()){
                i=0;
                appInfo = new AppInfo();
                appInfo.setReqId(cursor.getString(i++));
                appInfo.setAdId(cursor.getString(i++));
                appInfo.setAppIcon(cursor.getString(i++));
                appInfo.setAppName(cursor.getString(i++));
                appInfo.setSlogan(cursor.getString(i++));
                appInfo.setAppLink(cursor.getString(i++));
                appInfo.setAppSize(cursor.getString(i++));
                appInfo.setAppStar(cursor.getString(i++));
                appInfo.setAdModTime(cursor.getString(i++));
                appInfo.setAppPackageName(cursor.getString(i++));
                appInfo.setAppVersion(cursor.getString(i++));
                appInfo.setAppCode(cursor.getLong(i++));
                appInfo.setMenuId(cursor.getString(i++));
                appInfo.setAdClickType(cursor.getString(i++));
                appInfo.setAppDownloadNum(cursor.getString(i++));
                appInfo.setScore(cursor.getString(16));

                // 第15列为 itemtype，决定条目归入哪个列表
                if(cursor.getString(15).equals("recom_banner")){
                    arr1.add(appInfo);
                }else if(cursor.getString(15).equals("recom_app")){
                    arr2.add(appInfo);
                }else if(cursor.getString(15).equals("list")){
                    arr3.add(appInfo);
                }

            }
            // These setters are reached only when every row was read without an exception.
            // Otherwise the returned AdResponse has no item lists set.
            adPageData.setBannerItems(arr1);
            adPageData.setRecomAppItems(arr2);
            adPageData.setListItems(arr3);

        }catch (Exception exception){
            exception.printStackTrace();
        }finally{
            try {
                if(cursor != null){
                    cursor.close();
                }
            } finally {
                if(db != null){
                    db.close();
                }
            }
        }
        return adPageData;
    }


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

	public List loadCachedAds() {
		AppInfo item = new AppInfo();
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
				item = new AppInfo();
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
					AppInfo item = (AppInfo) it.next();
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
					AppInfo item = (AppInfo) it.next();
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
					AppInfo item = (AppInfo) it.next();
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
			int offset, String downFileName, AppInfo item,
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
			ConcurrentHashMap downloadingThreads, AppInfo item,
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

	/* The names its callers give some of the methods above. */

	public void removeFavorite(String adid) {
		deleteStoreCache(adid);
	}

	public void removeTask(String adid) {
		deleteStoreCache(adid);
	}

	public List loadKeysByType(String itemtype) {
		return queryDfKeys(itemtype);
	}

	/** Removes the cache rows made before the given time ("yyyy-MM-dd HH:mm:ss"). */
	public void saveLastRequestTime(String time) {
		deleteExpiredCache(time);
	}

	public List loadByKey(String adid) {
		return queryComments(adid);
	}

	public void clearAdNotification(String adid) {
		deletePushCache(adid);
	}

	public void saveListItems(List<AppInfo> items, String menuid, String itemtype) {
		saveItems(items, menuid, itemtype);
	}

	public void appendListItems(List items, String menuid, String itemtype) {
		saveItemCache(items, menuid, itemtype);
	}

	public List loadDetailItems(String adid) {
		return queryItemStats(adid);
	}

	public List loadFallbackItems(String adid) {
		return queryStoreStats(adid);
	}

	/** Once the whole file is there, only its row with threadid 0 stays. */
	public void markDownloadCompleted(String path) {
		deletePartialDownloads(path);
	}

	public void removeDownloadRecord(String path) {
		deleteDownloadsByPath(path);
	}

	public void deleteDownload(String path) {
		deleteDownloadsByPath(path);
	}

	public void removeRecord(String path) {
		deleteDownloadsByPath(path);
	}
}
