/*
 * Sends the same kind of error report as ErrorReportListThread, but takes the request id from
 * owner.firstResponse. It appends the record to the caller's list, which is then sent whole
 * through layoutLoader.requestRecords on a Looper thread that ends once queued messages are
 * handled.
 */
package com.jalmetix.ads;

import android.os.Looper;

import java.util.List;

final class ErrorReportThread extends Thread {
	final RecommendView owner;
	final StringBuffer errorBuffer;
	final List records;

	ErrorReportThread(RecommendView owner, StringBuffer errorBuffer, List records) {
		this.owner = owner;
		this.errorBuffer = errorBuffer;
		this.records = records;
	}

	public void run() {
		Looper.prepare();
		
		ActionRecord data = new ActionRecord();
		AppConfig.getInstance();
		data.setModule("5");
		AppConfig.getInstance();
		data.setSubModule("1");
		data.setReqId(owner.firstResponse.getReqId());
		data.setExtra(String.valueOf(errorBuffer));
		data.setPlacementId(owner.placementId);
		records.add(data);

		owner.layoutLoader.requestRecords(owner.activity, records);
		
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
