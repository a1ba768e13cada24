package com.zalrara.base.db.provider;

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
}
