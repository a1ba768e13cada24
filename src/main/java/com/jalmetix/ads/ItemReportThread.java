package com.jalmetix.ads;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Background thread that records an event of type "5" for a clicked item and hands it to the
 * layout loader of the owning listener's owner.
 */
final class ItemReportThread extends Thread {
	final ItemClickListener owner;
	final AppInfo app;

	ItemReportThread(ItemClickListener owner, AppInfo app) {
		this.owner = owner;
		this.app = app;
	}

	public void run() {
		// A Looper is prepared so the loader can create handlers on this thread; loop() at the end
		// handles what is already queued and then lets the thread end.
		Looper.prepare();
		
		List list = new ArrayList();

        ActionRecord data = new ActionRecord();
        AppConfig.getInstance();
        data.setEventType("5");
        int sourceType = app.getSourceType();
        AppConfig.getInstance();
        // Source type 3 is reported with result "111"; every other source type reports "0".
        if (sourceType == 3){
        	AppConfig.getInstance();
        	data.setEventResult("111");
        } else {
    		AppConfig.getInstance();
        	data.setEventResult("0");
        }
        data.setAdId(app.getAppId());
        data.setExtra(app.getRequestPrefix());
        data.setPlacementId(app.getPlacementId());
        list.add(data);
        
        owner.recommendView.layoutLoader.fetchPushInfo(owner.recommendView.activity,list);
        
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
