package com.jalmetix.ads;

import android.os.Looper;
import android.os.Message;

/**
 * Background worker that fetches the push configuration and reports the outcome to the push
 * manager's handler as message 11 on success or -11 on failure.
 */
final class LoadAdThread extends Thread {
    
    final PushManager pushManager;
    
    LoadAdThread(PushManager pushManager) {
        this.pushManager = pushManager;
    }
    
    @Override
    public void run() {
        // A looper is prepared so code run on this thread that needs one can work; loop() at the
        // end handles what is already queued and then lets the thread end.
        Looper.prepare();
        Message msg = new Message();
        ApiClient pushProvider = ApiFactory.createProvider(pushManager.context);
        try {
            pushManager.serverConfig = pushProvider.pushConfig(pushManager.context);
            if (pushManager.serverConfig != null) {
                if (pushManager.serverConfig.getCode().equals("100")) msg.what = 11; // success
                else msg.what = -11; //fail
            } else msg.what = -11; //fail
            
            // If pushConfig throws, no message is sent at all, so the handler hears nothing rather
            // than -11.
            pushManager.handler.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
