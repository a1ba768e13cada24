/*
 * On a worker thread, sends one action record through requestRecords. The record has type "10",
 * flag "1" and event code "1010", with the searchResult text as first value and the given buffer
 * as second. It is the type "10" counterpart of NegativeReportThread.
 */
package com.jalmetix.ads;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** 配套内部类：提交记录（类型 10） */
final class PositiveReportThread extends Thread {
	final AppSearchPage owner;
	final StringBuffer content;

	PositiveReportThread(AppSearchPage owner, StringBuffer content) {
		this.owner = owner;
		this.content = content;
	}

	@Override
	public void run() {
		Looper.prepare();
		List<ActionRecord> listActionRecords = new ArrayList<ActionRecord>();
		ActionRecord actionRecord = new ActionRecord();
		actionRecord.setRecordType("10");
		actionRecord.setFlag("1");
		actionRecord.setFirstValue(owner.searchResult.getText());
		actionRecord.setSecondValue(String.valueOf(content));
		actionRecord.setEventCode("1010");
		listActionRecords.add(actionRecord);
		owner.adResource.requestRecords(owner.activity, listActionRecords);
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
