/*
 * Keeps call records in a local SQLite table, call_log, through one shared helper. getInstance
 * builds that helper once. Every read or write method first reopens a cached connection, then
 * copies fields between CallLogVo objects and the six table columns. closeLink drops the
 * connection, so the next call reopens it.
 */
package org.apache.cordova.xiaobo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class CallLogDBHelper extends SQLiteOpenHelper {
  private static final String TAG = "XiaoBoPlugin";

  /**
   * Set by getInstance; the link methods open through it rather than through this, so getInstance
   * must have run first.
   */
  public static CallLogDBHelper userDBHelper = null;
  public static int DB_VERSION = 1;
  public static final String TABLE_NAME = "call_log";
  public static final String DB_NAME = "call_log.db";
  private SQLiteDatabase db=null;

  public CallLogDBHelper(Context context){
    super(context, DB_NAME, null, DB_VERSION);
  }

  public CallLogDBHelper(Context context, int version){
    super(context, DB_NAME, null, version);
  }

  /**
   * Only the first call builds the helper, using version when it is positive and DB_VERSION
   * otherwise; later calls return that helper and ignore both arguments.
   */
  public static CallLogDBHelper getInstance(Context ctx, int version){
    if(userDBHelper == null && version > 0){
      userDBHelper = new CallLogDBHelper(ctx, version);
    }else if(userDBHelper == null){
      userDBHelper = new CallLogDBHelper(ctx);
    }

    return userDBHelper;
  }
  public SQLiteDatabase openWriteLink(){
    // Reuses the cached connection while it is open; after closeLink sets it to null, a new one is
    // fetched.
    if(db==null || !db.isOpen()){
      db = userDBHelper.getWritableDatabase();
    }
    return db;
  }

  public SQLiteDatabase openReadLink(){
    if(db==null || !db.isOpen()){
      db = userDBHelper.getReadableDatabase();
    }
    return db;
  }

  public void closeLink(){
    if(db!=null && db.isOpen()){
      db.close();
      db = null;
    }
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // cachedName has no declared type, so SQLite keeps each value's own type; AUTOINCREMENT stops
    // the ids of deleted rows from being reused.
    String sql = "CREATE TABLE IF NOT EXISTS call_log(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,number TEXT NOT NULL,cachedName,type INTEGER,duration INTEGER,call_date INTEGER);";
    db.execSQL(sql);
  }

  @Override
  public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
  }
  /**
   * 删除符合条件的数据
   * @param where
   * @return
   */
  public int delete(String where){
      //删除符合条件的数据
      openWriteLink();
      // where is raw SQL with no bound arguments; the result is the number of rows removed.
      return db.delete(TABLE_NAME, where, null);
  }

  public int deleteAll(){
      //删除表中所有数据
      //return 删除数据的数量
      openWriteLink();
      return db.delete(TABLE_NAME, "1=1", null);
  }
  /**
   * 添加记录
   */
  public long insert(CallLogVo vo) {
    List<CallLogVo> log = new ArrayList<CallLogVo>();
    log.add(vo);
    return insert(log);
  }

  /**
   * 添加多条记录
   */
  public long insert(List<CallLogVo> logs){
    // Returns the last row id, or -1 at the first failed insert; rows inserted before that stay,
    // as no transaction wraps the loop. An empty list returns -1.
    long result = -1;
    openWriteLink();
    for(int i=0; i<logs.size(); i++)
    {
      CallLogVo vo = logs.get(i);
      ContentValues cv =new ContentValues();
      cv.put("id", vo.id);
      cv.put("number", vo.number);
      cv.put("cachedName", vo.cachedName);
      cv.put("type", vo.type);
      cv.put("duration", vo.duration);
      cv.put("call_date", vo.call_date);
      result = db.insert(TABLE_NAME, "", cv);
      if(result ==-1)
      {
        return result;
      }
    }
    return result;
  }

  public int update(CallLogVo vo, String where){
    //输入修改的条件
    //input String where : e.g. id=1
    openWriteLink();
    ContentValues cv =new ContentValues();
    cv.put("id", vo.id);
    cv.put("number", vo.number);
    cv.put("cachedName", vo.cachedName);
    cv.put("type", vo.type);
    cv.put("duration", vo.duration);
    cv.put("call_date", vo.call_date);
    // All six columns, id included, are overwritten in every row matching where.
    int result = db.update(TABLE_NAME, cv, where, null);
    return result;
  }

  public int update(CallLogVo vo){
    // A vo with id 7 builds "id=7"; a null id builds "id=null", which matches no row.
    String where = "id=" + vo.id;
    return update(vo, where);
  }

  public List<CallLogVo> query(String condition){
    openWriteLink();
    // condition follows where verbatim, so it must be a complete SQL condition such as "type=1";
    // "1=1" reads every row.
    String sql=String.format( "select id,number,cachedName,type,duration,call_date from %s where %s;", TABLE_NAME,condition);
    List<CallLogVo> items=new ArrayList<CallLogVo>();
    Cursor cursor=db.rawQuery(sql, null);
    while(cursor.moveToNext()){
      CallLogVo vo = new CallLogVo();
      vo.id =  cursor.getInt(cursor.getColumnIndex("id"));
      vo.number = cursor.getString(cursor.getColumnIndex("number"));
      vo.cachedName = cursor.getString(cursor.getColumnIndex("cachedName"));
      vo.type = cursor.getInt(cursor.getColumnIndex("type"));
      vo.duration = cursor.getInt(cursor.getColumnIndex("duration"));
      vo.call_date = cursor.getInt(cursor.getColumnIndex("call_date"));
      items.add(vo);
    }
    cursor.close();
    return items;
  }

  public int count(){
    openWriteLink();
    String strSql = "SELECT count(id) FROM " + TABLE_NAME;
    Cursor cursor = db.rawQuery(strSql, null);
    int count = 0;
    if (cursor.moveToNext()) {
      count = cursor.getInt(0);
    }
    cursor.close();
    return count;
  }
}
