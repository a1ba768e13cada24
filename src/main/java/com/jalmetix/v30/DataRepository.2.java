package com.jalmetix.v30;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Data access layer over the SQLite cache: stores ad details, comments,
 * menus, df keys, items and store entries, and reads download records.
 */
public class DataRepository {
    private AdDatabaseHelper dbHelper;

    /**
     * 保存广告页面数据
     */
    public void saveAdDetail(String adId, AdPageData pageData) {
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
                            appInfo.getAppCode(), "0", DateUtil.currentDateTime(), appInfo.getContent(),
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
                                    appInfo.getAppCode(), adId, DateUtil.currentDateTime(), appInfo.getContent(),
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
                                    appInfo.getAppCode(), adId, DateUtil.currentDateTime(), appInfo.getContent(),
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
                            new Object[]{adId, appInfo.getAverStar(), appInfo.getDataSize(), appInfo.getName(), appInfo.getTime(), appInfo.getStar(), appInfo.getCommentContent(), DateUtil.currentDateTime()});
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
                            new Object[]{adId, appInfo.getAverStar(), appInfo.getDataSize(), appInfo.getName(), appInfo.getTime(), appInfo.getStar(), appInfo.getCommentContent(), DateUtil.currentDateTime()});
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
                                    DateUtil.currentDateTime()});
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
                                    DateUtil.currentDateTime()});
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
                                    menuid, itemtype, appInfo.getAdClickType(), appInfo.getAppDownloadNum(), DateUtil.currentDateTime()});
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
                                appInfo.getAppCode(), "0", DateUtil.currentDateTime(), appInfo.getContent(),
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

}
