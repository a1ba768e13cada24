package com.zalrara.base.db.provider;

import android.content.Context;

import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcNoticeItem;

import java.util.List;

/**
 * 通知：即 KcCoreService 存下的通知（kcnotice.dat），messagetype "0" 为未读。
 */
public class KcNotice {
	public static final List<KcNoticeItem> noticeViewList = KcCoreService.noticeViewList;

	public static void loadNoticeData(Context context) {
		KcCoreService.loadNotice(context);
	}

	public static boolean unreadMessages(Context context) {
		for (KcNoticeItem item : noticeViewList) {
			if ("0".equals(item.messagetype)) {
				return true;
			}
		}
		return false;
	}

	/** 标为已读 */
	public static void updateNotice(Context context, String id) {
		KcCoreService.updateNotice(context, id);
	}
}
