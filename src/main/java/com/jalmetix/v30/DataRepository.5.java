package com.jalmetix.v30;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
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
public class DataRepository {
    private AdDatabaseHelper dbHelper;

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
                            record.getReqId(),record.getAdId(),record.getMenuId(),record.getShowType(),record.getShowStatus(),DateUtil.currentDateTime()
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
                            actionRecord.getReqId(),actionRecord.getAdId(),actionRecord.getMenuId(),actionRecord.getShareId(),actionRecord.getShareType(),DateUtil.currentDateTime()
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
     * @return AdPageData
     *********************************************************************************/
    public AdPageData getMenuWithItems(String menuId){
        AdPageData adPageData = new AdPageData();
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
                                    actionRecord.getOperAppCode(), DateUtil.currentDateTime()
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
    public AdPageData getAdItemsByMenu(String menuId)
    {
        AdPageData adPageData = new AdPageData();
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
            // Otherwise the returned AdPageData has no item lists set.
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

}
