/*
 * Reports an offer click on a worker thread as one ActionRecord passed to fetchPushInfo. The type
 * code is "10" for page type "29" and "13" otherwise. The item's app id, key and source code fill
 * the first value, second value and event code.
 */
package com.jalmetix.ads;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** 配套内部类：Offer 点击后提交行为线程 */
final class OfferSubmitThread extends Thread {
	final OfferItemClickListener parent;
	final AppInfo item;

	OfferSubmitThread(OfferItemClickListener parent, AppInfo item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public void run() {
		Looper.prepare();
		List<ActionRecord> listActionRecords = new ArrayList<ActionRecord>();
		ActionRecord actionRecord = new ActionRecord();
		if (parent.owner.pageType.equals("29")) {
			actionRecord.setTypeCode("10");
		} else {
			actionRecord.setTypeCode("13");
		}
		// Item status 3 maps to status code "111"; any other status sends "0".
		if (item.getStatus() == 3) {
			actionRecord.setStatusCode("111");
		} else {
			actionRecord.setStatusCode("0");
		}
		actionRecord.setFirstValue(item.getAppId());
		actionRecord.setSecondValue(item.getKey());
		actionRecord.setEventCode(item.getSourceCode());
		listActionRecords.add(actionRecord);
		parent.owner.adResource.fetchPushInfo(parent.owner.activity, listActionRecords);
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
