/*
 * Reads the call history into the static lists held by KcPhoneCallHistory, deletes it, and
 * rebuilds callLogViewList from callLogs, ordered newest first by each entry's first child
 * timestamp.
 */
package com.zalrara.base.widgets;

import android.content.Context;

import com.quadalor.base.KcCoreService;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCallLogListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 
 * 通话记录
 * 
 *
 */
public class KcCallLogManagement {
	/** 从通话记录库读入 callLogs，并排好 callLogViewList */
	public static void queryCallLogs(Context context) {
		// KcCoreService opens the call table through an Activity, which needs a looper on this thread.
		if (android.os.Looper.myLooper() == null) {
			// Prepare runs only when the thread has no looper, because a second prepare on the
			// same thread throws.
			android.os.Looper.prepare();
		}
		KcCoreService.loadCallLog(context);
	}

	/** 删除全部通话记录 */
	public static void deleteCallLogs(Context context) {
		KcPhoneCallHistory.delAllCallLog(context);
	}

	public static void copyStaticCallLogsToViewList() {
		// 把callLogList转为viewlist
		ArrayList<KcCallLogListItem> tmpListItem = new ArrayList<KcCallLogListItem>();
		// The sort works on this copy, so callLogs itself keeps its order.
		tmpListItem.addAll(KcPhoneCallHistory.callLogs);

		// 排序
		java.util.Collections.sort(tmpListItem, new Comparator<KcCallLogListItem>() {
			@Override
			public int compare(KcCallLogListItem item1, KcCallLogListItem item2) {
				// Each entry needs at least one child, or get(0) throws. With timestamps 100 and
				// 200, this returns 1, so the 200 entry sorts first.
				if(((KcCallLogItem)item1.getChilds().get(0)).calltimestamp < ((KcCallLogItem)item2.getChilds().get(0)).calltimestamp)
				{
					return 1;
				}
				else if(((KcCallLogItem)item1.getChilds().get(0)).calltimestamp > ((KcCallLogItem)item2.getChilds().get(0)).calltimestamp)
				{
					return -1;
				}
				else
				{
					// Collections.sort is stable, so entries with equal timestamps keep their
					// callLogs order.
					return 0;
				}
			}
		});
		// Clearing and refilling keeps the same list object rather than assigning a new one.
		KcPhoneCallHistory.callLogViewList.clear();
		KcPhoneCallHistory.callLogViewList.addAll(tmpListItem);
	}
}
