package com.jalmetix.v30;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class DataRepository
{
  private AdDatabaseHelper dbHelper;

  public DataRepository(Context context)
  {
    dbHelper = new AdDatabaseHelper(context);
  }

  /**
   * Builds one ad's cached page from a detail row, two related lists and its comments. Any
   * exception is printed and swallowed, so the caller gets whatever was filled before the failure.
   * A field whose step never ran stays at its AdPageData default.
   */
  public AdPageData loadAdCache(AppInfo paramAppInfo)
  {
    Cursor localCursor1 = null;
    Cursor localCursor2 = null;
    Cursor localCursor3 = null;
    Cursor localCursor4 = null;
    SQLiteDatabase localSQLiteDatabase = null;
    AdPageData localAdPageData = new AdPageData();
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
}
