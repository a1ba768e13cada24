package com.brasanix.tools;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadalor.base.CustomLog;

/**
 * 数据库基类，需要在外部传人 需要创建表的sql，和表名 
 *
 */
public class KcDatabaseHelper extends SQLiteOpenHelper {
    
	private static String TAG = "KcDatabaseHelper";
	
    private String msql=null;
    private String mtable=null;
    private static final String DATABASE_NAME = "kc2011b.db";
    
    // 版本号变化了就升级数据库
    private static final int DATABASE_VERSION = 9;

    /**
     * 通过sql语句创建数据库
     * @param context 上下文
     * @param sql     创建表格的sql语句
     * @param table   数据表名
     */
    public KcDatabaseHelper(Context context,String sql,String table) {
        // Every instance opens the same database file at the same version, so the framework calls
        // onCreate only once, when the file is first made; onOpen creates each instance's table.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        msql=sql;
        mtable=table;
        CustomLog.i(TAG, "KcDatabaseHelper construct....");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        try {
			CustomLog.i(TAG, "creat msql="+msql);
			// SQL failures are only printed, so a table that fails to create stays missing with no
			// error to the caller.
			db.execSQL(msql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
       
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Other helpers share this file, so make sure this helper's table exists on every open.
        if (!db.isReadOnly()) {
            onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	CustomLog.i(TAG,"newVersion="+newVersion+ " oldVersion="+oldVersion);
        // Drops this helper's table and also kccallrecord, then recreates only this helper's
        // table. Any other table sharing the file must be recreated by its own helper.
        if(newVersion>oldVersion){
        	try {
	           CustomLog.i(TAG, "onUpgrade....mtable="+mtable);
	           db.execSQL("DROP TABLE " + mtable);
	           CustomLog.i(TAG, "onUpgrade....mtable=kccallrecord");
	           db.execSQL("DROP TABLE kccallrecord");
	       } catch (Exception e) {
				e.printStackTrace();
			}
        }
        // Runs even when no drop happened, so its create statement may fail on an existing table;
        // that failure is caught in onCreate.
        onCreate(db);
    }


}
