/*
 * Creates and versions the SQLite database that holds downloads, cached menus, items, details,
 * comments, store and push entries and keys, plus click, show, share and install/uninstall log
 * rows. SQLiteOpenHelper calls onCreate the first time the file is opened, and onUpgrade when the
 * stored version is below DB_VERSION_CODE. The two get methods return the one database object the
 * helper caches and add a reference on each call. Each caller should therefore close what it gets
 * exactly once, or the count stays raised.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * APP碎片内容的外部存储数据库帮助类
 * @desc （注意：版本号影响到数据库的升级机制，如需要修改数据库结构，更改版本号即可）
 */
public class AdDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Stored in the file's user_version, so opening an existing version 3 file runs onUpgrade(db,
     * 3, 4). Lowering the number makes the base class's default onDowngrade throw.
     */
    private static final int DB_VERSION_CODE = 4;
    /**
     * File name in the app's database directory. A new name opens a new empty file and leaves the
     * old one untouched.
     */
    private static final String DB_NAME = "jzad_30_SDK_DOWN_PUSH.db";

    /**
     * Constructing the helper does not open or create the file; that happens on the first get
     * call. The null factory means default cursors are used.
     */
    public AdDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION_CODE);
    }

    /**
     * Every DataRepository shares this helper's one open database: each caller gets a reference of
     * its own, and its close() releases that reference only.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // Returns the instance the base class caches, opening it on first use and running onCreate
        // or onUpgrade at that point. The extra reference is taken while this helper's lock is
        // still held, so helper.close(), which also locks the helper, cannot run between the fetch
        // and the acquire.
        SQLiteDatabase db = super.getWritableDatabase();
        db.acquireReference();
        return db;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Uses the same reference counting as the writable path. The base class may hand back the
        // writable instance here, so closing a reader also releases a count on that shared object.
        SQLiteDatabase db = super.getReadableDatabase();
        db.acquireReference();
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One buffer is reused for every statement. 1000 is only the starting capacity and grows
        // as needed.
        StringBuffer sql = new StringBuffer(1000);
        // SQLite does not enforce varchar lengths, so a value longer than 500 or 100 characters is
        // stored whole. AUTOINCREMENT keeps id values from being reused after deletes.
        sql.append("CREATE TABLE IF NOT EXISTS jzad_30_filedown(id INTEGER primary key autoincrement,");
        sql.append("downpath varchar(500),threadid INTEGER,position INGEGER,downloadsize INGEGER,filesize INGEGER,filename varchar(100),setupstatus INGEGER,");
        sql.append("reqid varchar(100),adid varchar(100),appicon varchar(500),appname varchar(100),slogan varchar(100),");
        sql.append("appstar varchar(50),appdownloadnum varchar(100),");
        sql.append("admodtime varchar(30),");
        sql.append("apppackagename varchar(100),appversion varchar(50),appcode INTEGER,");
        sql.append("menuid varchar(50),indexno INGEGER,clicktype varchar(50),");
        sql.append("createtime varchar(20) )");/* 创建时间 */
        db.execSQL(sql.toString());

        // Clearing is required before each new statement. Otherwise the next CREATE would be
        // appended to the previous one, and the joined text would not be valid SQL for execSQL.
        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS jzad_30_cache_menu(id INTEGER primary key autoincrement,");
        sql.append("reqid varchar(100),");
        sql.append("menuid varchar(50),menuicon varchar(200),menuicondown varchar(200),menuname varchar(50),");
        sql.append("menuorderno INTEGER,menuparentid varchar(10),");
        sql.append("createtime varchar(20)  )");
        db.execSQL(sql.toString());

        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS jzad_30_cache_item(id INTEGER primary key autoincrement,");
        sql.append("reqid varchar(100),adid varchar(100),appicon varchar(500),appname varchar(100),slogan varchar(100),");
        sql.append("applink varchar(500),appsize varchar(100),appstar varchar(50),appdownloadnum varchar(100),");
        sql.append("admodtime varchar(30),");
        sql.append("apppackagename varchar(100),appversion varchar(50),appcode INTEGER,");
        sql.append("menuid varchar(50),itemtype varchar(50),adclicktype varchar(50),score varchar(20),");
        sql.append("createtime varchar(20)  )");/* 创建时间 */
        db.execSQL(sql.toString());

        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS jzad_30_cache_detail(id INTEGER primary key autoincrement,");
        sql.append("content varchar(2000),imageurl varchar(2000),appdevelop varchar(100),");
        sql.append("appshare varchar(500),");
        sql.append("reqid varchar(100),adid varchar(100),appicon varchar(500),appname varchar(100),");
        sql.append("applink varchar(500),appsize varchar(100),appstar varchar(50),appdownloadnum varchar(100),");
        sql.append("admodtime varchar(30),");
        sql.append("apppackagename varchar(100),appversion varchar(50),appcode INTEGER,");
        sql.append("parentid varchar(50),itemtype varchar(50),");
        sql.append("createtime varchar(20)  )");/* 创建时间 */
        db.execSQL(sql.toString());

        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS jzad_30_cache_comment(id INTEGER primary key autoincrement,");
        sql.append("adid varchar(100),");
        sql.append("averstar varchar(100),datasize varchar(100),");
        sql.append("name varchar(100),time varchar(100),star varchar(100),content varchar(500),");
        sql.append("createtime varchar(20)  )");/* 创建时间 */
        db.execSQL(sql.toString());

        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS jzad_30_cache_recomment(id INTEGER primary key autoincrement,");
        sql.append("adid varchar(100),");
        sql.append("star varchar(100),content varchar(500),");
        sql.append("createtime varchar(20)  )");/* 创建时间 */
        db.execSQL(sql.toString());

        /**
         * SDK - 点击广告统计 数据库建表
         */
        sql.setLength(0);
        // The click, show and share log tables share the reqid, adid and menuid columns. They
        // differ only in their type and status columns, or share columns.
        sql.append("CREATE TABLE IF NOT EXISTS jzad_30_send_click_log(id INTEGER primary key autoincrement,");
        sql.append("reqid varchar(100),adid varchar(100),menuid varchar(50),clicktype varchar(10),clickstatus varchar(10),");
        sql.append("createtime varchar(20)  )");
        db.execSQL(sql.toString());

        /**
         * SDK - 展示广告统计 数据库建表
         */
        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS jzad_30_send_show_log(id INTEGER primary key autoincrement,");
        sql.append("reqid varchar(100),adid varchar(100),menuid varchar(50),showtype varchar(10),showstatus varchar(10),");
        sql.append("createtime varchar(20)  )");
        db.execSQL(sql.toString());

        /**
         * SDK - 分享广告统计 数据库建表
         */
        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS jzad_30_send_share_log(id INTEGER primary key autoincrement,");
        sql.append("reqid varchar(100),adid varchar(100),menuid varchar(50),shareid varchar(50),sharetype varchar(50),");
        sql.append("createtime varchar(20)  )");
        db.execSQL(sql.toString());

        /**
         * SDK - 应用安装/卸载上报 数据库建表
         */
        sql.setLength(0);
        // Unlike the other log tables, this one has no reqid or adid. Its rows describe another
        // app by package name, name, version and code, all stored as text.
        sql.append("CREATE TABLE IF NOT EXISTS jzad_30_send_useroper_log(id INTEGER primary key autoincrement,");
        sql.append("opertype varchar(10),operapppackagename varchar(50),operappname varchar(50),operappversion varchar(50),operappcode varchar(50),");
        sql.append("createtime varchar(20)  )");
        db.execSQL(sql.toString());

        sql.setLength(0);
        // Same columns, in the same order, as jzad_30_cache_detail.
        sql.append("CREATE TABLE IF NOT EXISTS jzad_30_cache_store(id INTEGER primary key autoincrement,");
        sql.append("content varchar(2000),imageurl varchar(2000),appdevelop varchar(100),");
        sql.append("appshare varchar(500),");
        sql.append("reqid varchar(100),adid varchar(100),appicon varchar(500),appname varchar(100),");
        sql.append("applink varchar(500),appsize varchar(100),appstar varchar(50),appdownloadnum varchar(100),");
        sql.append("admodtime varchar(30),");
        sql.append("apppackagename varchar(100),appversion varchar(50),appcode INTEGER,");
        sql.append("parentid varchar(50),itemtype varchar(50),");
        sql.append("createtime varchar(20)  )");/* 创建时间 */
        db.execSQL(sql.toString());

        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS jzad_30_cache_push(id INTEGER primary key autoincrement,");
        sql.append("slogan varchar(100),adid varchar(100),admodtime varchar(30),appicon varchar(500),appname varchar(100),");
        sql.append("apppackagename varchar(100),appversion varchar(50),appcode INTEGER,");
        sql.append("applink varchar(500),bigicon varchar(500),biglink varchar(1000),appsize varchar(100),");
        sql.append("content varchar(2000),appdevelop varchar(100),imageurl varchar(2000),");
        sql.append("reqid varchar(100),adclicktype varchar(10),appicontype varchar(10),");
        // clearflag, clickflag and voiceflag are INTEGER columns, and gaping is the only LONG
        // column in the schema.
        sql.append("clearflag INTEGER,clickflag INTEGER,voiceflag INTEGER,");
        sql.append("menuid varchar(50),indexno INTEGER,gaping LONG,setupstatus INGEGER,");
        sql.append("createtime varchar(20)  )");
        db.execSQL(sql.toString());

        sql.setLength(0);
        sql.append("CREATE TABLE IF NOT EXISTS jzad_30_cache_dfkeys(id integer primary key autoincrement,");
        sql.append("keyid varchar(200),key varchar(200),appicon varchar(500),slogan varchar(100),itemtype varchar(50),");
        sql.append("createtime varchar(20)  )");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only these two tables are dropped, so their rows are lost. oldVersion and newVersion are
        // not read, so the same steps run for 1 to 4 as for 3 to 4.
        db.execSQL("DROP TABLE IF EXISTS jzad_30_filedown");
        db.execSQL("DROP TABLE IF EXISTS jzad_30_cache_menu");
        // Must come after the drops so the two tables are recreated with the current column lists.
        // Every other table is skipped by IF NOT EXISTS and keeps its existing rows and columns.
        onCreate(db);
    }
}
