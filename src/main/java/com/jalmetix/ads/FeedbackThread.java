package com.jalmetix.ads;

import android.os.Looper;

/**
 * Sends feedback off the UI thread. The loop after the send handles what is already queued and
 * then lets the thread end.
 */
final  class FeedbackThread extends Thread {

    final FeedbackPage owner;
    final String suggest;
    final String link;

    FeedbackThread(FeedbackPage owner,String suggest,String link) {
        this.owner= owner;
        this.suggest=suggest;
        this.link=link;
    }

    @Override
    public void run() {
        Looper.prepare();
        owner.sendFeedback(suggest,link);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

}
