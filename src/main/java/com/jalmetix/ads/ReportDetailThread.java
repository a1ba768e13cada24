/*
 * Background thread that reports the detail-page view to ResourceHelper.requestRecords as one
 * record, with event code "4002", flag "1" and the ad's package, key and ad id.
 */
package com.jalmetix.ads;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class ReportDetailThread extends Thread {
    final DetailPageView detailPageView;
    ReportDetailThread(DetailPageView detailPageView) {
        this.detailPageView = detailPageView;
    }

    @Override
    public void run() {
        Looper.prepare();
        List nameItems = new ArrayList();
        ActionRecord record = new ActionRecord();
        record.setEventCode("4002");
        record.setFlag("1");
        // appInfo is non-null here, since show() starts this thread only for an ad type it
        // handles.
        record.setPackageName(detailPageView.appInfo.getAppPackage());
        record.setValue(detailPageView.appInfo.getKey());
        record.setCategory(detailPageView.appInfo.getAdId());
        
        nameItems.add(record);
        
        detailPageView.resourceHelper.requestRecords(detailPageView.activity, nameItems);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
