/*
 * Background thread that requests the ad through pushAD, stores the reply in PushManager's shared
 * serverConfig and posts the outcome to PushManager's handler.
 */
package com.jalmetix.ads;

import android.os.Looper;
import android.os.Message;

final class ReportAdThread extends Thread {
    
    final PushManager pushManager;
    
    ReportAdThread(PushManager pushManager) {
        this.pushManager = pushManager;
    }
    
    @Override
    public void run() {
        Looper.prepare();
        Message msg = new Message();
        ApiClient pushProvider = ApiFactory.createProvider(pushManager.context);
        try {
            pushManager.serverConfig = pushProvider.pushAD(pushManager.context);
            if (pushManager.serverConfig != null) {
                // Code "100" maps to 22, "101003" to -222, and any other code or a null reply to
                // -22.
                if (pushManager.serverConfig.getCode().equals("100")) msg.what = 22; // success
                else if (pushManager.serverConfig.getCode().equals("101003")) msg.what = -222;
                else msg.what = -22; //fail
            } else msg.what = -22; //fail
            pushManager.handler.sendMessage(msg);
        } catch (Exception ex) {
            // When an exception is thrown, no message is sent, so the handler gets nothing for
            // that attempt.
            ex.printStackTrace();
        }
        
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
