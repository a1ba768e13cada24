package com.zalrara.base.db.provider;

import android.content.Context;

import com.quadalor.base.KcCallLogListItem;
import com.quadalor.base.KcContactItem;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.Resource;
import com.zalrara.base.application.KcApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人与通话记录：即 KcCoreService 载入的列表；CONTACTIONFOLIST 为拨号盘的 T9 查找结果。
 */
public class KcPhoneCallHistory {
	public static final List<KcContactItem> CONTACTLIST = KcCoreService.CONTACTLIST;
	public static final List<KcCallLogListItem> callLogs = KcCoreService.callLogs;
	public static final List<KcCallLogListItem> callLogViewList = KcCoreService.callLogViewList;
	public static final ArrayList<KcContactItem> CONTACTIONFOLIST = Resource.CONTACTIONFOLIST;

	/** 重新读取通话记录 */
	public static void loadCallLog() {
		KcCoreService.loadCallLog(KcApplication.getContext());
	}

	/** 删除这个号码的全部通话记录 */
	public static void delCallLog(Context context, String number) {
		KcCoreService.delCallLog(context, number);
	}

	/** 删除全部通话记录 */
	public static void delAllCallLog(Context context) {
		KcCoreService.delAllCallLog(context);
	}
}
