/*
 * Holds the table name, column names, MIME types and URI path patterns for the call history table,
 * as constants shared by a content provider and its callers.
 */
package com.quadalor.base.db.provider;

/**
 * 通话记录表provide
 */
public class KcPhoneCallHistory {
	public static final String TABLE_NAME_PHONECALL_HISTORY = "phonecallhistory";
	public static final String ID = "_id";
	public static final String PHONECALLHISTORY_NAME = "callname";//电话姓名
	public static final String PHONECALLHISTORY_NUMBER = "callnumber";//电话号码
	public static final String PHONECALLHISTORY_TIME_STAMP = "calltimestamp";//电话的拨打时间
	public static final String PHONECALLHISTORY_TIME_LENGTH = "calltimelength";//电话通话时间
	public static final String PHONECALLHISTORY_DIRECTCALL = "directCall";//是否是直拨
	public static final String PHONECALLHISTORY_LOCAL = "calllocal";//本地还是虚拟运营商URL
	public static final String PHOTOSHOPHISTORY_CALL_TYPE = "calltype";//呼叫类型
	
	
	public static final String MIME_ITEM = "vnd.skype.callhistory";
	public static final String MIME_DIR_PREFIX = "vnd.android.cursor.dir";
	public static final String MIME_ITEM_PREFIX = "vnd.android.cursor.item";
	public static final String MEME_TYPE_MULTIPLE = "MIME_DIR_PREFIX" + "/" + MIME_ITEM;
	public static final String MIME_TYPE_SINGLE = MIME_ITEM_PREFIX + "/" + MIME_ITEM;
	
	/**
	 * The multiple-row path is the table name itself, and the single-row path adds "/#", which in
	 * Android UriMatcher patterns matches a numeric row id.
	 */
	public static final String PATH_MULTIPLE = TABLE_NAME_PHONECALL_HISTORY;
	public static final String PATH_SINGLE = TABLE_NAME_PHONECALL_HISTORY + "/#";
}
