/*
 * Builds the call-history lists the app shows from the shared group list KcCoreService.callLogs.
 * One copy, sorted by recency, replaces KcCoreService.callLogViewList, and another, sorted by call
 * count, gives up to eight frequent contacts. Both sort a private copy, so the order of the source
 * list is never changed. Contact lookups go either through the shared mgetContact helper or
 * straight to the system phone-lookup provider.
 */
package com.brasanix.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import com.quadalor.base.CustomLog;
import com.quadalor.base.GetContactStringAbstract;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCallLogListItem;
import com.quadalor.base.KcCoreService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class KcCallLogManagement extends KcbaseContentActivity {
	public final static String TABLE_NAME = "kccallrecord";
	public final static String CALLNAME = "callname";
	public final static String CALLLNUMBER = "callnumber";
	public final static String CALLDISTINCTNUM = "calldistinctnum";
	public final static String CALLTIMESTAMP = "calltimestamp";
	public final static String CALLTIMELLENGTH = "calltimelength";
	public final static String CALLTYPE = "calltype";

	public final static String PHONECALLHISTORY_LOCAL = "calllocal";
	public final static String PHONECALLHISTORY_DIRECTCALL = "directCall";

	private static final String TAG = "KcCallLogManagement";
	/**
	 * Platform API level, parsed once at class load from the string form Build.VERSION.SDK.
	 */
	public static int nSdkVersion = Integer.parseInt(Build.VERSION.SDK);
	public static GetContactStringAbstract mgetContact = GetContactStringAbstract.InitialGetContact();
	public static void copyStaticCallLogsToViewList() {
		ArrayList<KcCallLogListItem> tmpCallLogs = new ArrayList<KcCallLogListItem>();
		// Copying first means the sort below reorders a snapshot, not KcCoreService.callLogs
		// itself.
		tmpCallLogs.addAll(KcCoreService.callLogs);
		// newest call first
		Collections.sort(tmpCallLogs, new Comparator<KcCallLogListItem>() {
			@Override
			public int compare(final KcCallLogListItem object1, final KcCallLogListItem object2) {
				// A group is ranked by its first child's calltimestamp, so every group must hold
				// at least one child; a larger timestamp returns -1 and sorts earlier, e.g. 500
				// comes before 300.
				if (((KcCallLogItem) object1.getChilds().get(0)).calltimestamp < ((KcCallLogItem) object2.getChilds().get(0)).calltimestamp) {
					return 1;
				} else if (((KcCallLogItem) object1.getChilds().get(0)).calltimestamp > ((KcCallLogItem) object2.getChilds().get(0)).calltimestamp) {
					return -1;
				} else
					return 0;
			}
		});
		KcCoreService.callLogViewList.clear();
		KcCoreService.callLogViewList.addAll(tmpCallLogs);
	}

	// at most 8 entries, the most frequently called first
	public static List<KcCallLogListItem> getLastContact(final Context ctx) {
		List<KcCallLogListItem> tmpCallLogs = new ArrayList<KcCallLogListItem>();
		tmpCallLogs = new ArrayList<KcCallLogListItem>();
		tmpCallLogs.addAll(KcCoreService.callLogs);
		Collections.sort(tmpCallLogs, new Comparator<KcCallLogListItem>() {
			@Override
			public int compare(final KcCallLogListItem object1, final KcCallLogListItem object2) {
				// Groups with more children sort first: sizes 3, 7, 1 end up as 7, 3, 1, and equal
				// sizes return 0 and keep their callLogs order because Collections.sort is stable.
				if (object1.getChilds().size() < object2.getChilds().size()) {
					return 1;
				} else if (object1.getChilds().size() > object2.getChilds().size()) {
					return -1;
				} else
					return 0;
			}
		});
		CustomLog.i(TAG,  "tmpCallLogs.size()=" + tmpCallLogs.size());
		List<KcCallLogListItem> lst;
		// With 12 groups this keeps indices 0 to 7, and with 5 it keeps all 5. The result is a
		// view backed by the local sorted copy, not by KcCoreService.callLogs.
		if (tmpCallLogs.size() > 8) {
			lst = tmpCallLogs.subList(0,  8);
		} else {
			lst = tmpCallLogs.subList(0, tmpCallLogs.size());
		}
		CustomLog.i(TAG,  "lst()=" + lst.size());
		return lst;
	}

	public void sortAddChildCallLog() {
	}
	public static String[] getContacNumberByContactName(final Context ctx, final String name) {

		String[] phoneNum = null;
		phoneNum = mgetContact.getContacNumberByContactId(ctx, name);

		return phoneNum;
	}

	public static String getPeople(final Context context, final String phoneNumber) {
        // The number itself is the result when no contact matches or the lookup throws.
        String name = phoneNumber;
        try {
    		// The number is URI-encoded so characters such as '+' or '#' stay inside one path
    		// segment.
    		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}
            ,null,null,null);

            if(cursor!=null&&cursor.moveToFirst()){
                  name = cursor.getString(cursor
                      .getColumnIndex("display_name"));
            }

            if(cursor!=null)cursor.close();
        } catch (Exception e) {

        }
		return name;
	}
}
