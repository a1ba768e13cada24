/*
 * Activity base class that keeps call records in a local SQLite table, kccallrecord, and reads the
 * system call log. OpenDatabase must run first: it builds a KcDatabaseHelper from the table's
 * CREATE statement and stores the writable database that every Record* method and OpenOrCreatTable
 * use. Until then those methods reach a null database. Most helpers catch their own exceptions and
 * return normally, so callers see a failure only as a null cursor or an unchanged table.
 */
package com.brasanix.data;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import com.brasanix.tools.KcDatabaseHelper;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcCallLogItem;

public class KcbaseContentActivity extends Activity {
	protected static Uri ScontactUri = null;
	protected static String Sdisplayname = null;
	protected static String SContactsiD = null;

	protected static Uri SCONTENT_URI = null;
	protected static String SCONTACT_ID = null;
	protected static String SNUMBER = null;
	protected static String SLookupname = null; 
	
	public final String TAG="KcbaseContentActivity";
	/**
	 * The activity itself is the Context handed to KcDatabaseHelper in OpenDatabase.
	 */
	public Context mContext = this;

	private KcDatabaseHelper mDatabaseHelper = null;
	private SQLiteDatabase mSQLiteDatabase = null;

	public final static String TABLE_NAME = "kccallrecord";
	public final static String CALLNAME = "callname";
	public final static String CALLLNUMBER = "callnumber";
	public final static String CALLDISTINCTNUM = "calldistinctnum";
	public final static String CALLTIMESTAMP = "calltimestamp";
	public final static String CALLTIMELLENGTH = "calltimelength";
	public final static String CALLTYPE = "calltype";

	public final static String PHONECALLHISTORY_LOCAL = "calllocal";

	public final static String PHONECALLHISTORY_DIRECTCALL = "directCall";

