/*
 * Background thread that sends one ActionRecord to ResourceHelper.fetchPushInfo, carrying primary
 * code "4001", secondary code "0" and the ad's package, key and ad id. It reads the page's
 * appInfo, and DetailPageView starts it only once appInfo is set.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class LoadDetailThread extends Thread {
    final DetailPageView detailPageView;
    final Activity activity;
    
    LoadDetailThread(DetailPageView detailPageView, Activity activity) {
        this.detailPageView = detailPageView;
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // The prepared looper lets code on this thread that needs one run; quitSafely and then
        // loop let messages already queued run before the thread ends.
        Looper.prepare();
        List nameItems = new ArrayList();
        ActionRecord record = new ActionRecord();
        record.setPrimaryCode("4001");
        record.setSecondaryCode("0");
        record.setPackageName(detailPageView.appInfo.getAppPackage());
        record.setValue(detailPageView.appInfo.getKey());
        record.setCategory(detailPageView.appInfo.getAdId());
        
        nameItems.add(record);
        
        detailPageView.resourceHelper.fetchPushInfo(activity, nameItems);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
