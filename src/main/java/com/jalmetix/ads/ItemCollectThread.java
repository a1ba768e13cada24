/*
 * Worker thread that reports one display record for the detail view's app. It builds an
 * ActionRecord from owner.appInfo, appends it to the list it was given, and sends that whole list
 * through owner.resourceUtil.requestRecords, preparing a looper first so the request has one on
 * this thread.
 */
package com.jalmetix.ads;

import android.os.Looper;

import java.util.List;

final class ItemCollectThread extends Thread {
    final AppDetailView owner;
    final List items;

    ItemCollectThread(AppDetailView owner, List items) { this.owner = owner; this.items = items; }

    public void run() {
        Looper.prepare();
        ActionRecord adItem = new ActionRecord();
        // Only the eight listed type codes are copied as they are; any other adType, e.g. "99", is
        // recorded as "55".
        if (owner.adType.equals("55")) {
            adItem.setType("55");
        } else if (owner.adType.equals("66")) {
            adItem.setType("66");
        } else if (owner.adType.equals("77")) {
            adItem.setType("77");
        } else if (owner.adType.equals("88")) {
            adItem.setType("88");
        } else if (owner.adType.equals("1010")) {
            adItem.setType("1010");
        } else if (owner.adType.equals("1313")) {
            adItem.setType("1313");
        } else if (owner.adType.equals("1111")) {
            adItem.setType("1111");
        } else if (owner.adType.equals("1212")) {
            adItem.setType("1212");
        } else {
            adItem.setType("55");
        }
        adItem.setShowStatus("1");
        adItem.setPackageName(owner.appInfo.getPackageName());
        adItem.setVersionName(owner.appInfo.getVersionName());
        adItem.setAppId(owner.appInfo.getAppId());
        items.add(adItem);
        owner.resourceUtil.requestRecords(owner.activity, items);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
