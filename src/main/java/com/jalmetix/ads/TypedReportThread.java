/*
 * On a worker thread, sends one action record through requestRecords. The record type is "10" for
 * page type "29" and "13" otherwise, with flag "1", the loadResult text as first value and the
 * given buffer as second.
 */
package com.jalmetix.ads;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** 配套内部类：按页面类型提交记录 */
final class TypedReportThread extends Thread {
	final AppSearchPage owner;
	final StringBuffer content;

	TypedReportThread(AppSearchPage owner, StringBuffer content) {
		this.owner = owner;
		this.content = content;
	}

	@Override
	public void run() {
		Looper.prepare();
		List<ActionRecord> listActionRecords = new ArrayList<ActionRecord>();
		ActionRecord actionRecord = new ActionRecord();
		if (owner.pageType.equals("29")) {
			actionRecord.setRecordType("10");
		} else {
			actionRecord.setRecordType("13");
		}
		actionRecord.setFlag("1");
		actionRecord.setFirstValue(owner.loadResult.getText());
		actionRecord.setSecondValue(String.valueOf(content));
		// Unlike the record type, the event code stays "1010" on both page types.
		actionRecord.setEventCode("1010");
		listActionRecords.add(actionRecord);
		owner.adResource.requestRecords(owner.activity, listActionRecords);
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