	/**
	 * Because of 'if not exists', OpenOrCreatTable can run again on an existing table without
	 * error; timestamp and duration are LONG, the other data columns TEXT.
	 */
	private static final String CREAT_TABLE = "CREATE TABLE if not exists "
			+ TABLE_NAME + " (ID INTEGER PRIMARY KEY autoincrement " + " ,"
			+ CALLNAME + " TEXT , " + CALLLNUMBER + " TEXT , " + CALLTYPE + " TEXT , "
			 + CALLTIMESTAMP + " LONG , " + CALLTIMELLENGTH
			+ " LONG , " + PHONECALLHISTORY_DIRECTCALL + " TEXT );";
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}




	//Databases Making
	public void OpenDatabase() {
		CustomLog.i(TAG, "OpenDatabase ok222");
		try {
			mDatabaseHelper = new KcDatabaseHelper(mContext, CREAT_TABLE, TABLE_NAME);
			mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
			CustomLog.i(TAG, "OpenDatabase ok");
		}catch(Exception e){
			CustomLog.i(TAG, "OpenDatabase fail");
			e.printStackTrace();
		}
	}

	public void CloseDatabase() {
		try {
			// If OpenDatabase never succeeded, this field is null, and the resulting exception is
			// caught and logged as a failed close.
			mSQLiteDatabase.close();
			CustomLog.i(TAG, "CloseDatabase ok");
		}catch(Exception e){
			CustomLog.i(TAG, "CloseDatabase fail");
			e.printStackTrace();
		}
	}

	//Record information Making
	public void OpenOrCreatTable() {
		try {
			CustomLog.i(TAG, "creat msql=" + CREAT_TABLE);
			mSQLiteDatabase.execSQL(CREAT_TABLE);			
		}catch(SQLException e){
			CustomLog.e(TAG, "Creat exception");
			e.printStackTrace();
		}
	}

	//Record information list
	public Cursor RecordQueryAll() {
		Cursor cursor = null;
		try {
			// Records come newest first by calltimestamp, and the method returns null on any
			// failure; the caller owns closing a returned cursor.
			String sql = "SELECT * FROM " + TABLE_NAME + " ORDER BY "+ CALLTIMESTAMP +" DESC";
			cursor = mSQLiteDatabase.rawQuery(sql, null);
		}catch(Exception ex){
			ex.printStackTrace();
			cursor = null;
		}
		return cursor;
	}

	//Record information delete a numble
	public void RecordDeleteNumber(String SelectNumble) {
		String whereClause = CALLLNUMBER + "=?";
		try{
			// Removes every row whose callnumber equals the argument, which is bound as a
			// parameter rather than concatenated.
			mSQLiteDatabase.delete(TABLE_NAME, whereClause, new String[] { SelectNumble });
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	//Record information drop the whole kccallrecord table
	public void RecordDelettTable() {
		try{
			// This drops the table and all its rows, and later Record calls fail quietly until
			// OpenOrCreatTable recreates it.
			String sql = "drop table " + TABLE_NAME;
			mSQLiteDatabase.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	//Record information update a message
	public void RecordUpdate(KcCallLogItem mRecord) {
		try {
			ContentValues cv = new ContentValues();
			cv.put(CALLNAME, mRecord.callName);
			cv.put(CALLLNUMBER, mRecord.callNumber);
			cv.put(CALLTIMESTAMP, mRecord.calltimestamp);
			cv.put(CALLTIMELLENGTH, mRecord.calltimelength);
			cv.put(CALLTYPE, mRecord.ctype);
			cv.put(PHONECALLHISTORY_DIRECTCALL, mRecord.directCall);

			// Rows are matched by timestamp alone: calltimestamp 1234 gives the clause
			// calltimestamp=1234, and every row with that timestamp is overwritten with this
			// item's fields.
			String whereClause = CALLTIMESTAMP + "=" + mRecord.calltimestamp;
			CustomLog.i(TAG, "update whereClause=" + whereClause);
			mSQLiteDatabase.update(TABLE_NAME, cv, whereClause, null);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	//Record information insert a message
	public void RecordInsert(KcCallLogItem mRecord) {
		try{
			ContentValues cv = new ContentValues();
			cv.put(CALLTIMESTAMP, mRecord.calltimestamp);
			cv.put(CALLNAME, mRecord.callName);
			cv.put(CALLLNUMBER, mRecord.callNumber);
			cv.put(CALLTIMELLENGTH, mRecord.calltimelength);
			cv.put(CALLTYPE, mRecord.ctype);
			cv.put(PHONECALLHISTORY_DIRECTCALL, mRecord.directCall);
			
			CustomLog.i(TAG, "add ContentValues");
			// insert returns -1 when the row can't be written, and the item is then applied as an
			// update of the rows that share its timestamp.
			if (-1 == mSQLiteDatabase.insert(TABLE_NAME, null, cv)) {
				RecordUpdate(mRecord);
			}
			CustomLog.i(TAG, "RecordInsert " + mRecord.callName + "xxxxxxxx ok");
		}catch(Exception e){
			CustomLog.i(TAG, "RecordInsert " + mRecord.callName + "yyyyyyyy fail");
			e.printStackTrace();
		}
	}

	//Record information delete a message
	public void RecordDelete(KcCallLogItem mRecord) {
		String whereClause = CALLLNUMBER + "=?";
		try{
			// Deletes every row with the item's number, not just the one call the item describes.
			mSQLiteDatabase.delete(TABLE_NAME, whereClause, new String[] { mRecord.callNumber });
			CustomLog.i(TAG, "RecordDelete " + mRecord.callName + " ok");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public Cursor getCallLogCursor(final long maxTimeStamp) {
		// Only system call-log entries dated after maxTimeStamp, oldest first, so passing the
		// newest stored timestamp fetches just the later calls; the caller closes the cursor.
		Cursor c  = this.getContentResolver().query(
				CallLog.Calls.CONTENT_URI, null, CallLog.Calls.DATE
						+ ">?", new String[] { String.valueOf(maxTimeStamp) },
				CallLog.Calls.DATE);
		return c;
	}
}
