/*
 * Sends one error report on its own thread with a prepared Looper: an ActionRecord with the error
 * text, owner's placement id and the request id of owner.moreResponse goes to
 * layoutLoader.requestRecords. Quitting before loop lets already queued messages run, then the
 * thread ends.
 */
package com.jalmetix.ads;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class ErrorReportListThread extends Thread {
	final RecommendView owner;
	final StringBuffer errorBuffer;

	ErrorReportListThread(RecommendView owner, StringBuffer errorBuffer) {
		this.owner = owner;
		this.errorBuffer = errorBuffer;
	}

	public void run() {
		Looper.prepare();
		
		List records = new ArrayList();
		ActionRecord data = new ActionRecord();
		AppConfig.getInstance();
		data.setModule("5");
		AppConfig.getInstance();
		data.setSubModule("1");
		data.setReqId(owner.moreResponse.getReqId());
		data.setExtra(String.valueOf(errorBuffer));
		data.setPlacementId(owner.placementId);
		records.add(data);

		owner.layoutLoader.requestRecords(owner.activity, records);
		
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
