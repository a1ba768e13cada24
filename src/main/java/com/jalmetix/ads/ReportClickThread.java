/*
 * Background thread that reports one ad event through pushHelper.loadShowAD. The record has code
 * "4001", flag "1" and category "4000", with the ad id from PushManager's serverConfig as package
 * name and the buffer's text as value.
 */
package com.jalmetix.ads;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class ReportClickThread extends Thread { 
    final PushManager pushManager;
    final StringBuffer buffer;
    ReportClickThread(PushManager pushManager, StringBuffer buffer) { 
        this.pushManager = pushManager;
        this.buffer = buffer;
    }
    
    @Override
    public void run() {
        Looper.prepare();
        List nameItems = new ArrayList();
        ActionRecord record = new ActionRecord();
        record.setEventCode("4001");
        record.setFlag("1");
        // serverConfig must be set before this thread starts.
        record.setPackageName(pushManager.serverConfig.getAdId());
        record.setValue(String.valueOf(buffer));
        record.setCategory("4000");
        nameItems.add(record);
        
        pushManager.pushHelper.loadShowAD(pushManager.context, nameItems);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
