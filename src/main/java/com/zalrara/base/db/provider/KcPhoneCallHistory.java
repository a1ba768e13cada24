package com.zalrara.base.db.provider;

import android.content.Context;

import com.quadalor.base.KcCallLogListItem;
import com.quadalor.base.KcContactItem;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.Resource;
import com.zalrara.base.application.KcApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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

	/**
	 * 最近通话过的联系人（新的在前，每人一次），最多 count 个：JSON [{name, number, contact_id}]；
	 * onlyContacts 为假时通讯录里没有的号码也算，名字为号码、contact_id 为空
	 */
	public static String loadHistoryContact(Context context, int count, boolean onlyContacts) {
		JSONArray array = new JSONArray();
		List<String> taken = new ArrayList<String>();
		try {
			for (KcCallLogListItem group : callLogViewList) {
				if (array.length() >= count) {
					break;
				}
				String number = group.getFirst().callNumber;
				KcContactItem contact = null;
				for (KcContactItem item : CONTACTLIST) {
					if (item.phoneNumList.contains(number) || number.equals(item.mContactPhoneNumber)) {
						contact = item;
						break;
					}
				}
				if (contact == null && onlyContacts || taken.contains(contact == null ? number : contact.mContactId)) {
					continue;
				}
				taken.add(contact == null ? number : contact.mContactId);
				array.put(new JSONObject().put("name", contact == null ? number : contact.mContactName).put("number", number)
						.put("contact_id", contact == null ? "" : contact.mContactId));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}
}
